/*
 * Base for screens: onCreate sets the subclass layout from getRootView, tints the status bar,
 * binds views with ButterKnife and creates a loading dialog that onStop and onDestroy dismiss.
 * Subclasses also get account values read from shared preferences, and a tap outside the focused
 * view may hide the keyboard.
 */
package com.galdaria.buyer.base;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.MotionEvent;
import android.view.View;

import butterknife.ButterKnife;

import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.util.ResourcesUtil;
import com.galdaria.buyer.util.SPUtils;
import com.galdaria.buyer.util.SystemBarHelper;
import com.galdaria.buyer.util.Util;
import com.galdaria.buyer.widget.dialog.LoadDialog;

public abstract class BaseActivity extends AppCompatActivity {
    protected LoadDialog mLoadDialog;
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife.bind below, since binding looks up views
        // inside the content view.
        setContentView(getRootView());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // 适配Android6.0以下的设备
            if (SystemBarHelper.isMIUI6Later() || SystemBarHelper.isFlyme4Later() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                SystemBarHelper.setStatusBarDarkMode(this);
                SystemBarHelper.tintStatusBar(this, Color.parseColor("#ffffff"), 0);
            } else {
                SystemBarHelper.tintStatusBar(this, Color.parseColor("#bbbbbb"), 0);
            }
        }
        ButterKnife.bind(this);
        mLoadDialog = new LoadDialog(this);
    }

    @Override
    protected void onStart() {

        super.onStart();
    }


    @Override
    protected void onStop() {

        super.onStop();
        // Dismissing on stop keeps the dialog from staying up while the screen is hidden; this
        // relies on onCreate having created mLoadDialog.
        mLoadDialog.dismiss();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
        mLoadDialog.dismiss();
    }


    @LayoutRes
    protected abstract int getRootView();

    protected String getListModel() {
        return getResources().getString(ResourcesUtil.getStringId(this, "list_model"));
    }

    protected String getUid() {
        // Returns an empty string when nothing is stored; getKey works the same way, while
        // getImageModel falls back to "1".
        return (String) SPUtils.get(this, Api.UID, "");
    }

    protected String getKey() {
        return (String) SPUtils.get(this, Api.KEY, "");
    }

    protected String getImageModel() {
        return (String) SPUtils.get(this, Api.IMAGE_MODEL, "1");
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            // Only ACTION_DOWN is checked, and the event always goes on to super afterwards, so
            // the touched view still receives it.
            if (Util.isShouldHideInput(v, ev)) {
                Util.hideSoftInput(this, v.getWindowToken());
            }
        }
        return super.dispatchTouchEvent(ev);
    }
}
