// Stand-in of Alibaba Baichuan's login for this app: signs one local stand-in user in and out.
package com.alibaba.baichuan.android.trade.adapter.login;

import android.app.Activity;

import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.callback.LogoutCallback;
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;

public class AlibcLogin {
    private static final AlibcLogin INSTANCE = new AlibcLogin();
    private Session mSession;

    public static AlibcLogin getInstance() {
        return INSTANCE;
    }

    public boolean isLogin() {
        return mSession != null;
    }

    public Session getSession() {
        return mSession;
    }

    /**
     * Unlike Baichuan, no login page opens: the session is set and onSuccess called at once.
     */
    public void showLogin(Activity activity, AlibcLoginCallback callback) {
        mSession = new Session();
        callback.onSuccess();
    }

    public void logout(Activity activity, LogoutCallback callback) {
        mSession = null;
        callback.onSuccess();
    }
}
