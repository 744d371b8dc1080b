// Replacement of the com.momo.library share library for this app: shares to QQ or Qzone through the QQ SDK.
package com.momo.library.share.qq;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.momo.library.share.ShareType;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

public class TencetShare extends ShareType {

    private Tencent mTencent;
    private boolean mQzone;

    public TencetShare(Activity activity, String name, String appId, boolean qzone) {
        super(name);
        mTencent = Tencent.createInstance(appId, activity.getApplicationContext());
        mQzone = qzone;
    }

    /**
     * image is the picture's URL or local path. With a title the link url is shared with title and
     * summary; without one only the picture. The QQ SDK reports the outcome to listener.
     */
    public void share(Activity activity, String image, String url, String title, String summary, IUiListener listener) {
        Bundle params = new Bundle();
        if (image != null && image.startsWith("http")) {
            params.putString("imageUrl", image);
        } else {
            params.putString("imageLocalUrl", image);
        }
        if (title != null) {
            params.putString("title", title);
            params.putString("summary", summary);
            params.putString("targetUrl", url);
        }
        if (mQzone) {
            mTencent.shareToQzone(activity, params, listener);
        } else {
            mTencent.shareToQQ(activity, params, listener);
        }
    }

    /** QQ shares a picture by its URL or path: use share(activity, image, url, title, summary, listener). */
    @Override
    public void share(Activity activity, Bitmap bitmap) {
        throw new UnsupportedOperationException("QQ shares a picture by URL or path");
    }

    /** QQ shares a picture by its URL or path: use share(activity, image, url, title, summary, listener). */
    @Override
    public void share(Activity activity, Bitmap bitmap, String url, String title, String description) {
        throw new UnsupportedOperationException("QQ shares a picture by URL or path");
    }
}
