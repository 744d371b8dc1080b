/*
 * Shows goods matching a search keyword, taken from the launching intent, in a RecyclerView with
 * pull-to-refresh, load-more and sort tabs. Every request goes through initData to
 * GoodsDataPresenter, and the presenter answers through onGoodsData or onError. The fields page,
 * isMore, sorttype and sortway hold the request state shared by the tabs, the refresh delegate and
 * the response handler. Callers must set isMore and page before calling initData, because the
 * response handler reads isMore to decide whether to append the page or replace the list.
 */
package com.galdaria.buyer.ui.search;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.bumptech.glide.Glide;
import com.classic.adapter.CommonRecyclerAdapter;
import com.galdaria.buyer.R;
import com.galdaria.buyer.adapter.CommodityListAdapter;
import com.galdaria.buyer.base.BaseActivity;
import com.galdaria.buyer.model.MainGoods;
import com.galdaria.buyer.model.MainGoodsModel;
import com.galdaria.buyer.presenter.GoodsDataPresenter;
import com.galdaria.buyer.ui.detail.NativeDetailActivity;
import com.galdaria.buyer.util.CustomToast;
import com.galdaria.buyer.util.Util;
import com.galdaria.buyer.view.GoodsDataView;

import java.util.ArrayList;
import java.util.List;

/**
 * Acts as both the presenter's view, receiving loaded goods or a failure, and the refresh layout's
 * delegate for pull-down and load-more gestures.
 */
