/*
 * Runs the WeChat login in two halves. login sends an auth request through the WeChat SDK and
 * stores the listener. The result arrives later, when WXEntryActivity passes the SDK's answer to
 * onResp. onResp trades the auth code for an access token and openid, then fetches the user's
 * profile, and reports either loginSuccess or loginError. addWXPlatform must run first, because
 * login and onResp use the api, key and secret it sets.
 */
package com.galdaria.buyer.manage;

import android.content.Context;

import com.galdaria.buyer.model.SHARE_MEDIA;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * WeChat login: WeChat answers an auth code through wxapi.WXEntryActivity, which is traded for the
 * access token and the user's nickname.
 */
public class LoginManage {
    /**
     * Single shared instance created by the first getInstance call; later calls ignore the context
     * they pass.
     */
    private static LoginManage instance;
    private Context context;
    private IWXAPI wxApi;
    private String wxKey;
    private String wxSecret;
    private onLoginListener listener;

    private LoginManage(Context context) {
        // Only the application context is kept, so the singleton does not hold on to an activity.
        this.context = context.getApplicationContext();
    }

    public static LoginManage getInstance(Context context) {
        if (instance == null) {
            instance = new LoginManage(context);
        }
        return instance;
    }

    public void addWXPlatform(String key, String secret) {
        wxKey = key;
        wxSecret = secret;
        // The true argument turns on the SDK's app signature check.
        wxApi = WXAPIFactory.createWXAPI(context, key, true);
        wxApi.registerApp(key);
    }

    public IWXAPI getWXApi() {
        return wxApi;
    }

    public void login(SHARE_MEDIA platform, onLoginListener listener) {
        // Only the latest listener is kept, so onResp reports to whichever login call came last.
        this.listener = listener;
        // Without WeChat installed no request is sent, and the listener is told at once.
        if (!wxApi.isWXAppInstalled()) {
            listener.loginError("您还未安装微信客户端");
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "login";
        wxApi.sendReq(req);
    }

    /**
     * WeChat's answer to the auth request, handed over by WXEntryActivity.
     */
    public void onResp(BaseResp resp) {
        // Any code other than ERR_OK, such as a user cancel, ends the login with an error.
        if (resp.errCode != BaseResp.ErrCode.ERR_OK) {
            listener.loginError("微信授权失败");
            return;
        }
        // Retrofit requires a base URL, but both WeChat calls use the absolute addresses declared
        // in ApiManager.
        final ApiManager apiManager = new Retrofit.Builder()
                .baseUrl("https://api.weixin.qq.com/")
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(ApiManager.class);
        // The cast holds because the request sent in login is a SendAuth.Req, and its answer is a
        // SendAuth.Resp.
        apiManager.getWXAccessToken(wxKey, wxSecret, ((SendAuth.Resp) resp).code).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                JsonObject token = response.body();
                // An empty body, or one without access_token, counts as failure; openid is read
                // from the same object.
                if (token == null || !token.has("access_token")) {
                    listener.loginError("获取微信授权失败");
                    return;
                }
                final String accessToken = token.get("access_token").getAsString();
                final String openid = token.get("openid").getAsString();
                // The profile request starts only after the token request has succeeded, and it
                // uses the token just received.
                apiManager.getWXUserInfo(accessToken, openid).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        JsonObject user = response.body();
                        if (user == null || !user.has("nickname")) {
                            listener.loginError("获取用户信息失败");
                            return;
                        }
                        // openid is passed on as the uid and the access token as the token.
                        listener.loginSuccess(SHARE_MEDIA.WEIXIN, openid, accessToken, user.get("nickname").getAsString());
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        listener.loginError("获取用户信息失败");
                    }
                });
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                listener.loginError("获取微信授权失败");
            }
        });
    }

    public interface onLoginListener {
        void loginSuccess(SHARE_MEDIA platform, String uid, String token, String nickname);

        void loginError(String errorMsg);
    }
}
