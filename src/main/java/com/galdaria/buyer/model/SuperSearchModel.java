package com.galdaria.buyer.model;

/**
 * Answer of the super search: the page to open.
 */
public class SuperSearchModel {
    private String url;

    public String getUrl() {
        return url;
    }
}
