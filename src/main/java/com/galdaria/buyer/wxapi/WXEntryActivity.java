package com.galdaria.buyer.wxapi;

import android.app.Activity;
import android.os.Bundle;

import com.galdaria.buyer.manage.LoginManage;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * WeChat starts this activity (WeChat fixes its name) with the answer to the login request; the
 * answer goes to LoginManage and the activity closes at once.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LoginManage.getInstance(this).getWXApi().handleIntent(getIntent(), this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {

    }

    @Override
    public void onResp(BaseResp resp) {
        LoginManage.getInstance(this).onResp(resp);
    }
}
