/*
 * Declares the shop server's endpoints as Retrofit methods, each returning an RxJava Observable
 * that sends its request when subscribed. POST methods marked @FormUrlEncoded send their @Field
 * values as a form body. GET methods put their @Query values in the query string, and the @Url
 * methods take a whole address instead of a route. Most answers come wrapped in BaseModel, whose
 * code callers compare with Api.OK or Api.LOG. getIsCollect, getIsDetails, getSharePicByte and
 * getQQUid return their bodies unwrapped.
 */
package com.galdaria.buyer.data;

import com.galdaria.buyer.model.AdvertisingModel;
import com.galdaria.buyer.model.AllClassModel;
import com.galdaria.buyer.model.BaseModel;
import com.galdaria.buyer.model.CollectionDataModel;
import com.galdaria.buyer.model.Command;
import com.galdaria.buyer.model.IntegralModel;
import com.galdaria.buyer.model.IsCollectModel;
import com.galdaria.buyer.model.IsDetailsModel;
import com.galdaria.buyer.model.MainDataModel;
import com.galdaria.buyer.model.MainGoodsModel;
import com.galdaria.buyer.model.RegisterModel;
import com.galdaria.buyer.model.ShareAppModel;
import com.galdaria.buyer.model.SharePicModel;
import com.galdaria.buyer.model.SigninData;
import com.galdaria.buyer.model.SuperSearchModel;
import com.galdaria.buyer.model.UpdataModel;
import com.galdaria.buyer.model.UserInfo;
import com.galdaria.buyer.model.UserModel;
import com.galdaria.buyer.model.VerificationCodeModel;

import java.util.List;

import io.reactivex.Observable;
import okhttp3.ResponseBody;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;
import retrofit2.http.Url;

/**
 * The shop server's API (routes relative to Api.BASE_URL). The methods taking a url get the full
 * address: getIsCollect Api.BASE_URL + "index.php/api/like/isLike?key=…&goods_id=…", getAllClass
 * Api.BASE_URL + "index.php/api/goods/allClass", getSharePicByte the url getSharePicUrl answers.
 */
public interface ServiceApi {
    @FormUrlEncoded
    @POST("index.php/api/user/sendCode")
    Observable<BaseModel<VerificationCodeModel>> getVerificationCode(@Field("phone_number") String number,
                                                                     @Field("findpass") String findpass);

    /**
     * Both passwords go to the server unchanged; nothing here checks that they match.
     */
    @FormUrlEncoded
    @POST("index.php/api/user/register")
    Observable<BaseModel<RegisterModel>> getRegister(@Field("phone_number") String number,
                                                     @Field("code") String code,
                                                     @Field("password") String password,
                                                     @Field("password_again") String passwordAgain);

    /**
     * Login with phone and password. Do not confuse it with the one-argument getSignin further
     * down, which posts to the points sign-in route; Java tells the two apart only by their
     * parameter lists.
     */
    @FormUrlEncoded
    @POST("index.php/api/user/login")
    Observable<BaseModel<UserModel>> getSignin(@Field("phone_number") String number,
                                               @Field("password") String password);

    /**
     * Raw BaseModel: the payload is untyped, so only code and msg are meaningful to callers.
     */
    @FormUrlEncoded
    @POST("index.php/api/user/findPass")
    Observable<BaseModel> getRetrievepassword(@Field("phone_number") String number,
                                              @Field("code") String code,
                                              @Field("password") String password);

    @GET("index.php/api/goods/head")
    Observable<BaseModel<MainDataModel>> getMainData(@Query("type") String type,
                                                     @Query("signalType") String signalType);

    /**
     * current_page, goodsNumber and priceType are ints and are sent on every call. Any String
     * parameter left null is dropped from the query by Retrofit, so only the filters that are set
     * reach the server.
     */
    @GET("index.php/api/goods/list")
    Observable<BaseModel<MainGoodsModel>> getMainGoods(@Query("signalType") String signalType,
                                                       @Query("mode") String mode,
                                                       @Query("keywords") String keywords,
                                                       @Query("current_page") int current_page,
                                                       @Query("sorttype") String sorttype,
                                                       @Query("sortway") String sortway,
                                                       @Query("goodsNumber") int goodsNumber,
                                                       @Query("priceType") int priceType,
                                                       @Query("class_id") String goodsClassfyId);

