package com.galdaria.buyer.util;

/**
 * Tells a mainland China mobile number: 11 digits, 1 then 3 to 9.
 */
public class PhonenumberCheck {

    public static boolean isPhoneLegal(String str) {
        return str.matches("1[3-9]\\d{9}");
    }
}
