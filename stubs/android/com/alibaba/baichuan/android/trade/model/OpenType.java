// Stand-in of Alibaba Baichuan's page opening modes for this app.
package com.alibaba.baichuan.android.trade.model;

public enum OpenType {
    Native
}
