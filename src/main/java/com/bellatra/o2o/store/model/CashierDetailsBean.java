/*
 * Serializable holder for the details of one cashier order, keeping every value, whether amount,
 * type code or time, as a String exactly as set. Being Serializable lets a whole instance travel
 * in an Intent extra or Bundle between screens; nothing here converts, validates or defaults a
 * field, so unset ones stay null.
 */
package com.bellatra.o2o.store.model;

import java.io.Serializable;

public class CashierDetailsBean implements Serializable {

    /**
     * The five amount fields are text, so callers must parse them and handle null or non-numeric
     * values themselves; order_amount "10.00" minus discount_amount "2.00" reaches 8.00 only after
     * both are parsed.
     */
    private String order_amount;
    private String discount_amount;
    private String consumption_amount;
    private String balance_amount;
    private String pay_amount;
    private String discount_type;
    private String logo;
    private String username;
    private String card_name;
    private String order_type;
    /**
     * pay_time is text here, while Cash holds a long; any formatting happens before it is set.
     */
    private String pay_time;
    private String account;
    private String order_no;
    /**
     * pay_type, pay_cate_type and order_status are codes kept as text, unlike the int fields of
     * the same names in InCome, so compare them with equals, not ==.
     */
    private String pay_type;
    private String pay_cate_type;
    private String order_status;

    public String getOrder_amount() {
        return order_amount;
    }

    public void setOrder_amount(String order_amount) {
        this.order_amount = order_amount;
    }

    public String getDiscount_amount() {
        return discount_amount;
    }

    public void setDiscount_amount(String discount_amount) {
        this.discount_amount = discount_amount;
    }

    public String getConsumption_amount() {
        return consumption_amount;
    }

    public void setConsumption_amount(String consumption_amount) {
        this.consumption_amount = consumption_amount;
    }

    public String getBalance_amount() {
        return balance_amount;
    }

    public void setBalance_amount(String balance_amount) {
        this.balance_amount = balance_amount;
    }

    public String getPay_amount() {
        return pay_amount;
    }

    public void setPay_amount(String pay_amount) {
        this.pay_amount = pay_amount;
    }

    public String getDiscount_type() {
        return discount_type;
    }

    public void setDiscount_type(String discount_type) {
        this.discount_type = discount_type;
    }

    public String getLogo() {
        return logo;
    }

    public void setLogo(String logo) {
        this.logo = logo;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }

    public String getOrder_type() {
        return order_type;
    }

    public void setOrder_type(String order_type) {
        this.order_type = order_type;
    }

    public String getPay_time() {
        return pay_time;
    }

    public void setPay_time(String pay_time) {
        this.pay_time = pay_time;
    }

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getOrder_no() {
        return order_no;
    }

    public void setOrder_no(String order_no) {
        this.order_no = order_no;
    }

    public String getPay_type() {
        return pay_type;
    }

    public void setPay_type(String pay_type) {
        this.pay_type = pay_type;
    }

    public String getPay_cate_type() {
        return pay_cate_type;
    }

    public void setPay_cate_type(String pay_cate_type) {
        this.pay_cate_type = pay_cate_type;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }
}
