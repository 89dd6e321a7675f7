/*
 * Holds one record's name, contact person, contact number, email, address, id, rating text and
 * mobile number, plus boxed distance, latitude and longitude, all given once to the constructor
 * and read back through getters. The fields are package-private and not final, so code in
 * com.velsarel.bean can still change them directly.
 */
package com.velsarel.bean;

public class Product {
    String name;
    String contactPerson;
    String email;
    String contactNumber;
    String address;
    /**
     * Double rather than double, so distance, latitude and longitude may be null; unboxing a null
     * getter result into a double throws NullPointerException.
     */
    Double distance;
    Double latitude;
    Double longitude;
    String id;
    String ratings;
    String mobileNumber;


    /**
     * Argument order is name, contactPerson, contactNumber, email, address; contactNumber comes
     * before email here, unlike the field list, so swapping those two strings still compiles.
     */
    public Product(String name,String contactPerson, String contactNumber, String email, String address, Double distance, Double latitude, Double longitude,String id,String ratings,String mobileNumber) {
        this.name = name;
        this.contactPerson = contactPerson;
        this.contactNumber = contactNumber;
        this.email = email;
        this.address = address;
        this.distance = distance;
        this.latitude = latitude;
        this.longitude = longitude;
        this.id = id;
        this.ratings = ratings;
        this.mobileNumber = mobileNumber;
    }

    public String getMobileNumber() {return mobileNumber; }

    /**
     * ratings is kept as a String, so callers have to parse it before comparing values
     * numerically.
     */
    public String getRatings() {return ratings; }

    public String getId() {return id; }

    public String getName() {
        return name;
    }

    public String getContactPerson() {
        return contactPerson;
    }

    public String getEmail() {
        return email;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public String getAddress() {
        return address;
    }

    public Double getDistance() {
        return distance;
    }

    public Double getLatitude() {
        return latitude;
    }

    public Double getLongitude() {
        return longitude;
    }

}
