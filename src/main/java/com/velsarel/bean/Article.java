package com.velsarel.bean;

import java.util.Date;

/**
 * There is no constructor, so title, author and date stay null until their setters run.
 */
public class Article {

    private String title;
    private String author;
    private Date date;

    public Date getDate() {
        return date;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getAuthor() {
        return this.author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }
}
