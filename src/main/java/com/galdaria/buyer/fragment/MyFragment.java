/*
 * Shows the account page. On each resume it either clears the header for a signed-out user or asks
 * UserInfoPresenter for the profile, which arrives in onUserInfo and is also stored in the shared
 * Api.info. Sign-in to the app is judged by whether getKey() is empty. The separate AlibcLogin
 * session decides whether order taps open orders through AlibcUtils or start that login first. The
 * presenter and AlibcUtils are created in onAttach, so both exist before the view is built and
 * before any click arrives.
 */
package com.galdaria.buyer.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ali.auth.third.core.model.Session;
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.TradeResult;
import com.galdaria.buyer.R;
import com.galdaria.buyer.base.BaseFragment;
import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.model.UserInfo;
import com.galdaria.buyer.presenter.UserInfoPresenter;
import com.galdaria.buyer.ui.CurrencyWebActivity;
import com.galdaria.buyer.ui.message.MessageActivity;
import com.galdaria.buyer.ui.my.AboutActivity;
import com.galdaria.buyer.ui.my.CollectionActivity;
import com.galdaria.buyer.ui.my.LoginActivity;
import com.galdaria.buyer.ui.my.SettingActivity;
import com.galdaria.buyer.ui.my.SigninActivity;
import com.galdaria.buyer.util.AlibcUtils;
import com.galdaria.buyer.util.CustomToast;
import com.galdaria.buyer.util.ResourcesUtil;
import com.galdaria.buyer.view.UserInfoView;

/**
 * 我的片段
 */
public class MyFragment extends BaseFragment implements UserInfoView, AlibcTradeCallback {
    @BindView(R.id.linearlayout)
    LinearLayout linearlayout;
    @BindView(R.id.txtAccount)
    TextView txtAccount;
    @BindView(R.id.txtVip)
    TextView txtVip;
    @BindView(R.id.txtSignin)
    TextView txtSignin;
    @BindView(R.id.txtIntegralNum)
    TextView txtIntegralNum;
    @BindView(R.id.txtCollNum)
    TextView txtCollNum;
    @BindView(R.id.line)
    View line;
    @BindView(R.id.rlIntegralMall)
    RelativeLayout rlIntegralMall;
    @BindView(R.id.txtAliLogin)
    TextView txtAliLogin;

    private View rootView;
    private UserInfoPresenter presenter;
    private AlibcUtils alibcUtils;

    public MyFragment() {
    }

