// Stand-in of Alibaba Baichuan's base of the pages AlibcTrade opens, for this app.
package com.alibaba.baichuan.android.trade.page;

public abstract class AlibcBasePage {
}
