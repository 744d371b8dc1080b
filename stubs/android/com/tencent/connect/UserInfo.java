// Stand-in of Tencent's QQ SDK user profile request for this app: answers the local stand-in account.
package com.tencent.connect;

import android.content.Context;

import com.tencent.connect.auth.QQToken;
import com.tencent.tauth.IUiListener;

import org.json.JSONException;
import org.json.JSONObject;

public class UserInfo {
    private QQToken mToken;

    public UserInfo(Context context, QQToken token) {
        mToken = token;
    }

    public void getUserInfo(IUiListener listener) {
        JSONObject json = new JSONObject();
        try {
            json.put("ret", 0);
            json.put("nickname", "QQ用户" + mToken.getAppId());
        } catch (JSONException e) {
            throw new RuntimeException(e);
        }
        listener.onComplete(json);
    }
}
