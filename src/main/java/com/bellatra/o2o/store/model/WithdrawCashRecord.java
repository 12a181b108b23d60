/*
 * Serializable holder for one withdrawal: its id, amount, creation time, the requester's header
 * image and nick name, and a numeric status code.
 */
package com.bellatra.o2o.store.model;

import java.io.Serializable;

public class WithdrawCashRecord implements Serializable {

    private long id;
    private double amount;
    /**
     * create_time is a raw long passed through unchanged; any date formatting happens in the
     * caller.
     */
    private long create_time;
    private String header_img;
    private String nick_name;
    /**
     * withdrawal_status is a plain int with no range check, so an unset record reads as status 0.
     */
    private int withdrawal_status;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public String getHeader_img() {
        return header_img;
    }

    public void setHeader_img(String header_img) {
        this.header_img = header_img;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
    }

    public int getWithdrawal_status() {
        return withdrawal_status;
    }

    public void setWithdrawal_status(int withdrawal_status) {
        this.withdrawal_status = withdrawal_status;
    }
}
