/*
 * Gates all logging behind the shared static isPrint flag: d and e go through the Logger library,
 * while ii, dd and ee each write a debug-level line to android Log under the tag "tag".
 */
package com.galdaria.buyer.util;

import android.util.Log;

import com.orhanobut.logger.Logger;

public class L {
    /**
     * Public and mutable; setting it false silences every method here at once.
     */
    public static boolean isPrint = true;

    public static void d(String response) {
        if (isPrint) {
            Logger.d(response);
        }
    }

    public static void e(String response) {
        if (isPrint) {
            Logger.e(response);
        }
    }

    public static void ii(String msg) {
        if (isPrint) {
            Log.d("tag", msg);
        }
    }

    public static void dd(String msg) {
        if (isPrint) {
            Log.d("tag", msg);
        }
    }

    public static void ee(String msg) {
        if (isPrint) {
            Log.d("tag", msg);
        }
    }
}
