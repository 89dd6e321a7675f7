package com.velsarel.bean;

public class Product {
    String name;
    String description;
    String imageUrl;
    String category;
    String url;
    /**
     * These are boxed Doubles and may be null; unboxing a null getter result throws
     * NullPointerException.
     */
    Double price;
    Double rating;
    Double discount;
    String owner;
    String tag;
    String note;


    /**
     * Argument order is name, desc, cat, imageUrl, url; category comes before imageUrl here,
     * unlike the field list, so swapping those two strings still compiles.
     */
    public Product(String name,String desc, String cat, String imageUrl, String url, Double price, Double rating, Double discount,String owner,String tag,String note) {
        this.name = name;
        this.description = desc;
        this.category = cat;
        this.imageUrl = imageUrl;
        this.url = url;
        this.price = price;
        this.rating = rating;
        this.discount = discount;
        this.owner = owner;
        this.tag = tag;
        this.note = note;
    }

    public String getNote() {return note; }

    public String getTag() {return tag; }

    public String getOwner() {return owner; }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public String getCategory() {
        return category;
    }

    public String getUrl() {
        return url;
    }

    public Double getPrice() {
        return price;
    }

    public Double getRating() {
        return rating;
    }

    public Double getDiscount() {
        return discount;
    }

}
