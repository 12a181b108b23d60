/*
 * Plain serializable holder for one cash record, with amounts, payment time and type, customer
 * name and logo; it does no parsing, formatting or checks, so whatever sets the fields decides
 * their meaning.
 */
package com.bellatra.o2o.store.model;

import java.io.Serializable;

/**
 * One cash record; isGroup 1 marks a day header row added on the client.
 */
public class Cash implements Serializable {

    private int id;
    /**
     * An int that is never set stays 0, so a record counts as an ordinary row until setIsGroup(1)
     * is called.
     */
    private int isGroup;
    private String logo;
    private String order_no;
    /**
     * pay_amount and total_amount are stored independently; nothing here checks one against the
     * other.
     */
    private double pay_amount;
    /**
     * pay_time holds a numeric time and time a separate text form; no setter derives one from the
     * other, so both must be set.
     */
    private long pay_time;
    private int pay_type;
    private String time;
    private double total_amount;
    private String user_name;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(int isGroup) {
        this.isGroup = isGroup;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public double getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(double pay_amount) {
        this.pay_amount = pay_amount;
    }

    public long getPay_time() {
        return pay_time;
    }

    public void setPay_time(long pay_time) {
        this.pay_time = pay_time;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getTotal_amount() {
        return total_amount;
    }

    public void setTotal_amount(double total_amount) {
        this.total_amount = total_amount;
    }

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }
}
