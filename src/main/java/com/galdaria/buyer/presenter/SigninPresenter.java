/*
 * Fetches sign-in and points-ranking results through the shared RetrofitClient and passes
 * successful payloads to the SigninView given at construction. Each request subscribes an
 * anonymous RxJava Observer whose onNext is the only callback that acts. Only a response whose
 * code equals Api.OK reaches the view.
 */
package com.galdaria.buyer.presenter;

import android.content.Context;

import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.data.RetrofitClient;
import com.galdaria.buyer.model.BaseModel;
import com.galdaria.buyer.model.IntegralModel;
import com.galdaria.buyer.model.SigninData;
import com.galdaria.buyer.util.CustomToast;
import com.galdaria.buyer.view.SigninView;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class SigninPresenter {
    private SigninView view;

    public SigninPresenter(SigninView view) {
        this.view = view;
    }

    /**
     * The context is captured by the observer so that the toast can be shown once the response
     * arrives.
     */
    public void loadSignin(Context context, String key) {
        RetrofitClient.getInstance().getSignin(key).subscribe(new Observer<BaseModel<SigninData>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull BaseModel<SigninData> signinDataBaseModel) {
                if (signinDataBaseModel.getCode() == Api.OK) {
                    view.onSignin(signinDataBaseModel.getData());
                }
                // This runs after the code check, so the server's message is toasted for 2000 ms
                // on every response, whether or not the code was Api.OK.
                CustomToast.showToast(context, signinDataBaseModel.getMsg(), 2000);
            }

            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * Requests the given page with a fixed page size of 10. No toast is shown here, so a response
     * with any code other than Api.OK leaves the view unchanged.
     */
    public void loadRanking(int page) {
        RetrofitClient.getInstance().getRanking(page, 10).subscribe(new Observer<BaseModel<List<IntegralModel>>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull BaseModel<List<IntegralModel>> listBaseModel) {
                if (listBaseModel.getCode() == Api.OK) {
                    view.onRanking(listBaseModel.getData());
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
}
