/*
 * Runs the sign-in screen, where a daily sign-in is claimed and a points ranking is shown in
 * pages. Whether the user has signed in already and their point total come from Api.info, which
 * must be set before the screen opens. SigninPresenter performs the sign-in and ranking requests
 * and reports back through onSignin and onRanking. The page counter and isUpdata decide whether a
 * ranking reply adds to the list or replaces it. Only load-more is enabled on the refresh layout.
 */
package com.galdaria.buyer.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.galdaria.buyer.MainActivity;
import com.galdaria.buyer.R;
import com.galdaria.buyer.adapter.IntegralRankingAdapter;
import com.galdaria.buyer.base.BaseActivity;
import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.model.ClassIntent;
import com.galdaria.buyer.model.IntegralModel;
import com.galdaria.buyer.model.SigninData;
import com.galdaria.buyer.presenter.SigninPresenter;
import com.galdaria.buyer.util.RxBus;
import com.galdaria.buyer.view.SigninView;
import com.galdaria.buyer.widget.MenuPopupWindow;

import java.util.List;

/**
 * 签到
 */
public class SigninActivity extends BaseActivity implements MenuPopupWindow.MenuSelectCallback, SigninView, BGARefreshLayout.BGARefreshLayoutDelegate {

    @BindView(R.id.titleView)
    View titleView;
    @BindView(R.id.txtSignin)
    TextView txtSignin;
    @BindView(R.id.txtIntegral)
    TextView txtIntegral;
    @BindView(R.id.integralRecyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.imgMore)
    ImageView imgMore;
    @BindView(R.id.refreshLayout)
    BGARefreshLayout mRefreshLayout;

    private MenuPopupWindow popupWindow;
    private SigninPresenter presenter;
    private IntegralRankingAdapter adapter;
    private BGARefreshViewHolder refreshViewHolder;

    /**
     * The ranking page to request next. It starts at 1, rises with each load-more and returns to 1
     * after a sign-in.
     */
    private int page = 1;
    /**
     * Set after a sign-in so the next ranking reply replaces the list instead of being appended,
     * then cleared once that reply is handled.
     */
    private boolean isUpdata = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new SigninPresenter(this);
        imgMore.setVisibility(View.VISIBLE);
        popupWindow = new MenuPopupWindow(SigninActivity.this);
        initRefreshLayout();
        //已签到时显示积分总量
        if (!Api.info.getSigned().equals("0")) {
            txtSignin.setText("已签到");
            txtIntegral.setText("积分总量：" + Api.info.getIntegral());
        }
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new IntegralRankingAdapter(this, R.layout.integral_ranking_item);
        recyclerView.setAdapter(adapter);
        presenter.loadRanking(page);
    }

    private void initRefreshLayout() {
        mRefreshLayout.setDelegate(this);
        refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        //关闭下拉刷新
        mRefreshLayout.setPullDownRefreshEnable(false);
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_signin;
    }

    @OnClick({R.id.imgBack, R.id.imgMore, R.id.txtSignin})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.txtSignin:
                // Signing in is requested only while Api.info still reads "0", so tapping again
                // after signing in sends no request.
                if (Api.info.getSigned().equals("0")) {//未签到
                    presenter.loadSignin(this, getKey());
                }
                break;
            case R.id.imgMore://弹出菜单
                if (popupWindow != null) {
                    popupWindow.showAsDropDown(titleView);
                }
                break;
        }
    }


    @Override
    public void setMenuposition(int position) {
        ClassIntent model = new ClassIntent();
        model.setTag(position);
        RxBus.getInstance().post(model);
        Intent intent = new Intent(SigninActivity.this, MainActivity.class);
        startActivity(intent);
    }

    @Override
    public void onSignin(SigninData model) {
        txtSignin.setText("已签到");
        // Both values are numeric strings added together: 5 points earned plus a stored 120 shows
        // 125. Api.info itself is not changed here.
        int scores = Integer.parseInt(model.getIntegral()) + Integer.parseInt(Api.info.getIntegral());
        txtIntegral.setText("积分总量：" + scores);
        page = 1;
        isUpdata = true;
        // Reloading from page 1 with isUpdata set replaces the old ranking so it reflects the new
        // points.
        presenter.loadRanking(page);
    }

    @Override
    public void onRanking(List<IntegralModel> model) {
        if (isUpdata) {
            adapter.clear();
            isUpdata = false;
        }
        adapter.addAll(model);
        // Ending load-more here releases the footer that was started in
        // onBGARefreshLayoutBeginLoadingMore. Replies to the first or post-sign-in load skip this
        // step.
        if (mRefreshLayout.isLoadingMore()) {
            mRefreshLayout.endLoadingMore();
        }
    }

    /**
     * 下拉刷新
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    /**
     * 加载更多
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true keeps the layout in its loading-more state until onRanking calls
        // endLoadingMore.
        page++;
        presenter.loadRanking(page);
        return true;
    }
}
