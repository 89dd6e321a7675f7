/*
 * Holds one contact's customer id, numeric status code, status text, name, email, password and
 * postal address as mutable fields, and inherits label and size from ItemInfo. The constructor
 * sets every String field except status to "", so each String getter returns "" rather than null
 * until a setter stores another value; statusCode starts at 0.
 */
package com.velsarel.bean;

import java.io.Serializable;

/**
 * Serializable is declared here but not on ItemInfo, so Java serialization skips label and size,
 * and on deserialization ItemInfo's no-argument constructor runs, leaving label null and size 0.
 */
public class Contact extends ItemInfo implements Serializable{
    public String getCustomerId() {
        return this.customerId;
    }

    public void setCustomerId(String customerId) {
        this.customerId = customerId;
    }

    private String customerId = "";

    private int statusCode;
    /**
     * status has no initializer and the constructor leaves it out, so it stays null until
     * setStatus is called.
     */
    private String status;

    public int getStatusCode() {
        return statusCode;
    }

    public void setStatusCode(int statusCode) {
        this.statusCode = statusCode;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Contact() {
        this.name = "";
        this.email = "";
        this.password = "";
        this.street = "";
        this.city = "";
        this.state = "";
        this.zipCode = "";
        this.otherPhone = "";
        this.customerId = "";

    }

    private String name;
    private String email;
    private String password;
    private String street;
    private String city;
    private String state;
    private String zipCode;
    private String otherPhone;

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEmail() {
        return this.email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return this.password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getStreet() {
        return this.street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getCity() {
        return this.city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return this.state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return this.zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getOtherPhone() {
        return this.otherPhone;
    }

    public void setOtherPhone(String otherPhone) {
        this.otherPhone = otherPhone;
    }
}
