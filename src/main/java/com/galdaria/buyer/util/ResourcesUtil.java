package com.galdaria.buyer.util;

import android.content.Context;

/**
 * Looks up the app's config resources by name; 0 means no resource of that name exists.
 */
public class ResourcesUtil {

    public static int getStringId(Context context, String name) {
        return context.getResources().getIdentifier(name, "string", context.getPackageName());
    }

    public static int getBooleanId(Context context, String name) {
        return context.getResources().getIdentifier(name, "bool", context.getPackageName());
    }
}
