package com.galdaria.buyer.model;

/**
 * Answer of the is-liked call, not wrapped in BaseModel; is_collect is 1 when liked.
 */
public class IsCollectModel {
    private int code;
    private int is_collect;

    public int getCode() {
        return code;
    }

    public int getIs_collect() {
        return is_collect;
    }
}
