// Replacement of the com.momo.library share library for this app: tells whether a platform's config strings are set.
package com.momo.library;

import android.content.Context;
import android.text.TextUtils;

public class ShareCheckUtils {

    public static boolean hasSinaConfig(Context context) {
        return !TextUtils.isEmpty(getConfig(context, "wb_app_key"));
    }

    public static boolean hasWxConfig(Context context) {
        return !TextUtils.isEmpty(getConfig(context, "wx_app_key")) && !TextUtils.isEmpty(getConfig(context, "wx_app_secret"));
    }

    public static boolean hasTenceConfig(Context context) {
        return !TextUtils.isEmpty(getConfig(context, "tencent"));
    }

    /** The app's string resource of that name, "" when the app has none. */
    public static String getConfig(Context context, String name) {
        int id = context.getResources().getIdentifier(name, "string", context.getPackageName());
        return id == 0 ? "" : context.getString(id);
    }
}
