/*
 * Serializable holder for one income entry: order id, amount, creation time and three numeric type
 * codes, with no logic beyond getters and setters.
 */
package com.bellatra.o2o.store.model;

import java.io.Serializable;

public class InCome implements Serializable {

    private long order_id;
    private double income_price;
    /**
     * create_time is a raw long; its unit is whatever the setter was given, as nothing here
     * converts it.
     */
    private long create_time;
    /**
     * The three codes are ints, so an unset code reads as 0 and cannot be told apart from a real
     * 0.
     */
    private int pay_cate_type;
    private int order_type;
    private int pay_type;

    public long getOrder_id() {
        return order_id;
    }

    public void setOrder_id(long order_id) {
        this.order_id = order_id;
    }

    public double getIncome_price() {
        return income_price;
    }

    public void setIncome_price(double income_price) {
        this.income_price = income_price;
    }

    public long getCreate_time() {
        return create_time;
    }

    public void setCreate_time(long create_time) {
        this.create_time = create_time;
    }

    public int getPay_cate_type() {
        return pay_cate_type;
    }

    public void setPay_cate_type(int pay_cate_type) {
        this.pay_cate_type = pay_cate_type;
    }

    public int getOrder_type() {
        return order_type;
    }

    public void setOrder_type(int order_type) {
        this.order_type = order_type;
    }

    public int getPay_type() {
        return pay_type;
    }

    public void setPay_type(int pay_type) {
        this.pay_type = pay_type;
    }
}
