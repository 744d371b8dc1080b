package com.galdaria.buyer.model;

/**
 * Envelope of every shop server answer: code (Api.OK, Api.LOG, ...), msg and the payload.
 */
public class BaseModel<T> {
    private int code;
    private String msg;
    private T data;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
