// Stand-in of Alibaba Baichuan's page display parameters for this app.
package com.alibaba.baichuan.android.trade.model;

public class AlibcShowParams {
    public AlibcShowParams(OpenType openType, boolean backToClient) {
    }
}
