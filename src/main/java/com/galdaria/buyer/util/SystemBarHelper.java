package com.galdaria.buyer.util;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import java.lang.reflect.Field;

/**
 * Status bar colour and icon colour of a screen's window.
 */
public class SystemBarHelper {

    /**
     * MIUI (from 6 on) can draw dark status bar icons through its own window flag.
     */
    public static boolean isMIUI6Later() {
        return DevicesUtil.isMIUIOs();
    }

    /**
     * Flyme (from 4 on) can draw dark status bar icons through its own window flag.
     */
    public static boolean isFlyme4Later() {
        return DevicesUtil.isFlymeOs();
    }

    /**
     * Dark icons and text in the status bar, for a light bar: the makers' flags on MIUI and Flyme,
     * the system's from Android 6.0 on.
     */
    public static void setStatusBarDarkMode(Activity activity) {
        Window window = activity.getWindow();
        if (isMIUI6Later()) {
            try {
                Class<?> params = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                int flag = params.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE").getInt(null);
                window.getClass().getMethod("setExtraFlags", int.class, int.class).invoke(window, flag, flag);
            } catch (Exception e) {
                // Not a MIUI build with the flag.
            }
        } else if (isFlyme4Later()) {
            try {
                WindowManager.LayoutParams lp = window.getAttributes();
                Field darkFlag = WindowManager.LayoutParams.class.getDeclaredField("MEIZU_FLAG_DARK_STATUS_BAR_ICON");
                Field meizuFlags = WindowManager.LayoutParams.class.getDeclaredField("meizuFlags");
                darkFlag.setAccessible(true);
                meizuFlags.setAccessible(true);
                meizuFlags.setInt(lp, meizuFlags.getInt(lp) | darkFlag.getInt(null));
                window.setAttributes(lp);
            } catch (Exception e) {
                // Not a Flyme build with the flag.
            }
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            View decor = window.getDecorView();
            decor.setSystemUiVisibility(decor.getSystemUiVisibility() | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
    }

    /**
     * Colours the status bar; alpha (0 to 1) darkens the colour by that share of black, 0 keeps
     * it. Android 4.4 has no bar colour: there the bar turns translucent over a view of the colour
     * and the content moves down below it. Call after setContentView.
     */
    public static void tintStatusBar(Activity activity, int statusBarColor, float alpha) {
        int color = Color.rgb((int) (Color.red(statusBarColor) * (1 - alpha)),
                (int) (Color.green(statusBarColor) * (1 - alpha)),
                (int) (Color.blue(statusBarColor) * (1 - alpha)));
        Window window = activity.getWindow();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        } else {
            int height = Util.getStatusBarHeight(activity);
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            View bar = new View(activity);
            bar.setBackgroundColor(color);
            ((ViewGroup) window.getDecorView()).addView(bar, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height, Gravity.TOP));
            activity.findViewById(android.R.id.content).setPadding(0, height, 0, 0);
        }
    }
}
