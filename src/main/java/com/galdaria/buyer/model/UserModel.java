package com.galdaria.buyer.model;

/**
 * Session of a logged-in user.
 */
public class UserModel {
    private String id;
    private String key;

    public String getId() {
        return id;
    }

    public String getKey() {
        return key;
    }
}
