/*
 * Serves the home screen with two independent requests. Their results arrive through separate view
 * callbacks, onMainHeadData and onMainGoodsData, while both share the single onError. Each request
 * toasts the server's message on a non-OK code before calling onError. A failed request calls
 * onError without a toast. Because onError does not say which request failed, the view cannot tell
 * a failed head from a failed list.
 */
package com.galdaria.buyer.presenter;

import android.content.Context;

import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.data.RetrofitClient;
import com.galdaria.buyer.model.BaseModel;
import com.galdaria.buyer.model.MainDataModel;
import com.galdaria.buyer.model.MainGoodsModel;
import com.galdaria.buyer.util.CustomToast;
import com.galdaria.buyer.view.MainDataView;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * Loads the home screen's head (banners, classes, subjects) and its goods list.
 */
public class MainDataPresenter {
    private MainDataView view;

    public MainDataPresenter(MainDataView view) {
        this.view = view;
    }

    /**
     * type and signalType are forwarded unchanged, and the model is handed over whole for the view
     * to split.
     */
    public void loadMainHeadData(Context context, String type, String signalType) {
        RetrofitClient.getInstance().getMainData(type, signalType).subscribe(new Observer<BaseModel<MainDataModel>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull BaseModel<MainDataModel> mainDataModelBaseModel) {
                if (mainDataModelBaseModel.getCode() == Api.OK) {
                    view.onMainHeadData(mainDataModelBaseModel.getData());
                } else {
                    CustomToast.showToast(context, mainDataModelBaseModel.getMsg(), 2000);
                    // A refused answer and a network failure reach the view the same way here; the
                    // toast is the only difference.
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

    /**
     * The list model goes as the request's mode; no keywords, price type or class.
     */
    public void loadMainGoods(Context context, String signalType, String mode, int page, String sorttype,
                              String sortway, int num) {
        // Reuses the general goods request with keywords fixed to "", priceType to 0 and classId
        // to "0". Only signalType, mode, sorting and paging vary per call.
        RetrofitClient.getInstance().getMainGoods(signalType, mode, "", page, sorttype, sortway, num, 0, "0")
                .subscribe(new Observer<BaseModel<MainGoodsModel>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseModel<MainGoodsModel> mainGoodsModelBaseModel) {
                        if (mainGoodsModelBaseModel.getCode() == Api.OK) {
                            view.onMainGoodsData(mainGoodsModelBaseModel.getData());
                        } else {
                            CustomToast.showToast(context, mainGoodsModelBaseModel.getMsg(), 2000);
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
