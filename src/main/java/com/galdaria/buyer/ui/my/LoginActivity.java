/*
 * Runs a login screen that offers account and password login plus a grid of third-party login
 * icons, and stores the session once a route succeeds. Password login hashes the typed password
 * with MD5 and passes it to LoginPresenter. The QQ, WeChat and Weibo routes each first obtain a
 * platform user id, a token and a nickname, and all of them end in presenter.loadThirdLogin. The
 * LoginView callbacks onSuccess and onError close the flow: success saves the returned key and id
 * through SPUtils and finishes the activity. The icon list filled in initLogin is shared with the
 * grid's click handler, which indexes into it by position.
 */
package com.galdaria.buyer.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.ali.auth.third.ui.context.CallbackContext;
import com.classic.adapter.CommonRecyclerAdapter;
import com.google.gson.Gson;
import com.galdaria.buyer.R;
import com.galdaria.buyer.adapter.LoginAdapter;
import com.galdaria.buyer.base.BaseActivity;
import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.manage.ApiManager;
import com.galdaria.buyer.manage.LoginManage;
import com.galdaria.buyer.model.SHARE_MEDIA;
import com.galdaria.buyer.model.User;
import com.galdaria.buyer.model.UserModel;
import com.galdaria.buyer.presenter.LoginPresenter;
import com.galdaria.buyer.util.CustomToast;
import com.galdaria.buyer.util.MD5;
import com.galdaria.buyer.util.ResourcesUtil;
import com.galdaria.buyer.util.SPUtils;
import com.galdaria.buyer.util.Util;
import com.galdaria.buyer.view.LoginView;
import com.momo.library.ShareCheckUtils;
import com.sina.weibo.sdk.auth.AuthInfo;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuthListener;
import com.sina.weibo.sdk.auth.sso.SsoHandler;
import com.sina.weibo.sdk.exception.WeiboException;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Acts as the activity-level QQ listener passed to Tencent.onActivityResultData, as the LoginView
 * that receives presenter results, and as the LoginManage listener for the WeChat route.
 */
public class LoginActivity extends BaseActivity implements IUiListener, LoginView, LoginManage.onLoginListener {
    /**
     * QQ第三方
     */
    private Tencent mTencent;
    /**
     * 微博第三方
     */
    private AuthInfo mAuthInfo;
    /**
     * Stays null unless Weibo configuration is present, which is why onActivityResult checks it
     * before forwarding.
     */
    private SsoHandler mSsoHandler;
    @BindView(R.id.editAccount)
    EditText editAccount;
    @BindView(R.id.editPassword)
    EditText editPassword;
    @BindView(R.id.btSignin)
    Button btSignin;
    @BindView(R.id.rvLogin)
    RecyclerView recyclerView;
    private LoginPresenter presenter;
    private LoginAdapter adapter;
    /**
     * Holds drawable ids in the same order as the adapter items, so a clicked position maps back
     * to the platform it shows.
     */
    private List<Integer> list;
    private TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            // Only the background colour changes to signal that both fields are filled; the
            // button's clickability is not touched here.
            if (!Util.isEditTextEmpty(editAccount) && !Util.isEditTextEmpty(editPassword)) {
                btSignin.setBackgroundResource(R.color.pinkText);
            } else {
                btSignin.setBackgroundResource(R.color.normalButtonBg);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };
    private LoginManage loginManage;

