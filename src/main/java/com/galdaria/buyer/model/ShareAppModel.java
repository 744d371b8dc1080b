/*
 * A read-only holder of the link, title and text used when the app is shared; it has getters and
 * no setters.
 */
package com.galdaria.buyer.model;

/**
 * What sharing the app sends.
 */
public class ShareAppModel {
    private String url;
    private String title;
    private String content;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
