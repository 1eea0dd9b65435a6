/*
 * Plain holder of public fields with getters. Only phone, type and attribution have setters, and
 * uid is read straight from the field.
 */
package com.renlemex.common.bean;

/** The signed-in user as saved from the login and user-info responses (same JSON fields). */
public class UserInfoBean {
    public String uid;
    public String avatar;
    public String nick_name;
    public String phone;
    /**
     * Int fields absent from the data stay 0.
     */
    public int type;
    public int sex;
    public String tags;
    /**
     * money is kept as a String while score is an int; neither is converted here.
     */
    public String money;
    public int score;
    public int attribution;

    public String getAvatar() {
        return avatar;
    }

    public String getNick_name() {
        return nick_name;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSex() {
        return sex;
    }

    public String getTags() {
        return tags;
    }

    public String getMoney() {
        return money;
    }

    public int getScore() {
        return score;
    }

    public int getAttribution() {
        return attribution;
    }

    public void setAttribution(int attribution) {
        this.attribution = attribution;
    }
}
