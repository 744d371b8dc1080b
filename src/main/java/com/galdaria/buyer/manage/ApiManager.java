/*
 * Retrofit declarations for the third-party user lookups done during login. getSinaUserInfo has a
 * relative path, so it resolves against the base URL of whichever Retrofit instance creates the
 * interface. The two WeChat methods carry absolute addresses, which Retrofit uses as given.
 */
package com.galdaria.buyer.manage;

import com.galdaria.buyer.model.User;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Third-party web APIs of the logins: Weibo's (relative to https://api.weibo.com/2/users/) and
 * WeChat's OAuth (full addresses).
 */
public interface ApiManager {
    @GET("show.json")
    Call<User> getSinaUserInfo(@Query("uid") String uid, @Query("access_token") String access_token);

    @GET("https://api.weixin.qq.com/sns/oauth2/access_token?grant_type=authorization_code")
    Call<JsonObject> getWXAccessToken(@Query("appid") String appid, @Query("secret") String secret,
                                      @Query("code") String code);

    @GET("https://api.weixin.qq.com/sns/userinfo")
    Call<JsonObject> getWXUserInfo(@Query("access_token") String access_token, @Query("openid") String openid);
}