    /**
     * Created in the constructor so the list already exists when initLogin appends to it and when
     * the click handler reads it.
     */
    public LoginActivity() {
        list = new ArrayList<>();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before the watchers and click handlers are attached, because any of them may
        // reach the presenter.
        presenter = new LoginPresenter(this);
        editAccount.addTextChangedListener(textWatcher);
        editPassword.addTextChangedListener(textWatcher);
        // Three columns, so the three possible platform icons fill exactly one row.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        adapter = new LoginAdapter(this, R.layout.image_view_item);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                // Switches on the drawable id rather than the position. A platform without
                // configuration never enters the list, so its case can never be reached.
                switch (list.get(position)) {
                    case R.drawable.share_qq://QQ登录
                        qqLogin();
                        break;
                    case R.drawable.share_wechat://微信登录
                        // The WeChat key and secret are looked up by resource name at click time.
                        // The outcome returns through loginSuccess or loginError.
                        loginManage.addWXPlatform(getResources().getString(ResourcesUtil.getStringId(LoginActivity.this, "wx_app_key")), getResources().getString(ResourcesUtil.getStringId(LoginActivity.this, "wx_app_secret")));
                        loginManage.login(SHARE_MEDIA.WEIXIN, LoginActivity.this);
                        break;
                    case R.drawable.share_sina://微博登录
                        // mSsoHandler is created in the same branch that adds the Weibo icon, so
                        // it is set whenever this case can run.
                        mSsoHandler.authorize(new AuthListener());
                        break;
                }
            }
        });
        initLogin();
    }

    /**
     * 初始化第三方登录
     */
    private void initLogin() {
        // When the has_login flag is false, loginManage stays null and the list stays empty, so
        // the grid shows no icons at all.
        if (getResources().getBoolean(ResourcesUtil.getBooleanId(this, "has_login"))) {
            loginManage = LoginManage.getInstance(this);
            if (ShareCheckUtils.hasTenceConfig(this)) {
                list.add(R.drawable.share_qq);
                mTencent = Tencent.createInstance(getResources().getString(ResourcesUtil.getStringId(this, "tencent")), this.getApplicationContext());
            }

            if (ShareCheckUtils.hasWxConfig(this)) {
                list.add(R.drawable.share_wechat);
            }

            if (ShareCheckUtils.hasSinaConfig(this)) {
                list.add(R.drawable.share_sina);
                // Uses a separate Retrofit instance because the Weibo user API has its own base
                // URL. AuthListener uses it after authorization.
                sinaRetrofit = new Retrofit.Builder()
                        .baseUrl("https://api.weibo.com/2/users/")
                        .addConverterFactory(GsonConverterFactory.create())
                        .build();
                String REDIRECT_URL = "http://sns.whalecloud.com/sina2/callback";
                String SCOPE = "email,direct_messages_read,direct_messages_write,friendships_groups_read,friendships_groups_write,statuses_to_me_read,follow_app_official_microblog,invitation_write";
                mAuthInfo = new AuthInfo(this, getResources().getString(ResourcesUtil.getStringId(this, "wb_app_key")), REDIRECT_URL, SCOPE);
                mSsoHandler = new SsoHandler(this, mAuthInfo);

            }
            // Icons are added only after every check, in the fixed order QQ, WeChat, Weibo. With
            // only WeChat and Weibo configured, the list is [wechat, sina].
            adapter.addAll(list);

        }
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_login;
    }

    @OnClick({R.id.imgBack, R.id.txtForget, R.id.btSignin, R.id.txtZhuCe})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack://返回
                finish();
                break;
            case R.id.txtForget://忘记密码
                Intent intent = new Intent(this, RetrievepasswordActivity.class);
                startActivity(intent);
                break;
            case R.id.btSignin://登录
                setSubmit();
                break;
            case R.id.txtZhuCe://注册
                Intent intent1 = new Intent(this, RegisterActivity.class);
                startActivity(intent1);
                break;
        }
    }

    private void setSubmit() {
        // The presenter receives only the MD5 hash of the password, never the typed text.
        String pass = MD5.MD5Encode(editPassword.getText().toString());
        presenter.loadLogin(this, editAccount.getText().toString(), pass);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The result is offered to each third-party SDK in turn, so whichever one launched the
        // external screen can pick up its callback.
        CallbackContext.onActivityResult(requestCode, resultCode, data);
        if (mSsoHandler != null) {
            mSsoHandler.authorizeCallBack(requestCode, resultCode, data);
        }
        Tencent.onActivityResultData(requestCode, resultCode, data, this);
        if (requestCode == 11101) {
            if (resultCode == RESULT_OK) {
                Tencent.handleResultData(data, this);
            }
        }
    }

    /**
     * These activity-level QQ callbacks are empty. The QQ login itself is handled by the anonymous
     * listeners inside qqLogin.
     */
    @Override
    public void onComplete(Object o) {

    }

    @Override
    public void onError(UiError uiError) {

    }

    @Override
    public void onCancel() {

    }


    @Override
    public void onSuccess(UserModel model) {
        // The dialog is dismissed before the key and user id are saved and the activity finishes.
        if (mLoadDialog != null) {
            if (mLoadDialog.isShowing()) {
                mLoadDialog.dismiss();
            }
        }
        SPUtils.put(this, Api.KEY, model.getKey());
        SPUtils.put(this, Api.UID, model.getId());
        finish();
    }

    @Override
    public void onError() {
        // The activity stays open after an error, so the user can retry either login route.
        if (mLoadDialog != null) {
            if (mLoadDialog.isShowing()) {
                mLoadDialog.dismiss();

            }
        }
    }

    @Override
    protected void onDestroy() {
        // Dismissed before super.onDestroy so the dialog is not left showing when the activity
        // goes away.
        if (mLoadDialog != null) {
            if (mLoadDialog.isShowing()) {
                mLoadDialog.dismiss();

            }
        }
        super.onDestroy();
    }

    @Override
    public void loginSuccess(SHARE_MEDIA platform, String uid, String token, String nickname) {
        // WeChat route: the platform name comes from SHARE_MEDIA.toString(), just as the QQ and
        // Weibo routes do.
        mLoadDialog.show();
        presenter.loadThirdLogin(platform.toString(), uid, token, nickname);
    }

    @Override
    public void loginError(String errorMsg) {
        CustomToast.showToast(this, errorMsg, 2000);
    }

    /**
     * qq登录
     */
    private void qqLogin() {
        // Runs in two stages. The login response supplies the openid and token, and a follow-up
        // getUserInfo call supplies the nickname. loadThirdLogin runs only when both stages report
        // ret 0.
        mTencent.login(this, "all", new IUiListener() {

            @Override
            public void onComplete(Object o) {
                try {
                    JSONObject jsonObject = new JSONObject(o.toString());
                    int ret = jsonObject.getInt("ret");
                    if (ret == 0) {
                        String openID = jsonObject.getString("openid");
                        String accessToken = jsonObject.getString("access_token");
                        String expires = jsonObject.getString("expires_in");
                        // Stores the credentials on mTencent so that getQQToken carries them into
                        // the UserInfo request.
                        mTencent.setOpenId(openID);
                        mTencent.setAccessToken(accessToken, expires);
                        UserInfo info = new UserInfo(LoginActivity.this, mTencent.getQQToken());
                        info.getUserInfo(new IUiListener() {
                            @Override
                            public void onComplete(Object o) {
                                try {
                                    CustomToast.showToast(LoginActivity.this, "授权成功", 2000);
                                    JSONObject json = new JSONObject(o.toString());
                                    int ret = json.getInt("ret");
                                    if (ret == 0) {
                                        mLoadDialog.show();
                                        // The openid and token come from the outer login response;
                                        // only the nickname comes from this response.
                                        presenter.loadThirdLogin(SHARE_MEDIA.QQ.toString(), openID, accessToken, json.get("nickname").toString());
                                    } else {
                                        CustomToast.showToast(LoginActivity.this, "获取用户信息失败", 2000);
                                    }
                                } catch (JSONException e) {
                                    Toast.makeText(LoginActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                                    e.printStackTrace();
                                }
                            }

                            @Override
                            public void onError(UiError uiError) {
                                CustomToast.showToast(LoginActivity.this, "获取用户信息失败", 2000);
                            }

                            @Override
                            public void onCancel() {
                                CustomToast.showToast(LoginActivity.this, "取消获取用户信息", 2000);
                            }
                        });

                    } else {
                        CustomToast.showToast(LoginActivity.this, "授权失败", 2000);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onError(UiError uiError) {
                CustomToast.showToast(LoginActivity.this, "登录错误", 2000);
            }

            @Override
            public void onCancel() {
                CustomToast.showToast(LoginActivity.this, "取消登录", 2000);
            }
        });
    }


    /**
     * 微博授权回调
     */
    class AuthListener implements WeiboAuthListener {
        /**
         * The token is parsed from the callback bundle. The code continues only if isSessionValid
         * is true; an invalid session shows the success toast and then does nothing more.
         */
        @Override
        public void onComplete(Bundle values) {
            Toast.makeText(LoginActivity.this, "授权成功", Toast.LENGTH_SHORT).show();
            // 从 Bundle 中解析 Token
            final Oauth2AccessToken accessToken = Oauth2AccessToken.parseAccessToken(values);
            if (accessToken.isSessionValid()) {
                final String token = values.getString("access_token");
                //授权用户的UID
                final String uid = values.getString("uid");

                // Depends on sinaRetrofit, which initLogin builds only when Weibo configuration
                // exists.
                ApiManager apiManager = sinaRetrofit.create(ApiManager.class);
                Call<User> call = apiManager.getSinaUserInfo(uid, token);
                call.enqueue(new retrofit2.Callback<User>() {
                    @Override
                    public void onResponse(Call<User> requestCall, Response<User> response) {
                        Gson gson = new Gson();
                        JSONObject jsonObject;
                        try {
                            // Re-serialises the User body with Gson so that fields can be read by
                            // their JSON names. The id sent is idstr from this response, not the
                            // uid in the bundle.
                            jsonObject = new JSONObject(gson.toJson(response.body()));
                            mLoadDialog.show();
                            presenter.loadThirdLogin(SHARE_MEDIA.SINA.toString(), jsonObject.get("idstr").toString(), token, jsonObject.get("screen_name").toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }

                    @Override
                    public void onFailure(Call<User> call, Throwable t) {

                    }
                });

            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            Toast.makeText(LoginActivity.this, "授权异常", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel() {
            Toast.makeText(LoginActivity.this, "取消授权", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * 新浪微博Retrofit
     **/
    private Retrofit sinaRetrofit;


}
