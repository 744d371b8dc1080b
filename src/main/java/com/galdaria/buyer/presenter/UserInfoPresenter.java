/*
 * Loads the user profile through RetrofitClient and drives the AlibcLogin sign-in and sign-out
 * flows, reporting each outcome to the UserInfoView given at construction. loadUserInfo branches
 * on the response code: Api.OK passes the data to the view, Api.LOG overwrites the value stored
 * under Api.KEY with an empty string through SPUtils, and any other code shows the server message
 * as a toast. The login and logout methods wrap AlibcLogin callbacks and forward success, or
 * failure with its code and message, to the matching view methods.
 */
package com.galdaria.buyer.presenter;

import android.app.Activity;
import android.content.Context;

import com.ali.auth.third.core.model.Session;
import com.ali.auth.third.login.callback.LogoutCallback;
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.alibaba.baichuan.android.trade.callback.AlibcLoginCallback;
import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.data.RetrofitClient;
import com.galdaria.buyer.model.BaseModel;
import com.galdaria.buyer.model.UserInfo;
import com.galdaria.buyer.util.CustomToast;
import com.galdaria.buyer.util.SPUtils;
import com.galdaria.buyer.view.UserInfoView;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

public class UserInfoPresenter {
    private UserInfoView view;

    public UserInfoPresenter(UserInfoView view) {
        this.view = view;
    }

    public void loadUserInfo(Context context, String key) {
        RetrofitClient.getInstance().getUserInfo(key).subscribe(new Observer<BaseModel<UserInfo>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull BaseModel<UserInfo> userInfoBaseModel) {
                // The codes are tested in the order OK, LOG, then anything else. Only the last
                // branch shows a toast, so the LOG case clears the key without a message here.
                if (userInfoBaseModel.getCode() == Api.OK) {
                    view.onUserInfo(userInfoBaseModel.getData());
                } else if (userInfoBaseModel.getCode() == Api.LOG) {
                    // Login no longer valid: clear the stored key
                    SPUtils.put(context, Api.KEY, "");
                } else {
                    CustomToast.showToast(context, userInfoBaseModel.getMsg(), 2000);
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    public void getAliLogin(Activity activity) {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        alibcLogin.showLogin(activity, new AlibcLoginCallback() {
            @Override
            public void onSuccess() {
                // onSuccess receives no arguments, so the session is read back from the AlibcLogin
                // singleton after login completes.
                Session session = AlibcLogin.getInstance().getSession();
                view.onLoginSuccess(session);
            }

            @Override
            public void onFailure(int code, String msg) {
                // The failure code and message are forwarded unchanged, so the view decides what
                // to show.
                view.onLoginFailure(code, msg);
            }
        });
    }

    public void getAliLogout(Activity activity) {
        AlibcLogin alibcLogin = AlibcLogin.getInstance();
        // Logout only forwards its result to the view. The key stored under Api.KEY is not touched
        // here.
        alibcLogin.logout(activity, new LogoutCallback() {
            @Override
            public void onSuccess() {
                view.onLogoutSuccess();
            }

            @Override
            public void onFailure(int code, String msg) {
                view.onLogoutFailure(code, msg);
            }
        });
    }
}
