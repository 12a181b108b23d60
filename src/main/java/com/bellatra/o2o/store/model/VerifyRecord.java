/*
 * Serializable bean for one verification record. It holds ids, the verify time and week, names, a
 * pay amount and a group flag, with getters and setters named after each snake_case field. The pay
 * amount getter is the only accessor that changes the value it returns.
 */
package com.bellatra.o2o.store.model;

import app.ui.widget.PayUtils;

import java.io.Serializable;

public class VerifyRecord implements Serializable {

    private long verify_user_id;

    private long order_id;

    private long verify_time;

    private String verify_week;

    private String sub_name;

    private String name;

    private double pay_amount;

    /**
     * isGroup is 0 until setIsGroup changes it.
     */
    private int isGroup = 0;

    public long getVerify_user_id() {
        return verify_user_id;
    }

    public void setVerify_user_id(long verify_user_id) {
        this.verify_user_id = verify_user_id;
    }

    public long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }

    public long getVerify_time() {
        return verify_time;
    }

    public void setVerify_time(long verify_time) {
        this.verify_time = verify_time;
    }

    public String getSub_name() {
        return sub_name;
    }

    public void setSub_name(String sub_name) {
        this.sub_name = sub_name;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVerify_week() {
        return verify_week;
    }

    public void setVerify_week(String verify_week) {
        this.verify_week = verify_week;
    }

    /**
     * Returns the stored amount after PayUtils.roundDown. The setter keeps the raw value, so a
     * value read back can differ from the value that was set.
     */
    public double getPay_amount() {
        return PayUtils.roundDown(pay_amount);
    }

    public void setPay_amount(double pay_amount) {
        this.pay_amount = pay_amount;
    }

    public int getIsGroup() {
        return isGroup;
    }

    public void setIsGroup(int isGroup) {
        this.isGroup = isGroup;
    }
}
