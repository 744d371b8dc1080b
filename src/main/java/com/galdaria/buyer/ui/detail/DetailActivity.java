package com.galdaria.buyer.ui.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galdaria.buyer.R;
import com.galdaria.buyer.base.BaseActivity;

/**
 * Shows a page (goods, coupon, banner article or scanned link) in the Browser. Back steps back
 * through the pages opened here before it closes the screen.
 */
public class DetailActivity extends BaseActivity {
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.webView)
    Browser webView;

    @Override
    protected int getRootView() {
        return R.layout.activity_detail;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String title = getIntent().getStringExtra("title");
        if (!TextUtils.isEmpty(title)) {
            txtTitle.setText(title);
        } else if (getIntent().getBooleanExtra("lingquan", false)) {
            txtTitle.setText("领券");
        } else {
            txtTitle.setText("商品详情");
        }
        // A home banner article may come without a coupon url; its share url is the article.
        String url = getIntent().getStringExtra("url");
        if (TextUtils.isEmpty(url)) {
            url = getIntent().getStringExtra("shareurl");
        }
        // Links open here, so that back can step through them.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(url);
    }

    @OnClick(R.id.imgBack)
    void onClick(View v) {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
