/*
 * Works in two steps. loadSharePic gets the picture's address and, on Api.OK, gives the
 * SharePicModel to onSharePic. loadShareBitmap takes such a url, downloads the bytes and decodes
 * them into a Bitmap for onLoadShareBitmap. In both steps, non-OK codes and failed requests are
 * dropped, leaving the view without a callback.
 */
package com.galdaria.buyer.presenter;

import android.graphics.BitmapFactory;

import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.data.RetrofitClient;
import com.galdaria.buyer.model.BaseModel;
import com.galdaria.buyer.model.SharePicModel;
import com.galdaria.buyer.view.SharePicView;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

import okhttp3.ResponseBody;

/**
 * Asks the server for a goods' share picture, then loads the picture as a Bitmap.
 */
public class SharePicPresenter {
    private SharePicView view;

    public SharePicPresenter(SharePicView view) {
        this.view = view;
    }

    public void loadSharePic(String goodsId, String recommend, String uid) {
        // getSharePic answers on the io scheduler; the view is touched on the main thread only.
        RetrofitClient.getInstance().getSharePic(goodsId, recommend, uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<BaseModel<SharePicModel>>() {
                    @Override
                    public void onSubscribe(@NonNull Disposable d) {

                    }

                    @Override
                    public void onNext(@NonNull BaseModel<SharePicModel> sharePicModelBaseModel) {
                        // A non-OK code is dropped silently, so the view gets no address to load.
                        if (sharePicModelBaseModel.getCode() == Api.OK) {
                            view.onSharePic(sharePicModelBaseModel.getData());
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

    public void loadShareBitmap(String url) {
        RetrofitClient.getInstance().getSharePicByte(url).subscribe(new Observer<ResponseBody>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            // decodeStream returns null for bytes it cannot decode, so onLoadShareBitmap may
            // receive null.
            @Override
            public void onNext(@NonNull ResponseBody responseBody) {
                // Retrofit has already read the whole body into memory.
                view.onLoadShareBitmap(BitmapFactory.decodeStream(responseBody.byteStream()));
                // The body is closed only after decoding, because the stream must stay open while
                // BitmapFactory reads it.
                responseBody.close();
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
