// Stand-in of Alibaba Baichuan's login callback for this app (no Alibaba SDK here).
package com.alibaba.baichuan.android.trade.callback;

public interface AlibcLoginCallback {
    void onSuccess();

    void onFailure(int code, String msg);
}
