/*
 * One row from getRanking. rank and integral arrive as Strings and are not parsed here, and the
 * class has no setters.
 */
package com.galdaria.buyer.model;

/**
 * One row of the points ranking.
 */
public class IntegralModel {
    private String rank;
    private String integral;
    private String phone_number;

    public String getRank() {
        return rank;
    }

    public String getIntegral() {
        return integral;
    }

    public String getPhone_number() {
        return phone_number;
    }
}
