/*
 * Callback receiving SharePicModel data and, in a separate call, a loaded Bitmap.
 */
package com.galdaria.buyer.view;

import android.graphics.Bitmap;

import com.galdaria.buyer.model.SharePicModel;

public interface SharePicView {

    void onSharePic(SharePicModel data);

    void onLoadShareBitmap(Bitmap bitmap);
}
