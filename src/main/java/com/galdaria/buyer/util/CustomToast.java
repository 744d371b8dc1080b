package com.galdaria.buyer.util;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A toast that stays for the given milliseconds: it is shown long and cancelled when the time is
 * up, so durations up to 3.5 s are kept exactly.
 */
public class CustomToast {

    public static void showToast(Context context, String msg, int ms) {
        final Toast toast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
        toast.show();
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                toast.cancel();
            }
        }, ms);
    }
}
