/*
 * Runs the settings screen: push-notification switch, image-quality choice, image cache size and
 * clearing, feedback, logout and the shared drop-down menu. Each setting is read from SPUtils
 * preferences when the screen opens and written back as soon as it changes. Logging out clears the
 * stored key and uid and the in-memory Api.info. Choosing a menu entry posts a ClassIntent on
 * RxBus and then opens MainActivity.
 */
package com.galdaria.buyer.ui.my;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.jpush.android.api.JPushInterface;

import com.galdaria.buyer.MainActivity;
import com.galdaria.buyer.R;
import com.galdaria.buyer.base.BaseActivity;
import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.model.ClassIntent;
import com.galdaria.buyer.util.CustomToast;
import com.galdaria.buyer.util.GlideCacheUtil;
import com.galdaria.buyer.util.RxBus;
import com.galdaria.buyer.util.SPUtils;
import com.galdaria.buyer.widget.MenuPopupWindow;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity implements MenuPopupWindow.MenuSelectCallback {

    @BindView(R.id.titleView)
    View titleView;
    @BindView(R.id.imgMore)
    ImageView imgMore;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.btQuit)
    Button btQuit;

    //图片清晰度设置
    @BindView(R.id.txtImageModel)
    TextView txtImageModel;
    //是否开启推送
    @BindView(R.id.switchPush)
    Switch switchPush;

    @BindView(R.id.txtCache)
    TextView txtCache;

    private MenuPopupWindow popupWindow;


    /**
     * Dialog labels whose index is the stored image-model value: index 0 is saved as "0" and index
     * 1 as "1".
     */
    private String[] items = {"标清", "高清"};

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txtTitle.setText("设置");
        imgMore.setVisibility(View.VISIBLE);
        popupWindow = new MenuPopupWindow(this);
        // An empty stored key is treated as logged out, so the quit button is hidden. Logging out
        // below writes that same empty value.
        if (TextUtils.isEmpty((String) SPUtils.get(SettingActivity.this, Api.KEY, ""))) {
            btQuit.setVisibility(View.GONE);
        } else {
            btQuit.setVisibility(View.VISIBLE);
        }
        //判断是否开启推送设置
        Object isOpen = SPUtils.get(this, Api.IS_OPEN_PUSH, "");
        // In IS_OPEN_PUSH, "1" means push is off, and any other value, including the "" default
        // when nothing is stored yet, means on.
        if (isOpen.equals("1")) {
            switchPush.setChecked(false);
        } else {
            switchPush.setChecked(true);
        }
        // The listener is attached after the initial setChecked, so showing the stored state does
        // not call resumePush or stopPush.
        switchPush.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked) {//开启推送
                    JPushInterface.resumePush(getApplicationContext());
                    SPUtils.put(SettingActivity.this, Api.IS_OPEN_PUSH, "0");
                } else {//关闭推送
                    JPushInterface.stopPush(getApplicationContext());
                    SPUtils.put(SettingActivity.this, Api.IS_OPEN_PUSH, "1");
                }
            }
        });
        // Any value other than "0" is shown as the second label, so an unexpected stored value is
        // displayed as items[1].
        if (getImageModel().equals("0")) {
            txtImageModel.setText(items[0]);
        } else {
            txtImageModel.setText(items[1]);
        }
        initCache();
    }

    private void initCache() {
        String cacheSize = GlideCacheUtil.getInstance().getCacheSize(this);
        // A size reported as "0.0Byte" is not written, so the label keeps its layout text instead
        // of showing zero.
        if (!"0.0Byte".equals(cacheSize)) {
            txtCache.setText(cacheSize);
        }
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_setting;
    }

    @OnClick({R.id.imgBack, R.id.clear_cache, R.id.rlImageModel, R.id.rlFeedback, R.id.btQuit, R.id.imgMore})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.clear_cache:
                GlideCacheUtil.getInstance().clearImageDiskCache(this);
                // Only the disk cache is cleared here. Blanking the label stands in for re-reading
                // the size.
                txtCache.setText("");
                break;
            case R.id.btQuit://退出登录
                SPUtils.put(SettingActivity.this, Api.KEY, "");
                SPUtils.put(SettingActivity.this, Api.UID, "");
                // Clearing the in-memory Api.info as well as the stored key and uid means code
                // that reads Api.info finds no user until it is set again.
                Api.info = null;
                btQuit.setVisibility(View.GONE);
                CustomToast.showToast(SettingActivity.this, "已退出登录", 2000);
                break;
            case R.id.imgMore:
                if (popupWindow != null) {
                    popupWindow.showAsDropDown(titleView);
                }
                break;
            case R.id.rlImageModel:
                showDialog();
                break;
            case R.id.rlFeedback://意见反馈
                Intent intent = new Intent(SettingActivity.this, FeedbackActivity.class);
                startActivity(intent);
                break;
        }
    }

    /*
     * @description：选择图片清晰度
     */
    private void showDialog() {
        AlertDialog.Builder listDialog =
                new AlertDialog.Builder(SettingActivity.this);
        listDialog.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                txtImageModel.setText(items[which]);
                // Stores the tapped index as a string, which onCreate then reads back through
                // getImageModel.
                SPUtils.put(SettingActivity.this, Api.IMAGE_MODEL, String.valueOf(which));
            }
        });
        listDialog.show();
    }

    @Override
    public void setMenuposition(int position) {
        ClassIntent model = new ClassIntent();
        model.setTag(position);
        // The selected position is posted before MainActivity is started, so only subscribers
        // already registered on RxBus receive it.
        RxBus.getInstance().post(model);
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }
}
