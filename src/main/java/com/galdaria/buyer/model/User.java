package com.galdaria.buyer.model;

/**
 * Weibo's user, as its users/show answer names the fields (LoginActivity reads them through Gson).
 */
public class User {
    private String idstr;
    private String screen_name;
}
