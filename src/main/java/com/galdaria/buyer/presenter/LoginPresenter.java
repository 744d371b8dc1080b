/*
 * Both login paths end the same way. On Api.OK the view receives the session model with its id and
 * key; on any other code, or a failed request, it gets onError. Only the phone login toasts the
 * server's message. It does so whatever the code, and after the view has been called. The
 * third-party login stays silent.
 */
package com.galdaria.buyer.presenter;

import android.content.Context;

import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.data.RetrofitClient;
import com.galdaria.buyer.model.BaseModel;
import com.galdaria.buyer.model.UserModel;
import com.galdaria.buyer.util.CustomToast;
import com.galdaria.buyer.view.LoginView;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * Logs in with phone number and password, or with a third-party account; the view gets the user
 * or onError.
 */
public class LoginPresenter {
    private LoginView view;

    public LoginPresenter(LoginView view) {
        this.view = view;
    }

    /**
     * number and password are sent as typed and nothing is checked here, so an empty field still
     * goes to the server.
     */
    public void loadLogin(Context context, String number, String password) {
        RetrofitClient.getInstance().getSignin(number, password).subscribe(new Observer<BaseModel<UserModel>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull BaseModel<UserModel> userModelBaseModel) {
                if (userModelBaseModel.getCode() == Api.OK) {
                    view.onSuccess(userModelBaseModel.getData());
                } else {
                    view.onError();
                }
                // The toast is shown after the view call for success and refusal alike; for
                // example, a wrong password shows the server's text after onError.
                CustomToast.showToast(context, userModelBaseModel.getMsg(), 2000);
            }

            @Override
            public void onError(@NonNull Throwable e) {
                view.onError();
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * type takes a SHARE_MEDIA name, for example WEIXIN. No message is toasted, so the view alone
     * tells the user about failures.
     */
    public void loadThirdLogin(String type, String uid, String token, String nickname) {
        RetrofitClient.getInstance().getThirdLogin(type, uid, token, nickname).subscribe(new Observer<BaseModel<UserModel>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull BaseModel<UserModel> userModelBaseModel) {
                if (userModelBaseModel.getCode() == Api.OK) {
                    view.onSuccess(userModelBaseModel.getData());
                } else {
                    view.onError();
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                view.onError();
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
