/*
 * Bean for a merchant's account and logo image. Both fields are Strings named after the server
 * keys, and each stays null until set.
 */
package com.bellatra.o2o.common.model;

/**
 * The merchant (sellerInfo of the store-info reply).
 */
public class Merchant {

    private String account;
    private String logo_img;

    public String getAccount() {
        return account;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getLogo_img() {
        return logo_img;
    }

    public void setLogo_img(String logo_img) {
        this.logo_img = logo_img;
    }
}
