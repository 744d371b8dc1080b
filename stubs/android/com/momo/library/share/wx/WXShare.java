// Replacement of the com.momo.library share library for this app: shares to WeChat through WeChat's open SDK.
package com.momo.library.share.wx;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.momo.library.share.ShareType;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WXShare extends ShareType {

    private String mAppId;
    private int mScene;

    /** scene: SendMessageToWX.Req.WXSceneSession (a chat) or WXSceneTimeline (moments). */
    public WXShare(String name, String appId, int scene) {
        super(name);
        mAppId = appId;
        mScene = scene;
    }

    @Override
    public void share(Activity activity, Bitmap bitmap) {
        IWXAPI api = installedApi(activity);
        if (api != null) {
            send(api, new WXMediaMessage(new WXImageObject(bitmap)), bitmap);
        }
    }

    @Override
    public void share(Activity activity, Bitmap bitmap, String url, String title, String description) {
        IWXAPI api = installedApi(activity);
        if (api != null) {
            WXMediaMessage message = new WXMediaMessage(new WXWebpageObject(url));
            message.title = title;
            message.description = description;
            send(api, message, bitmap);
        }
    }

    /** The registered WeChat API, or null after saying that WeChat is not installed. */
    private IWXAPI installedApi(Activity activity) {
        IWXAPI api = WXAPIFactory.createWXAPI(activity, mAppId, true);
        if (!api.isWXAppInstalled()) {
            Toast.makeText(activity, "未安装微信", Toast.LENGTH_SHORT).show();
            return null;
        }
        api.registerApp(mAppId);
        return api;
    }

    private void send(IWXAPI api, WXMediaMessage message, Bitmap bitmap) {
        if (bitmap != null) {
            // WeChat takes a small thumbnail only.
            message.setThumbImage(Bitmap.createScaledBitmap(bitmap, 150, 150 * bitmap.getHeight() / bitmap.getWidth(), true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = String.valueOf(System.currentTimeMillis());
        req.message = message;
        req.scene = mScene;
        api.sendReq(req);
    }
}