    /**
     * key identifies the user here and in the other like routes; an answer code of Api.LOG means
     * it has to be renewed by logging in again.
     */
    @FormUrlEncoded
    @POST("index.php/api/like/toggle")
    Observable<BaseModel> getCollection(@Field("goods_id") String goodsId, @Field("key") String key);

    @FormUrlEncoded
    @POST("index.php/api/like/delete")
    Observable<BaseModel> getDelCollection(@Field("goods_id") String goodsId, @Field("key") String key);

    /**
     * page and num are plain ints sent on every call, so the caller picks both the page and its
     * size.
     */
    @GET("index.php/api/like/list")
    Observable<BaseModel<CollectionDataModel>> getCollectionData(@Query("key") String key,
                                                                 @Query("page") int page,
                                                                 @Query("num") int num);

    @FormUrlEncoded
    @POST("index.php/api/like/clearInvalid")
    Observable<BaseModel> getDelAllFailure(@Field("key") String key);

    @GET
    Observable<IsCollectModel> getIsCollect(@Url String url);

    @GET("index.php/api/user/info")
    Observable<BaseModel<UserInfo>> getUserInfo(@Query("key") String key);

    @GET("index.php/api/goods/recommend")
    Observable<BaseModel<MainGoodsModel>> getRecommend(@Query("class_id") String classId);

    /**
     * Points sign-in. It overloads the login getSignin and differs from it only by taking key
     * alone.
     */
    @FormUrlEncoded
    @POST("index.php/api/integral/signin")
    Observable<BaseModel<SigninData>> getSignin(@Field("key") String key);

    @GET("index.php/api/integral/ranking")
    Observable<BaseModel<List<IntegralModel>>> getRanking(@Query("page") int page, @Query("num") int num);

    /**
     * The picture address in this answer is passed whole to getSharePicByte.
     */
    @FormUrlEncoded
    @POST("index.php/api/share/picture")
    Observable<BaseModel<SharePicModel>> getSharePicUrl(@Field("goods_id") String goodsId,
                                                        @Field("recommend") String recommend,
                                                        @Field("uid") String uid);

    /**
     * Returns the raw body, so the caller reads the picture bytes itself and must close the body
     * afterwards, as OkHttp requires.
     */
    @GET
    Observable<ResponseBody> getSharePicByte(@Url String url);

    @GET("index.php/api/goods/command")
    Observable<BaseModel<Command>> getCommand(@Query("goods_id") String goodsId);

    /**
     * Wrapped in BaseModel like the routed calls, even though the address is passed whole.
     */
    @GET
    Observable<BaseModel<AllClassModel>> getAllClass(@Url String url);

    @FormUrlEncoded
    @POST("index.php/api/user/feedback")
    Observable<BaseModel> getFeedback(@Field("account") String account, @Field("description") String description);

    @FormUrlEncoded
    @POST("index.php/api/integral/share")
    Observable<BaseModel> getShareAddJF(@Field("uid") String uid);

    /**
     * Retrofit URL-encodes query values, so download_url can carry a full address as given.
     */
    @GET("index.php/api/app/update")
    Observable<BaseModel<UpdataModel>> updataApp(@Query("download_url") String downloadUrl,
                                                 @Query("appid") String appid,
                                                 @Query("version") String version);

    @GET("index.php/api/app/adv")
    Observable<BaseModel<List<AdvertisingModel>>> getAdv(@Query("type") String type);

    @GET("index.php/api/goods/superSearch")
    Observable<BaseModel<SuperSearchModel>> superSearch(@Query("keywords") String keyWord);

    @GET("index.php/api/app/share")
    Observable<BaseModel<ShareAppModel>> shareApp();

    /**
     * The body is delivered as a String, so the Retrofit instance serving this interface needs a
     * converter able to produce strings.
     */
    @GET
    Observable<String> getQQUid(@Url String url);

    @GET("index.php/api/app/isDetails")
    Observable<IsDetailsModel> getIsDetails();

    /**
     * The parameters line up with onLoginListener.loginSuccess in LoginManage, which for WeChat
     * supplies the openid as uid, the access token as token, and the nickname.
     */
    @FormUrlEncoded
    @POST("index.php/api/user/thirdLogin")
    Observable<BaseModel<UserModel>> getThirdLogin(@Field("type") String type,
                                                   @Field("uid") String uid,
                                                   @Field("token") String token,
                                                   @Field("nickname") String nickname);
}
