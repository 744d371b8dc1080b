// Stand-in of Alibaba Baichuan's trade result for this app: no trade ever completes here.
package com.alibaba.baichuan.android.trade.model;

public class TradeResult {
}
