/*
 * Classifies current connectivity into a small integer code by scanning every network the
 * ConnectivityManager reports and returning on the first connected one that is WiFi or mobile.
 */
package com.galdaria.buyer.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * 网络相关工具类
 */
public final class NetworkUtils {

    /**
     * Throwing here stops instantiation even through reflection; the class offers only static
     * methods.
     */
    private NetworkUtils() {
        throw new UnsupportedOperationException("u can't instantiate me...");
    }

    /**
     * 网络是否可用
     *
     * @param context 上下文
     * @return 0: 无连接, 1: WiFi, 2: cmwap, 3: 其他移动网络
     */
    public static int isNetworkAvailable(Context context) {
        ConnectivityManager connectivity = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivity != null) {
            NetworkInfo[] info = connectivity.getAllNetworkInfo();
            if (info != null) {
                // Array order decides the result: the first connected WiFi or mobile entry wins,
                // and connected entries of any other type are skipped.
                for (int i = 0; i < info.length; i++) {
                    if (info[i].getState() == NetworkInfo.State.CONNECTED) {
                        NetworkInfo netWorkInfo = info[i];
                        if (netWorkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                            return 1;
                        } else if (netWorkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                            String extraInfo = netWorkInfo.getExtraInfo();

                            // equalsIgnoreCase accepts a null extraInfo and then yields false, so
                            // a mobile network with no extra info returns 3.
                            if ("cmwap".equalsIgnoreCase(extraInfo) || "cmwap:gsm".equalsIgnoreCase(extraInfo)) {
                                return 2;
                            } else {
                                return 3;
                            }
                        }
                    }
                }
            }
        }
        // Reached when there is no connectivity service, no info array, or no connected WiFi or
        // mobile entry.
        return 0;
    }
}
