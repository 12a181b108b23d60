/*
 * Serializable holder for one store's id, city, shop name and banner picture, all Strings with no
 * logic.
 */
package com.bellatra.o2o.store.model;

import java.io.Serializable;

public class Store implements Serializable {

    /**
     * The id is a String here, unlike the numeric ids of Cash and WithdrawCashRecord, so compare
     * it with equals.
     */
    private String id;
    private String city;
    private String shop_name;
    private String banner_pic;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getBanner_pic() {
        return banner_pic;
    }

    public void setBanner_pic(String banner_pic) {
        this.banner_pic = banner_pic;
    }
}
