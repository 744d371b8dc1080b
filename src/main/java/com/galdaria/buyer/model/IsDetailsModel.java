package com.galdaria.buyer.model;

/**
 * Whether the goods detail screen shows its details ("1").
 */
public class IsDetailsModel {
    private String is_detail;

    public String getIs_detail() {
        return is_detail;
    }
}
