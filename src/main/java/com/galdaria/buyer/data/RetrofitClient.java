/*
 * Builds one shared Retrofit client for the app's backend and wraps each ServiceApi call in an
 * RxJava Observable. getInstance creates the singleton lazily; its constructor sets up OkHttp with
 * optional body logging plus Gson and RxJava2 adapters against Api.BASE_URL. Each wrapper fetches
 * a ServiceApi proxy, forwards its arguments unchanged and sets schedulers so the request runs off
 * the main thread, with results delivered on the main thread except in getSharePic. No request is
 * sent until the returned Observable is subscribed.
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
import com.galdaria.buyer.util.L;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.ResponseBody;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

public class RetrofitClient {
    /**
     * volatile is needed for the double-checked locking in getInstance: it makes the fully built
     * client visible to other threads once the reference is set.
     */
    private static volatile RetrofitClient instance;

    public static RetrofitClient getInstance() {
        // The first check skips locking once the client exists; the second, inside the lock, stops
        // two threads that both saw null from building two clients.
        if (instance == null) {
            synchronized (RetrofitClient.class) {
                if (instance == null) {
                    instance = new RetrofitClient();
                }
            }
        }
        return instance;
    }

    private RetrofitClient() {
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        // BODY level logs headers and full request and response bodies, so the interceptor is
        // attached only when L.isPrint is true.
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        if (L.isPrint) {
            builder.addInterceptor(interceptor);
        }
        mOkClient = builder.build();
        // Gson turns JSON replies into the model classes and the RxJava2 adapter lets ServiceApi
        // methods return Observables; every request goes through mOkClient.
        mRetrofit = new Retrofit.Builder()
                .baseUrl(Api.BASE_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .client(mOkClient)
                .build();
    }

    private OkHttpClient mOkClient;

    private Retrofit mRetrofit;

    /**
     * Creates an implementation of any Retrofit interface on the same base URL and client;
     * getServiceApi does this for ServiceApi.
     */
    public <T> T createApi(Class<T> clazz) {
        return mRetrofit.create(clazz);
    }

    public ServiceApi getServiceApi() {
        // Each call asks Retrofit for a new ServiceApi proxy, and every wrapper below calls it
        // once per request.
        return mRetrofit.create(ServiceApi.class);
    }
    public Observable<BaseModel<VerificationCodeModel>> getVerificationCode(String number, String findpass){
        // Pattern for all wrappers: subscribeOn(newThread) starts a fresh thread per subscription
        // to run the request, and observeOn(mainThread) delivers results and errors on the UI
        // thread. Subscribing twice sends the request twice.
        return getServiceApi().getVerificationCode(number, findpass)
                .subscribeOn(Schedulers.newThread()) // 在子线程中执行网络请求
                .observeOn(AndroidSchedulers.mainThread());// 在主线程中回调展示数据
    }
    public Observable<BaseModel<RegisterModel>> getRegister(String number,
                                                            String code,
                                                            String password,
                                                            String passwordAgain) {
        return getServiceApi().getRegister(number, code, password, passwordAgain)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<BaseModel<UserModel>> getSignin(String number,String password){
        return getServiceApi().getSignin(number, password)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<BaseModel> getRetrievepassword(String number,String code,String password){
        // Uses the raw BaseModel with no type argument, as do getCollection, getDelCollection,
        // getDelAllFailure, getFeedback and getShareAddJF.
        return getServiceApi().getRetrievepassword(number,code,password)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<BaseModel<MainDataModel>> getMainData(String type, String signalType){
        return getServiceApi().getMainData(type,signalType)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<BaseModel<MainGoodsModel>> getMainGoods(String signalType, String mode, String keywords,
                                                              int current_page, String sorttype, String sortway, int goodsNumber,
                                                              int priceType,String goodsClassfyId){
        // All nine arguments are passed through in the same order; current_page and goodsNumber
        // are ints, and no defaults or checks are applied here.
        return getServiceApi().getMainGoods(signalType,mode,keywords,current_page,sorttype,sortway,goodsNumber,priceType,goodsClassfyId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<BaseModel> getCollection(String goodsId, String key){
        return getServiceApi().getCollection(goodsId,key)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<BaseModel> getDelCollection(String goodsId, String key){
        return getServiceApi().getDelCollection(goodsId,key)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<BaseModel<CollectionDataModel>> getCollectionData(String key, int page,int num){
        return getServiceApi().getCollectionData(key,page,num)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<BaseModel> getDelAllFailure(String key){
        return getServiceApi().getDelAllFailure(key)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<IsCollectModel> getIsCollect(String url){
        // Unlike most calls, the reply is not wrapped in BaseModel; getQQUid, getIsDetails and
        // getSharePicByte also return their own types.
        return getServiceApi().getIsCollect(url)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<BaseModel<UserInfo>> getUserInfo(String key){
        return getServiceApi().getUserInfo(key)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<BaseModel<MainGoodsModel>> getRecommend(String classId){
        return getServiceApi().getRecommend(classId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<BaseModel<SigninData>> getSignin(String key){
        // Overload of getSignin: this one takes only the stored key and yields SigninData, while
        // the two-argument version sends number and password and yields UserModel.
        return getServiceApi().getSignin(key)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<BaseModel<List<IntegralModel>>> getRanking(int page, int num){
        // page and num are passed straight through, the same pair getCollectionData takes for
        // paging.
        return getServiceApi().getRanking(page,num)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<BaseModel<SharePicModel>> getSharePic(String goodsId, String recommend, String uid){
        // Unlike the other wrappers, results arrive on an io thread rather than the main thread,
        // so a subscriber must switch threads before touching views but can go on to another
        // blocking step directly.
        return getServiceApi().getSharePicUrl(goodsId,recommend,uid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io());
    }
    public Observable<ResponseBody> getSharePicByte(String url){
        // Yields the raw ResponseBody for the given url with no Gson conversion, so the caller
        // reads the bytes itself.
        return getServiceApi().getSharePicByte(url)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<BaseModel<Command>> getCommand(String goodsId){
        return getServiceApi().getCommand(goodsId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<BaseModel<AllClassModel>>getAllClass(String url){
        return getServiceApi().getAllClass(url)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<BaseModel> getFeedback(String account, String description){
        return getServiceApi().getFeedback(account,description)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<BaseModel> getShareAddJF(String uid){
        return getServiceApi().getShareAddJF(uid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    //android 版本更新
    public Observable<BaseModel<UpdataModel>> update(String downloadUrl, String appid, String version) {
        // Arguments go to ServiceApi.updataApp in the same order: downloadUrl, appid, version.
        return getServiceApi().updataApp(downloadUrl, appid, version)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<BaseModel<List<AdvertisingModel>>> getAdv(String type) {
        return getServiceApi().getAdv(type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    //超级搜索
    public Observable<BaseModel<SuperSearchModel>> superSearch(String keyWord) {
        // keyWord is sent unchanged, so any trimming or empty check must happen before this call.
        return getServiceApi().superSearch(keyWord)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<BaseModel<ShareAppModel>> shareApp() {
        return getServiceApi().shareApp()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<String> getQQUid(String url) {
        // Emits the reply as a plain String rather than a model class.
        return getServiceApi().getQQUid(url)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }

    public Observable<IsDetailsModel> getIsDetails() {
        return getServiceApi().getIsDetails()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
    public Observable<BaseModel<UserModel>> getThirdLogin(String type,String uid,String token,String nickname) {
        // The reply has the same BaseModel<UserModel> type as the two-argument getSignin, so both
        // logins can share result handling.
        return getServiceApi().getThirdLogin(type,
                uid,token,nickname)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
    }
}
