package com.velsarel.bean;

import java.util.Date;

/**
 * Only the default constructor exists, so a new Record has null etd, deliveryDate and date.
 */
public class Record {

    private String etd;
    private String deliveryDate;
    private Date date;

    public Date getDate() {
        return date;
    }

    public void setEtd(String etd) {
        this.etd = etd;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public String getEtd() {
        return this.etd;
    }

    public void setDeliveryDate(String deliveryDate) {
        this.deliveryDate = deliveryDate;
    }

    public String getDeliveryDate() {
        return this.deliveryDate;
    }
}
