package com.velsarel.bean;

import java.util.Date;

/**
 * There is no constructor, so jobSheetNo, entityCode and date stay null until their setters run.
 */
public class Article {

    private String jobSheetNo;
    private String entityCode;
    private Date date;

    public Date getDate() {
        return date;
    }

    public void setJobSheetNo(String jobSheetNo) {
        this.jobSheetNo = jobSheetNo;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getEntityCode() {
        return this.entityCode;
    }

    public void setEntityCode(String entityCode) {
        this.entityCode = entityCode;
    }
}
