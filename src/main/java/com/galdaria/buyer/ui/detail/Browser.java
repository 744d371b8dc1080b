package com.galdaria.buyer.ui.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * The WebView of the page screens, with JavaScript and DOM storage on.
 */
public class Browser extends WebView {

    public Browser(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
    }
}
