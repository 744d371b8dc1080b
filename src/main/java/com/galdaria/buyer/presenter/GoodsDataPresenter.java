/*
 * Passes every filter and paging argument straight to getMainGoods in the same order, and reports
 * back through the view. For each answer the view gets either onGoodsData with the whole page
 * model on Api.OK, or onError otherwise. Neither the toast nor the view callback depends on the
 * Context beyond showing the message.
 */
package com.galdaria.buyer.presenter;

import android.content.Context;

import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.data.RetrofitClient;
import com.galdaria.buyer.model.BaseModel;
import com.galdaria.buyer.model.MainGoodsModel;
import com.galdaria.buyer.util.CustomToast;
import com.galdaria.buyer.view.GoodsDataView;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * Loads one page of goods; a non-OK code is toasted and, like a failed request, ends in onError.
 */
public class GoodsDataPresenter {
    private GoodsDataView view;

    public GoodsDataPresenter(GoodsDataView view) {
        this.view = view;
    }

    /**
     * The arguments are forwarded unchanged and unchecked. For comparison, MainDataPresenter fills
     * keywords, priceType and classId with "", 0 and "0".
     */
    public void loadGoods(Context context, String signalType, String mode, String keywords, int page,
                          String sorttype, String sortway, int num, int priceType, String classId) {
        RetrofitClient.getInstance().getMainGoods(signalType, mode, keywords, page, sorttype, sortway, num, priceType, classId)
                .subscribe(new Observer<BaseModel<MainGoodsModel>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseModel<MainGoodsModel> mainGoodsModelBaseModel) {
                        if (mainGoodsModelBaseModel.getCode() == Api.OK) {
                            // The whole MainGoodsModel is passed, not just its list, so the view
                            // calls getGoodsArray itself.
                            view.onGoodsData(mainGoodsModelBaseModel.getData());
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
