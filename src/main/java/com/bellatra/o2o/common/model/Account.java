/*
 * Plain bean for the logged-in user. Each field and accessor keeps the server's snake_case key
 * name, and every value is held as a String.
 */
package com.bellatra.o2o.common.model;

/**
 * The logged-in user, as the server sends it (login data.user, get-user-info data.userInfo).
 */
public class Account {

    /**
     * No field is parsed or checked here, and each stays null until its setter runs.
     */
    private String id;
    private String seller_account;
    private String nickname;
    /**
     * The status is kept as raw text. This class gives its values no meaning, so any code that
     * reads it decides what they stand for.
     */
    private String gesture_password_status;
    private String header_img;
    private String type;
    private String sex;
    private String phone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * The accessor names keep the key's underscore, e.g. getSeller_account, so they match the
     * server key and do not follow Java naming style.
     */
    public String getSeller_account() {
        return seller_account;
    }

    public void setSeller_account(String seller_account) {
        this.seller_account = seller_account;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public String getGesture_password_status() {
        return gesture_password_status;
    }

    public void setGesture_password_status(String gesture_password_status) {
        this.gesture_password_status = gesture_password_status;
    }

    public String getHeader_img() {
        return header_img;
    }

    public void setHeader_img(String header_img) {
        this.header_img = header_img;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSex() {
        return sex;
    }

    public void setSex(String sex) {
        this.sex = sex;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
