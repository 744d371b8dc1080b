/*
 * Reads the device maker from Build.MANUFACTURER and compares it, ignoring case, against two fixed
 * names to detect those vendors' systems.
 */
package com.galdaria.buyer.util;

import android.os.Build;
import android.text.TextUtils;

public class DevicesUtil {

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * The emptiness check short-circuits first, so a null or empty manufacturer returns false.
     */
    public static boolean isMIUIOs() {
        return !TextUtils.isEmpty(getManufacturer()) && "Xiaomi".equalsIgnoreCase(getManufacturer());
    }

    public static boolean isFlymeOs() {
        return !TextUtils.isEmpty(getManufacturer()) && "Flyme".equalsIgnoreCase(getManufacturer());
    }
}
