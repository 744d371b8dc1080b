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

/**
 * Singleton owning one OkHttpClient and one Retrofit instance. Each ServiceApi call is wrapped in
 * an Observable with fixed threading. Every wrapper subscribes on a fresh thread and delivers on
 * the Android main thread, except getSharePic.
 */
public class RetrofitClient {
    /**
     * volatile, so under double-checked locking a thread that sees a non-null instance also sees
     * its fully built fields.
     */
    private static volatile RetrofitClient instance;

    public static RetrofitClient getInstance() {
        // The unsynchronized first check keeps the common path lock-free; the second check inside
        // the lock stops two racing threads from both constructing.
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
        // BODY level logs headers plus full request and response bodies.
        HttpLoggingInterceptor interceptor = new HttpLoggingInterceptor();
        interceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        // The interceptor is only attached when L.isPrint is true; otherwise requests go unlogged.
        if (L.isPrint) {
            builder.addInterceptor(interceptor);
        }
        mOkClient = builder.build();
        // Gson turns JSON bodies into the model classes, and the RxJava2 adapter lets ServiceApi
        // methods return Observables. Api.BASE_URL must end in "/" or Retrofit rejects it at build
        // time.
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
     * Builds a proxy for any Retrofit interface against the same base URL and client.
     */
    public <T> T createApi(Class<T> clazz) {
        return mRetrofit.create(clazz);
    }

    /**
     * Creates a new ServiceApi proxy on every call; all wrappers below go through it.
     */
    public ServiceApi getFixApid() {
        return mRetrofit.create(ServiceApi.class);
    }
    /**
     * Returned Observables are cold: no request is sent until subscribe, and each subscription
     * sends it again on its own new thread.
     */
    public Observable<BaseModel<VerificationCodeModel>> getVerificationCode(String number, String findpass){
        Observable<BaseModel<VerificationCodeModel>> observable = getFixApid().getVerificationCode(number, findpass)
                .subscribeOn(Schedulers.newThread()) // 在子线程中执行网络请求
                .observeOn(AndroidSchedulers.mainThread());// 在主线程中回调展示数据
        return observable;
    }
    public Observable<BaseModel<RegisterModel>> getRegister(String number,
                                                            String code,
                                                            String password,
                                                            String passwordAgain) {
        Observable<BaseModel<RegisterModel>> observable = getFixApid().getRegister(number, code, password, passwordAgain)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }
    /**
     * Overload taking number and password; getSignin(String key) below calls a different
     * ServiceApi method and returns SigninData instead of UserModel.
     */
    public Observable<BaseModel<UserModel>> getSignin(String number,String password){
        Observable<BaseModel<UserModel>> observable = getFixApid().getSignin(number, password)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }

    public Observable<BaseModel> getRetrievepassword(String number,String code,String password){
        Observable<BaseModel> observable = getFixApid().getRetrievepassword(number,code,password)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }
    public Observable<BaseModel<MainDataModel>> getMainData(String type, String signalType){
        Observable<BaseModel<MainDataModel>> observable = getFixApid().getMainData(type,signalType)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }
    /**
     * All nine arguments go to ServiceApi in this order; nothing is validated or defaulted here.
     */
    public Observable<BaseModel<MainGoodsModel>> getMainGoods(String signalType, String mode, String keywords,
                                                              int current_page, String sorttype, String sortway, int goodsNumber,
                                                              int priceType,String goodsClassfyId){
        Observable<BaseModel<MainGoodsModel>> observable = getFixApid().getMainGoods(signalType,mode,keywords,current_page,sorttype,sortway,goodsNumber,priceType,goodsClassfyId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }
    public Observable<BaseModel> getCollection(String goodsId, String key){
        Observable<BaseModel> observable = getFixApid().getCollection(goodsId,key)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }
    public Observable<BaseModel> getDelCollection(String goodsId, String key){
        Observable<BaseModel> observable = getFixApid().getDelCollection(goodsId,key)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }
    public Observable<BaseModel<CollectionDataModel>> getCollectionData(String key, int page,int num){
        Observable<BaseModel<CollectionDataModel>> observable = getFixApid().getCollectionData(key,page,num)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }
    public Observable<BaseModel> getDelAllFailure(String key){
        Observable<BaseModel> observable = getFixApid().getDelAllFailure(key)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }
    /**
     * This, getQQUid and getIsDetails emit their model bare, without the BaseModel envelope, so
     * BaseModel handling does not apply to them.
     */
    public Observable<IsCollectModel> getIsCollect(String url){
        Observable<IsCollectModel> observable = getFixApid().getIsCollect(url)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }
    public Observable<BaseModel<UserInfo>> getUserInfo(String key){
        Observable<BaseModel<UserInfo>> observable = getFixApid().getUserInfo(key)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }
    public Observable<BaseModel<MainGoodsModel>> getRecommend(String classId){
        Observable<BaseModel<MainGoodsModel>> observable = getFixApid().getRecommend(classId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }
    public Observable<BaseModel<SigninData>> getSignin(String key){
        Observable<BaseModel<SigninData>> observable = getFixApid().getSignin(key)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }
    public Observable<BaseModel<List<IntegralModel>>> getRanking(int page, int num){
        Observable<BaseModel<List<IntegralModel>>> observable = getFixApid().getRanking(page,num)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }
    public Observable<BaseModel<SharePicModel>> getSharePic(String goodsId, String recommend, String uid){
        // Results arrive on the io scheduler, not the main thread, so subscribers must switch to
        // the main thread before touching views.
        Observable<BaseModel<SharePicModel>> sharePicObservable = getFixApid().getSharePicUrl(goodsId,recommend,uid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(Schedulers.io());
        return sharePicObservable;
    }
    /**
     * Hands back the raw OkHttp body; the subscriber must read or close it to release the
     * connection.
     */
    public Observable<ResponseBody> getSharePicByte(String url){
        Observable<ResponseBody> observable = getFixApid().getSharePicByte(url)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }
    public Observable<BaseModel<Command>> getCommand(String goodsId){
        Observable<BaseModel<Command>> observable = getFixApid().getCommand(goodsId)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }
    public Observable<BaseModel<AllClassModel>>getAllClass(String url){
        Observable<BaseModel<AllClassModel>> observable = getFixApid().getAllClass(url)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }
    public Observable<BaseModel> getFeedback(String account, String description){
        Observable<BaseModel> observable = getFixApid().getFeedback(account,description)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }
    public Observable<BaseModel> getShareAddJF(String uid){
        Observable<BaseModel> observable = getFixApid().getShareAddJF(uid)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }
    //android 版本更新
    public Observable<BaseModel<UpdataModel>> update(String downloadUrl, String appid, String version) {
        Observable<BaseModel<UpdataModel>> observable = getFixApid().updataApp(downloadUrl, appid, version)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }
    public Observable<BaseModel<List<AdvertisingModel>>> getAdv(String type) {
        Observable<BaseModel<List<AdvertisingModel>>> observable = getFixApid().getAdv(type)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }
    //超级搜索
    public Observable<BaseModel<SuperSearchModel>> superSearch(String keyWord) {
        Observable<BaseModel<SuperSearchModel>> observable = getFixApid().superSearch(keyWord)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }
    public Observable<BaseModel<ShareAppModel>> shareApp() {
        Observable<BaseModel<ShareAppModel>> observable = getFixApid().shareApp()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }

    public Observable<String> getQQUid(String url) {
        Observable<String> observable = getFixApid().getQQUid(url)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }

    public Observable<IsDetailsModel> getIsDetails() {
        Observable<IsDetailsModel> observable =getFixApid().getIsDetails()
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }
    public Observable<BaseModel<UserModel>> getThirdLogin(String type,String uid,String token,String nickname) {
        Observable<BaseModel<UserModel>> observable =getFixApid().getThirdLogin(type,
                uid,token,nickname)
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread());
        return observable;
    }
}
