// Replacement of the com.momo.library share library for this app: shares to Weibo by handing the Weibo app the post.
package com.momo.library.share.sina;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.Toast;

import com.momo.library.share.ShareType;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.sso.SsoHandler;

public class SinaShare extends ShareType {

    private static final String WEIBO_PACKAGE = "com.sina.weibo";
    private static final String REDIRECT_URL = "https://api.weibo.com/oauth2/default.html";

    private IWeiboShareAPI mWeiboShareAPI;
    private SsoHandler mSsoHandler;

    public SinaShare(Activity activity, String appKey) {
        super("新浪微博");
        mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, appKey);
        mSsoHandler = new SsoHandler(activity, new AuthInfo(activity, appKey, REDIRECT_URL, ""));
    }

    /** Hands Weibo's answers (onNewIntent) to the app's handler. */
    public IWeiboShareAPI getWeiboShareAPI() {
        return mWeiboShareAPI;
    }

    /** Takes the activity results of Weibo's sign-in. */
    public SsoHandler getSsoHandler() {
        return mSsoHandler;
    }

    @Override
    public void share(Activity activity, Bitmap bitmap) {
        send(activity, bitmap, null);
    }

    @Override
    public void share(Activity activity, Bitmap bitmap, String url, String title, String description) {
        send(activity, bitmap, title + " " + description + " " + url);
    }

    private void send(Activity activity, Bitmap bitmap, String text) {
        if (activity.getPackageManager().getLaunchIntentForPackage(WEIBO_PACKAGE) == null) {
            Toast.makeText(activity, "未安装微博", Toast.LENGTH_SHORT).show();
            return;
        }
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setPackage(WEIBO_PACKAGE);
        intent.setType("text/plain");
        // The picture goes to Weibo through the gallery; without one the post is text only.
        String picture = bitmap == null ? null : MediaStore.Images.Media.insertImage(activity.getContentResolver(), bitmap, "share", null);
        if (picture != null) {
            intent.setType("image/*");
            intent.putExtra(Intent.EXTRA_STREAM, Uri.parse(picture));
        }
        if (text != null) {
            intent.putExtra(Intent.EXTRA_TEXT, text);
        }
        activity.startActivity(intent);
    }
}
