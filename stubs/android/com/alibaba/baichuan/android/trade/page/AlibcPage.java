// Stand-in of Alibaba Baichuan's page given by a URL, for this app.
package com.alibaba.baichuan.android.trade.page;

public class AlibcPage extends AlibcBasePage {
    public AlibcPage(String url) {
    }
}
