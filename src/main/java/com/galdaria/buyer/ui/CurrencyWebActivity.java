/*
 * Shows a web page in an embedded browser, titled from the "webTitle" extra and loaded from
 * "webUrl" by GET or, when the "postUrl" extra is 0, by POST with the "parameter" extra as the
 * body. A loading dialog opened in onCreate closes when a page finishes, fails, or the screen is
 * destroyed. Links using the goods-detail scheme are intercepted and split into a MainGoods, which
 * opens the native detail screen instead. Back walks the page history first, and when flag is 3,
 * leaving opens MainActivity before finishing.
 */
package com.galdaria.buyer.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdaria.buyer.MainActivity;
import com.galdaria.buyer.R;
import com.galdaria.buyer.base.BaseActivity;
import com.galdaria.buyer.model.MainGoods;
import com.galdaria.buyer.ui.detail.Browser;
import com.galdaria.buyer.ui.detail.NativeDetailActivity;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

import org.apache.http.util.EncodingUtils;

public class CurrencyWebActivity extends BaseActivity {
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.webView)
    Browser webView;
    private String title;
    /**
     * Holds the "postUrl" extra: 0 selects POST loading, 3 makes leaving return to MainActivity,
     * and any other value, including the default 1 when the extra is absent, loads by GET.
     */
    private int flag;

    @Override
    protected int getRootView() {
        return R.layout.activity_currency_web;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        title = getIntent().getStringExtra("webTitle");
        mLoadDialog.show();
        if (!TextUtils.isEmpty(title)) {
            txtTitle.setText(title);
        }
        String url = getIntent().getStringExtra("webUrl");
        flag = getIntent().getIntExtra("postUrl", 1);
        if (flag == 0) {
            /**
             * post方式提交数据
             */
            String postData = getIntent().getStringExtra("parameter");
            // The POST body is the parameter string encoded as UTF-8 bytes.
            webView.postUrl(url, EncodingUtils.getBytes(postData, "UTF-8"));
        } else {
            webView.loadUrl(url);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                boolean isReturn = false;
                // Returning true keeps the WebView from loading the intercepted link itself, while
                // all other URLs return false and load normally.
                if (url.contains("tbkapp://goodsDetail?")) {
                    isReturn = true;
//                    下述为解析过程
                    try {
                        String decodedUrl = URLDecoder.decode(url, "utf-8");
                        String[] fields = decodedUrl.split(
                                "goodsid=|&title=|&org_price=|&price=|&coupons_price=|&num_iid=|&istmall=|&coupons_tkl=|&goods_sale=|&tjcontent=|&pic_url=|&coupons_url=");
                        MainGoods goods = new MainGoods();
                        goods.setTitle(fields[2]);
                        goods.setOrgPrice(fields[3]);
                        goods.setPrice(fields[4]);
                        goods.setCouponsPrice(fields[5]);
                        goods.setNumIid(fields[6]);
                        goods.setIstmall(fields[7]);
                        goods.setCouponsTkl(fields[8]);
                        goods.setGoodsSale(fields[9]);
                        goods.setTjcontent(fields[10]);
                        goods.setPicUrl(fields[11]);
                        goods.setCouponsUrl(fields[12]);

                        Intent intent = new Intent(CurrencyWebActivity.this, NativeDetailActivity.class);
                        intent.putExtra("goodsInfo",goods);
                        startActivity(intent);
                    } catch (UnsupportedEncodingException | IllegalArgumentException | ArrayIndexOutOfBoundsException e) {
                        // A link with a field missing or a bad escape opens nothing.
                        e.printStackTrace();
                    }
                }
                return isReturn;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Both callbacks can fire for one failed load, so the isShowing check avoids
                // dismissing a dialog that is already closed.
                if (mLoadDialog.isShowing()) {
                    mLoadDialog.dismiss();
                }
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (mLoadDialog.isShowing()) {
                    mLoadDialog.dismiss();
                }
            }

        });
        webView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((keyCode == KeyEvent.KEYCODE_BACK)) {
                        // Back inside the web view pops the page history first, and the screen
                        // finishes only when no history is left.
                        if (webView.canGoBack()) {
                            webView.goBack();
                            return true;
                        }
                        // Execution falls through to return false, so the back event also reaches
                        // the activity's onKeyDown, which finishes again and, when flag is 3,
                        // opens MainActivity.
                        finish();
                    }
                }
                return false;
            }
        });
    }

    @OnClick(R.id.img_back)
    void onClick(View view) {
        // With flag 3, MainActivity is started before finishing, so closing this screen lands on
        // the main screen rather than whatever lay beneath it.
        if (flag == 3) {
            Intent intent = new Intent(this, MainActivity.class);
            startActivity(intent);
        }
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (flag == 3) {
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
            }
            finish();
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Closing the dialog before super.onDestroy keeps it from outliving its window when the
        // screen ends mid-load.
        if (mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
        super.onDestroy();
    }
}
