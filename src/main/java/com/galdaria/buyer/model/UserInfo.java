/*
 * A read-only profile of the logged-in user, with getters only. Every field, including the signed
 * flag, is a String, so callers compare text such as "0" rather than numbers.
 */
package com.galdaria.buyer.model;

/**
 * The logged-in user; signed is "0" until the user signed in today.
 */
public class UserInfo {
    private String nickName;
    private String levelName;
    private String integral;
    private String collect;
    private String phoneNumber;
    private String signed;

    public String getNickName() {
        return nickName;
    }

    public String getLevelName() {
        return levelName;
    }

    public String getIntegral() {
        return integral;
    }

    public String getCollect() {
        return collect;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getSigned() {
        return signed;
    }
}
