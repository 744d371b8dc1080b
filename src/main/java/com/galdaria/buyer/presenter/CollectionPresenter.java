/*
 * Wraps five like-related server calls, and each one reports back through the same CollectionView.
 * The is-liked check goes to onIsCollect and the list to onCollectionData. Toggling, deleting and
 * clearing go to onSuccess with the raw answer. Any failed request, except in the list and delete
 * calls' code paths above it, ends in onError. Only the list and delete calls clear the saved key
 * on Api.LOG themselves; the others leave code handling to the view.
 */
package com.galdaria.buyer.presenter;

import android.content.Context;

import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.data.RetrofitClient;
import com.galdaria.buyer.model.BaseModel;
import com.galdaria.buyer.model.CollectionDataModel;
import com.galdaria.buyer.model.IsCollectModel;
import com.galdaria.buyer.util.CustomToast;
import com.galdaria.buyer.util.SPUtils;
import com.galdaria.buyer.view.CollectionView;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * The user's liked goods: whether one is liked, liking it or not, the list, and deleting from it.
 */
public class CollectionPresenter {
    private CollectionView view;

    public CollectionPresenter(CollectionView view) {
        this.view = view;
    }

    public void loadIsCollect(String key, String goodsId) {
        // key and goodsId are appended to the query string as given; for example, key abc and
        // goods 42 give ...isLike?key=abc&goods_id=42.
        RetrofitClient.getInstance().getIsCollect(Api.BASE_URL + "index.php/api/like/isLike?key=" + key + "&goods_id=" + goodsId)
                .subscribe(new Observer<IsCollectModel>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull IsCollectModel isCollectModel) {
                        // The whole answer is passed on whatever its code, so the view reads the
                        // code itself.
                        view.onIsCollect(isCollectModel);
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
     * Toggles the like of the goods on the server; the view flips its icon on Api.OK and clears
     * the key on Api.LOG itself.
     */
    public void loadCollection(Context context, String goodsId, String key) {
        RetrofitClient.getInstance().getCollection(goodsId, key).subscribe(new Observer<BaseModel>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull BaseModel baseModel) {
                view.onSuccess(baseModel);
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
     * Ten goods per page.
     */
    public void loadCollectionData(Context context, String key, int page) {
        RetrofitClient.getInstance().getCollectionData(key, page, 10).subscribe(new Observer<BaseModel<CollectionDataModel>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull BaseModel<CollectionDataModel> collectionDataModelBaseModel) {
                if (collectionDataModelBaseModel.getCode() == Api.OK) {
                    view.onCollectionData(collectionDataModelBaseModel.getData());
                } else {
                    // On Api.LOG the saved key is reset to an empty string, so later calls read an
                    // empty key until a new one is stored.
                    if (collectionDataModelBaseModel.getCode() == Api.LOG) {
                        SPUtils.put(context, Api.KEY, "");
                    }
                    // Every non-OK answer, Api.LOG included, shows the server's message with a
                    // duration of 2000, and the view gets no callback in that case.
                    CustomToast.showToast(context, collectionDataModelBaseModel.getMsg(), 2000);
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
     * ids are the goods ids separated (and ended) by commas; the view toasts the answer.
     */
    public void loadDelCollection(Context context, String ids, String key) {
        RetrofitClient.getInstance().getDelCollection(ids, key).subscribe(new Observer<BaseModel>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull BaseModel baseModel) {
                // The key is cleared before the view is told, so the view already sees the blanked
                // key when it handles the answer.
                if (baseModel.getCode() == Api.LOG) {
                    SPUtils.put(context, Api.KEY, "");
                }
                // The view gets the answer for every code, Api.LOG included.
                view.onSuccess(baseModel);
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
     * Sends only the key, with no ids. Unlike loadDelCollection, it leaves the saved key alone on
     * Api.LOG, so the view must handle that code.
     */
    public void loadDelAllInvalid(String key) {
        RetrofitClient.getInstance().getDelAllFailure(key).subscribe(new Observer<BaseModel>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull BaseModel baseModel) {
                view.onSuccess(baseModel);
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
