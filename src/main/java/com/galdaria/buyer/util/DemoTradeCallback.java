/*
 * Reports the end of a Baichuan trade as a two-second toast, a fixed text on success and the SDK's
 * message on failure; the failure code is not shown.
 */
package com.galdaria.buyer.util;

import android.content.Context;

import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.TradeResult;

/**
 * Trade callback for the Baichuan pages: tells the user how the trade ended.
 */
public class DemoTradeCallback implements AlibcTradeCallback {
    private Context context;

    public DemoTradeCallback(Context context) {
        this.context = context;
    }

    @Override
    public void onTradeSuccess(TradeResult tradeResult) {
        CustomToast.showToast(context, "交易成功", 2000);
    }

    @Override
    public void onFailure(int code, String msg) {
        CustomToast.showToast(context, "交易失败：" + msg, 2000);
    }
}