public class SearchResultActivity extends BaseActivity implements GoodsDataView, BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.refreshLayout)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.txtZuixin)
    TextView txtZuixin;
    @BindView(R.id.txtJiage)
    TextView txtJiage;
    @BindView(R.id.txtRenqi)
    TextView txtRenqi;
    @BindView(R.id.txtZhekou)
    TextView txtZhekou;

    @BindView(R.id.imgTop)
    ImageView imgTop;

    private CommodityListAdapter adapter;
    private GoodsDataPresenter presenter;
    private BGARefreshViewHolder refreshViewHolder;
    /**
     * Backs item clicks: a fresh first page replaces it, and load-more appends to it.
     */
    private List<MainGoods> list = new ArrayList<>();
    /**
     * One-based page number sent with every request. Refresh, a sort change or a new keyword
     * resets it to 1, load-more increments it, and a failed load-more decrements it again.
     */
    private int page = 1;
    /**
     * The defaults match the highlighted "latest" tab, sorted descending.
     */
    private String sorttype = "zuixin";
    private String sortway = "desc";
    /**
     * True only while a load-more request is pending, so that onGoodsData appends instead of
     * replacing.
     */
    private boolean isMore = false;
    /**
     * Per-tab direction toggles: false means the next tap sorts descending. Choosing another tab
     * does not reset them, so returning to a tab continues its own alternation.
     */
    private boolean isPrice = false;
    private boolean isRenqi = false;
    private boolean isZhekou = false;
    private String keyword;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created before initView, because initView ends in initData, which uses the presenter.
        presenter = new GoodsDataPresenter(this);
        // Kept as given, even if the extra is absent, and sent unchanged with every request.
        keyword = getIntent().getStringExtra("keyword");
        initView();
    }

    private void initView() {
        initRefreshLayout();
        // A value of "2" selects a two-column grid and anything else a single-column list; the
        // same value goes to the adapter so its item layout matches.
        if (getListModel().equals("2")) {
            recyclerView.setLayoutManager(new GridLayoutManager(this, 2));
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Span index 0 is the left column, which gets padding on its right; the right
                    // column gets padding on its left. With padding p, this leaves a 2p gap
                    // between columns and between rows.
                    GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                    int spanIndex = params.getSpanIndex();
                    if (spanIndex == 0) {
                        outRect.top = getResources().getDimensionPixelSize(R.dimen.goodsItemPadding);
                        outRect.right = getResources().getDimensionPixelSize(R.dimen.goodsItemPadding);
                        outRect.bottom = getResources().getDimensionPixelSize(R.dimen.goodsItemPadding);
                    } else {
                        outRect.left = getResources().getDimensionPixelSize(R.dimen.goodsItemPadding);
                        outRect.top = getResources().getDimensionPixelSize(R.dimen.goodsItemPadding);
                        outRect.bottom = getResources().getDimensionPixelSize(R.dimen.goodsItemPadding);
                    }
                }
            });
        } else {
            recyclerView.setLayoutManager(new LinearLayoutManager(this));
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loads pause while the finger drags and resume when scrolling stops. A
                // fling (settling) changes nothing, so requests paused by a drag stay paused until
                // idle.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(SearchResultActivity.this).resumeRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Glide.with(SearchResultActivity.this).pauseRequests();
                }
            }

            // Running sum of vertical scroll deltas, with down as positive, used as the distance
            // from the top. Only scroll events change it.
            private int mDistance = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mDistance = mDistance + dy;
                // Under 300 px from the top the back-to-top button hides, and at 300 or more it
                // shows. The visibility checks make each animation play once per change rather
                // than on every scroll frame.
                if (mDistance < 300) {
                    if (imgTop.getVisibility() == View.VISIBLE) {
                        imgTop.setVisibility(View.GONE);
                        imgTop.startAnimation(AnimationUtils.loadAnimation(SearchResultActivity.this, R.anim.uptodown));
                    }
                } else {
                    if (imgTop.getVisibility() == View.GONE) {
                        imgTop.setVisibility(View.VISIBLE);
                        imgTop.startAnimation(AnimationUtils.loadAnimation(SearchResultActivity.this, R.anim.downtoup));
                    }
                }
            }
        });
        // Built over the same list object and list mode chosen above.
        adapter = new CommodityListAdapter(this, R.layout.main_list_item2, list, getListModel());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh, View v, int position) {
                Intent intent = new Intent(SearchResultActivity.this, NativeDetailActivity.class);
                // Position indexes list directly, so list must stay in step with what the adapter
                // shows.
                intent.putExtra("goodsInfo", list.get(position));
                startActivity(intent);
            }
        });
        initData();
    }

    private void initRefreshLayout() {
        mRefreshLayout.setDelegate(this);
        // The true argument enables the load-more footer, which triggers
        // onBGARefreshLayoutBeginLoadingMore.
        refreshViewHolder = new BGANormalRefreshViewHolder(this, true);

        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.setPullDownRefreshEnable(true);
    }

    private void initData() {
        // Sends the current keyword, page and sort with a page size of 10. The other literal
        // arguments are the same on every request. The 10 matches the short-page check in
        // onGoodsData.
        presenter.loadGoods(this, getImageModel(), "4", keyword, page, sorttype, sortway, 10, 0, "0");
    }

    @Override
    protected int getRootView() {
        return R.layout.activity_search_result;
    }

    /**
     * Each sort tab turns its own text pink and greys the others, resets the other arrows to the
     * neutral sort icon, reloads from page 1 through paixu and scrolls back to the top.
     */
    @OnClick({R.id.searchLayout, R.id.ivBack, R.id.txtZuixin, R.id.rlJiage,
            R.id.rlRenqi, R.id.rlZhekou, R.id.imgTop})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.searchLayout:
                Intent intent = new Intent(this, SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.ivBack:
                finish();
                break;
            case R.id.imgTop:
                Util.smoothMoveToPosition(recyclerView, 0);
                break;
            // "Latest" always sorts descending and shows no arrow of its own.
            case R.id.txtZuixin:
                setTextColor(txtZuixin, R.color.pinkText);
                setTextColor(txtJiage, R.color.indicatorTextColor);
                setTextColor(txtRenqi, R.color.indicatorTextColor);
                setTextColor(txtZhekou, R.color.indicatorTextColor);

                setTextDrawable(txtJiage, R.mipmap.sort);
                setTextDrawable(txtRenqi, R.mipmap.sort);
                setTextDrawable(txtZhekou, R.mipmap.sort);
                paixu("zuixin", "desc");
                Util.smoothMoveToPosition(recyclerView, 0);
                break;
            case R.id.rlJiage:
                setTextColor(txtZuixin, R.color.indicatorTextColor);
                setTextColor(txtJiage, R.color.pinkText);
                setTextColor(txtRenqi, R.color.indicatorTextColor);
                setTextColor(txtZhekou, R.color.indicatorTextColor);

                // The first tap sorts descending with a down arrow and the next sorts ascending
                // with an up arrow, so three taps give desc, asc, desc.
                if (!isPrice) {
                    setTextDrawable(txtJiage, R.mipmap.sort_down);
                    isPrice = true;
                    paixu("price", "desc");
                } else {
                    setTextDrawable(txtJiage, R.mipmap.sort_up);
                    isPrice = false;
                    paixu("price", "asc");
                }
                setTextDrawable(txtRenqi, R.mipmap.sort);
                setTextDrawable(txtZhekou, R.mipmap.sort);
                Util.smoothMoveToPosition(recyclerView, 0);
                break;
            case R.id.rlRenqi:
                setTextColor(txtZuixin, R.color.indicatorTextColor);
                setTextColor(txtJiage, R.color.indicatorTextColor);
                setTextColor(txtRenqi, R.color.pinkText);
                setTextColor(txtZhekou, R.color.indicatorTextColor);

                if (!isRenqi) {
                    setTextDrawable(txtRenqi, R.mipmap.sort_down);
                    isRenqi = true;
                    paixu("goods_sale", "desc");
                } else {
                    setTextDrawable(txtRenqi, R.mipmap.sort_up);
                    isRenqi = false;
                    paixu("goods_sale", "asc");
                }
                setTextDrawable(txtJiage, R.mipmap.sort);
                setTextDrawable(txtZhekou, R.mipmap.sort);
                Util.smoothMoveToPosition(recyclerView, 0);
                break;
            case R.id.rlZhekou:
                setTextColor(txtZuixin, R.color.indicatorTextColor);
                setTextColor(txtJiage, R.color.indicatorTextColor);
                setTextColor(txtRenqi, R.color.indicatorTextColor);
                setTextColor(txtZhekou, R.color.pinkText);

                setTextDrawable(txtJiage, R.mipmap.sort);
                setTextDrawable(txtRenqi, R.mipmap.sort);
                if (!isZhekou) {
                    setTextDrawable(txtZhekou, R.mipmap.sort_down);
                    isZhekou = true;
                    paixu("rebate", "desc");
                } else {
                    setTextDrawable(txtZhekou, R.mipmap.sort_up);
                    isZhekou = false;
                    paixu("rebate", "asc");
                }
                Util.smoothMoveToPosition(recyclerView, 0);
                break;
        }
    }

    /**
     * Starts a fresh query: page 1 with isMore cleared, so the response replaces the list instead
     * of appending to it.
     */
    private void paixu(String sType, String sWay) {
        page = 1;
        isMore = false;
        sorttype = sType;
        sortway = sWay;
        initData();
    }

    private void setTextColor(TextView view, int id) {
        view.setTextColor(ContextCompat.getColor(this, id));
    }

    private void setTextDrawable(TextView view, int id) {
        Drawable drawable = ContextCompat.getDrawable(this, id);
        // setCompoundDrawables draws a drawable only if its bounds are already set, so they are
        // sized here to its intrinsic minimum.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onGoodsData(MainGoodsModel model) {
        // Append path for load-more. A page with fewer than 10 items means the results are
        // exhausted, so the "all goods loaded" toast appears. For example, 7 items on page 3 ends
        // the results.
        if (isMore) {
            if (model.getGoodsArray().size() < 10) {
                CustomToast.showToast(this, "全部商品加载完成", 2000);
            }
            list.addAll(model.getGoodsArray());
            isMore = false;
        } else {
            // Replace path for page 1 after a refresh, sort or new keyword. An empty result shows
            // the "no matching goods found" toast.
            adapter.clear();
            list = model.getGoodsArray();
            if (model.getGoodsArray().size() == 0) {
                CustomToast.showToast(this, "没有搜索到相关商品", 2000);
            }
        }
        adapter.addAll(model.getGoodsArray());
        // Both indicators are ended whichever request this was; endLoadingMore is called only if a
        // load-more is actually running.
        mRefreshLayout.endRefreshing();
        if (mRefreshLayout.isLoadingMore()) {
            mRefreshLayout.endLoadingMore();
        }
    }

    @Override
    public void onError() {
        // Both indicators are ended on failure as well, so a failed request does not leave a
        // spinner running. A failed load-more gives its page back, so the next one asks again.
        if (isMore) {
            isMore = false;
            page--;
        }
        mRefreshLayout.endRefreshing();
        if (mRefreshLayout.isLoadingMore()) {
            mRefreshLayout.endLoadingMore();
        }
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // Pull-down reloads page 1 with the current keyword and sort.
        isMore = false;
        page = 1;
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // isMore is set before the request so the response appends. Returning true keeps the
        // layout in its loading-more state until onGoodsData or onError ends it.
        isMore = true;
        page++;
        initData();
        return true;
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // A new intent brings a new keyword. The current sort is kept, and the request restarts at
        // page 1 so the results replace the old list.
        super.onNewIntent(intent);
        if (intent != null) {
            keyword = intent.getStringExtra("keyword");
            page = 1;
            isMore = false;
            initData();
        }
    }
}
