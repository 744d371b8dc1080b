/*
 * Runs two unrelated requests for the same view. Recommended goods arrive as a bare list on
 * Api.OK, and a non-OK code is only toasted. The command arrives as its model on Api.OK and is
 * otherwise dropped. Neither request reports a failure to the view, so on error the view keeps
 * whatever it showed before.
 */
package com.galdaria.buyer.presenter;

import android.content.Context;

import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.data.RetrofitClient;
import com.galdaria.buyer.model.BaseModel;
import com.galdaria.buyer.model.Command;
import com.galdaria.buyer.model.MainGoodsModel;
import com.galdaria.buyer.util.CustomToast;
import com.galdaria.buyer.view.RecommendView;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * Loads the goods recommended for a class and the Taobao command of one goods.
 */
public class RecommendPresenter {
    private RecommendView view;

    public RecommendPresenter(RecommendView view) {
        this.view = view;
    }

    public void loadData(Context context, String classId) {
        // classId is sent as given. There is no paging argument, so the server decides how many
        // goods come back.
        RetrofitClient.getInstance().getRecommend(classId).subscribe(new Observer<BaseModel<MainGoodsModel>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull BaseModel<MainGoodsModel> mainGoodsModelBaseModel) {
                if (mainGoodsModelBaseModel.getCode() == Api.OK) {
                    // Only the list is passed, unlike GoodsDataPresenter, which hands over the
                    // whole page model.
                    view.onData(mainGoodsModelBaseModel.getData().getGoodsArray());
                } else {
                    CustomToast.showToast(context, mainGoodsModelBaseModel.getMsg(), 2000);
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

    /**
     * No Context is taken because nothing is toasted. A refused or failed command request leaves
     * the view without any callback.
     */
    public void loadCommand(String goodsId) {
        RetrofitClient.getInstance().getCommand(goodsId).subscribe(new Observer<BaseModel<Command>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull BaseModel<Command> commandBaseModel) {
                if (commandBaseModel.getCode() == Api.OK) {
                    view.onCommand(commandBaseModel.getData());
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
