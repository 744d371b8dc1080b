package com.galdaria.buyer.util;

import android.app.Activity;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;

import java.util.HashMap;

/**
 * Opens Baichuan's Taobao pages.
 */
public class AlibcUtils {

    /**
     * Opens the user's Taobao orders; type 0 is all orders, 1-3 the three status tabs (to pay, to
     * send, to receive). All orders of the account are listed, not only those made through this
     * app.
     */
    public void showOrderByType(Activity activity, int type, AlibcTradeCallback callback) {
        AlibcMyOrdersPage page = new AlibcMyOrdersPage(type, true);
        AlibcShowParams showParams = new AlibcShowParams(OpenType.Native, false);
        AlibcTrade.show(activity, page, showParams, null, new HashMap<String, String>(), callback);
    }
}