    public static MyFragment newInstance() {
        MyFragment fragment = new MyFragment();
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        presenter = new UserInfoPresenter(this);
        alibcUtils = new AlibcUtils();
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A rootView kept from an earlier call is detached from its old parent and reused, because
        // a view can have only one parent; initView does not run again.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_my, container, false);
            initView(rootView);
        }
        return rootView;
    }

    private void initView(View view) {
        ButterKnife.bind(this, view);
        //是否开启积分功能
        if (!getResources().getBoolean(ResourcesUtil.getBooleanId(getContext(), "has_integral"))) {
            rlIntegralMall.setVisibility(View.GONE);
            line.setVisibility(View.GONE);
            txtSignin.setVisibility(View.GONE);
        }
    }

    @OnClick({R.id.txtSignin, R.id.linear, R.id.imgSetting, R.id.noPayLayout, R.id.noSendLayout, R.id.noGetLayout, R.id.allOrderLayout, R.id.rlIntegralMall, R.id.rlCollection, R.id.rlMessage, R.id.rlAliLogin, R.id.rlAbout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.txtSignin:
                Intent intent = new Intent(getContext(), SigninActivity.class);
                startActivity(intent);
                break;
            case R.id.linear:
                // Tapping the header opens login only when there is no key; a signed-in user gets
                // no action from this tap.
                if (TextUtils.isEmpty(getKey())) {
                    Intent intent1 = new Intent(getContext(), LoginActivity.class);
                    startActivity(intent1);
                }
                break;
            case R.id.imgSetting:
                Intent intent2 = new Intent(getContext(), SettingActivity.class);
                startActivity(intent2);
                break;
            // The order entries pass types 1, 2 and 3, and 0 for all orders, to showOrderByType.
            case R.id.noPayLayout:
                showOrderByType(1);
                break;
            case R.id.noSendLayout:
                showOrderByType(2);
                break;
            case R.id.noGetLayout:
                showOrderByType(3);
                break;
            case R.id.allOrderLayout:
                showOrderByType(0);
                break;
            case R.id.rlIntegralMall:
                // This entry needs a key. The page address is Api.BASE_URL plus the path, with the
                // key as a query parameter. Without a key, the login screen opens instead.
                if (!TextUtils.isEmpty(getKey())) {
                    Intent web = new Intent(getContext(), CurrencyWebActivity.class);
                    web.putExtra("webTitle", "积分商城");
                    web.putExtra("webUrl", Api.BASE_URL + "index.php/api/integral/exemptLogin?key=" + getKey());
                    web.putExtra("postUrl", 1);
                    startActivity(web);
                } else {
                    onLogin();
                }
                break;
            case R.id.rlCollection:
                if (!TextUtils.isEmpty(getKey())) {
                    Intent coll = new Intent(getContext(), CollectionActivity.class);
                    startActivity(coll);
                } else {
                    onLogin();
                }
                break;
            case R.id.rlMessage:
                Intent intent4 = new Intent(getContext(), MessageActivity.class);
                startActivity(intent4);
                break;
            case R.id.rlAliLogin:
                // Toggles the AlibcLogin session: it logs in when absent and logs out when
                // present, and the result arrives in the login and logout callbacks below.
                if (!AlibcLogin.getInstance().isLogin()) {
                    presenter.getAliLogin(getActivity());
                } else {
                    presenter.getAliLogout(getActivity());
                }
                break;
            case R.id.rlAbout:
                Intent intent3 = new Intent(getContext(), AboutActivity.class);
                startActivity(intent3);
                break;
        }
    }

    private void showOrderByType(int orderType) {
        // Without an AlibcLogin session, only the login is started and the orders are not opened
        // afterwards, so the user must tap again. With a session, this fragment is passed as the
        // trade callback.
        if (!AlibcLogin.getInstance().isLogin())
            presenter.getAliLogin(getActivity());
        else
            alibcUtils.showOrderByType(getActivity(), orderType, this);
    }

    private void onLogin() {
        Intent intent = new Intent(getContext(), LoginActivity.class);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume, so a login or logout done in another screen shows up when the
        // user returns here.
        if (TextUtils.isEmpty(getKey())) {
            linearlayout.setVisibility(View.INVISIBLE);
            txtAccount.setText("登陆/注册");
            txtIntegralNum.setText("");
            txtCollNum.setText("");
        } else {
            presenter.loadUserInfo(getContext(), getKey());
        }
        if (AlibcLogin.getInstance().isLogin()) {
            txtAliLogin.setText("注销淘宝登陆");
        } else {
            txtAliLogin.setText("登陆淘宝");
        }
    }

    @Override
    public void onUserInfo(UserInfo model) {
        // The profile is stored in the static Api.info first, so other code reading it sees the
        // latest values; the text fields then read back from it.
        Api.info = model;
        linearlayout.setVisibility(View.VISIBLE);
        txtAccount.setText(Api.info.getNickName());
        txtVip.setText(Api.info.getLevelName());
        txtIntegralNum.setText(Api.info.getIntegral());
        txtCollNum.setText(Api.info.getCollect());
    }

    @Override
    public void onLoginSuccess(Session session) {
        // Login and logout callbacks only show a toast and update the toggle label; onResume
        // derives the same label again from isLogin.
        CustomToast.showToast(getContext(), "登陆成功", 2000);
        txtAliLogin.setText("注销淘宝登陆");
    }

    @Override
    public void onLoginFailure(int code, String msg) {
        CustomToast.showToast(getContext(), "登陆失败", 2000);
    }

    @Override
    public void onLogoutSuccess() {
        CustomToast.showToast(getContext(), "已注销", 2000);
        txtAliLogin.setText("登陆淘宝");
    }

    @Override
    public void onLogoutFailure(int code, String msg) {
        CustomToast.showToast(getContext(), "注销失败", 2000);
    }

    @Override
    public void onTradeSuccess(TradeResult tradeResult) {
    }

    @Override
    public void onFailure(int i, String s) {
    }
}
