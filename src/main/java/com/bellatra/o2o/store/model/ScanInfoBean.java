/*
 * Serializable holder for what a scan returns: consumption and balance figures, random, an image
 * reference, a name and card_name, all kept as Strings with no checks.
 */
package com.bellatra.o2o.store.model;

import java.io.Serializable;

public class ScanInfoBean implements Serializable {

    /**
     * consumption and balance are text, so they must be parsed before comparing or adding; an
     * unset field stays null rather than zero.
     */
    private String consumption;
    private String balance;
    private String random;
    private String img;
    private String name;
    private String card_name;

    public String getConsumption() {
        return consumption;
    }

    public void setConsumption(String consumption) {
        this.consumption = consumption;
    }

    public String getBalance() {
        return balance;
    }

    public void setBalance(String balance) {
        this.balance = balance;
    }

    public String getRandom() {
        return random;
    }

    public void setRandom(String random) {
        this.random = random;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCard_name() {
        return card_name;
    }

    public void setCard_name(String card_name) {
        this.card_name = card_name;
    }
}
