package com.galdaria.buyer.model;

/**
 * Points awarded by a sign-in.
 */
public class SigninData {
    private String integral;

    public String getIntegral() {
        return integral;
    }
}
