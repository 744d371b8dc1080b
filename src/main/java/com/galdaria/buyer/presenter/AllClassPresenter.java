/*
 * Fetches the goods classes from the allClass address under Api.BASE_URL. When the answer's code
 * equals Api.OK, it hands the goodsClass list to the view. Any other code, and any failed request,
 * leaves the view untouched, so the view gets no callback at all.
 */
package com.galdaria.buyer.presenter;

import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.data.RetrofitClient;
import com.galdaria.buyer.model.AllClassModel;
import com.galdaria.buyer.model.BaseModel;
import com.galdaria.buyer.view.AllClassView;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * Loads every goods class for the view.
 */
public class AllClassPresenter {
    private AllClassView view;

    public AllClassPresenter(AllClassView view) {
        this.view = view;
    }

    public void loadAllClass() {
        RetrofitClient.getInstance().getAllClass(Api.BASE_URL + "index.php/api/goods/allClass").subscribe(new Observer<BaseModel<AllClassModel>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull BaseModel<AllClassModel> allClassModelBaseModel) {
                if (allClassModelBaseModel.getCode() == Api.OK) {
                    // Only the goodsClass list is passed on, not the whole model, and getData is
                    // read only on Api.OK.
                    view.onAllClass(allClassModelBaseModel.getData().getGoodsClass());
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
