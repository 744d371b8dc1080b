/*
 * Posts the account and description once and passes the server's answer to the view untouched. A
 * failed request calls nothing on the view, so the view must not wait for a callback to leave a
 * sending state.
 */
package com.galdaria.buyer.presenter;

import com.galdaria.buyer.data.RetrofitClient;
import com.galdaria.buyer.model.BaseModel;
import com.galdaria.buyer.view.FeedbackView;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * Sends feedback; the view reads the answer's code itself.
 */
public class FeedbackPresenter {
    private FeedbackView view;

    public FeedbackPresenter(FeedbackView view) {
        this.view = view;
    }

    public void setFeedback(String account, String description) {
        RetrofitClient.getInstance().getFeedback(account, description).subscribe(new Observer<BaseModel>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull BaseModel baseModel) {
                view.onResult(baseModel);
            }

            // Errors are dropped here, so onResult is the only outcome the view can see.
            @Override
            public void onError(@NonNull Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }
}
