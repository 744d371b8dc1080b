// Stand-in of Alibaba Baichuan's affiliate (taoke) parameters for this app.
package com.alibaba.baichuan.android.trade.model;

public class AlibcTaokeParams {
    public AlibcTaokeParams(String pid, String unionId, String subPid) {
    }
}
