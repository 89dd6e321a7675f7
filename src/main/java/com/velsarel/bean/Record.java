package com.velsarel.bean;

import java.util.Date;

/**
 * Only the default constructor exists, so a new Record has null name, code and date.
 */
public class Record {

    private String name;
    private String code;
    private Date date;

    public Date getDate() {
        return date;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getName() {
        return this.name;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCode() {
        return this.code;
    }
}
