package com.galdaria.buyer.model;

/**
 * Weibo's user, as its users/show answer names the fields.
 */
public class User {
    private String idstr;
    private String screen_name;

    public String getIdstr() {
        return idstr;
    }

    public String getScreen_name() {
        return screen_name;
    }
}
