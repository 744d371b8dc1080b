package com.galdaria.buyer.model;

/**
 * URL of the rendered share picture.
 */
public class SharePicModel {
    private String url;

    public String getUrl() {
        return url;
    }
}
