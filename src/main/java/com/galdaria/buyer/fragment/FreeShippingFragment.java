/*
 * Shows a pageable, sortable list of goods fetched through GoodsDataPresenter, which reports back
 * through onGoodsData or onError because this fragment is its GoodsDataView. The query lives in
 * the fields page, sorttype, sortway and priceType. Header taps, pull-to-refresh, load-more and
 * the reconnect path in onResume each change those fields and then call initData, which sends the
 * whole query again. The isMore flag is set only by load-more and tells the callbacks whether to
 * append the result or replace the list. The root view is inflated once and reused when the
 * fragment's view is created again.
 */
package com.galdaria.buyer.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.bumptech.glide.Glide;
import com.classic.adapter.CommonRecyclerAdapter;
import com.galdaria.buyer.R;
import com.galdaria.buyer.adapter.CommodityListAdapter;
import com.galdaria.buyer.base.BaseFragment;
import com.galdaria.buyer.model.MainGoods;
import com.galdaria.buyer.model.MainGoodsModel;
import com.galdaria.buyer.presenter.GoodsDataPresenter;
import com.galdaria.buyer.ui.detail.NativeDetailActivity;
import com.galdaria.buyer.ui.message.MessageActivity;
import com.galdaria.buyer.ui.search.SearchActivity;
import com.galdaria.buyer.util.CustomToast;
import com.galdaria.buyer.util.Util;
import com.galdaria.buyer.view.GoodsDataView;
import com.galdaria.buyer.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

/**
 * 包邮片段
 */
public class FreeShippingFragment extends BaseFragment implements GoodsDataView, BGARefreshLayout.BGARefreshLayoutDelegate {
    @BindView(R.id.refreshLayout)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.emptyView)
    EmptyView emptyView;
    @BindView(R.id.imgTop)
    ImageView imgTop;
    @BindView(R.id.txtFengding)
    TextView txtFengding;
    @BindView(R.id.txtBaoyou)
    TextView txtBaoyou;
    @BindView(R.id.imgFengding)
    ImageView imgFengding;
    @BindView(R.id.imgBaoyou)
    ImageView imgBaoyou;
    @BindView(R.id.txtZuixin)
    TextView txtZuixin;
    @BindView(R.id.txtJiage)
    TextView txtJiage;
    @BindView(R.id.txtRenqi)
    TextView txtRenqi;
    @BindView(R.id.txtZhekou)
    TextView txtZhekou;
    private BGARefreshViewHolder refreshViewHolder;
    private View rootView;
    private GoodsDataPresenter presenter;
    /**
     * Direction toggles for the price, goods_sale and rebate sorts: false means the next tap sorts
     * descending and true means ascending. Each flag keeps its value while another sort is chosen,
     * so a later tap on that header picks the direction opposite to its last use.
     */
    private boolean isPrice = false;
    private boolean isRenqi = false;
    private boolean isZhekou = false;
    private CommodityListAdapter adapter;
    /**
     * Backing list that the item click handler indexes by adapter position; onGoodsData either
     * replaces it or extends it.
     */
    private List<MainGoods> list = new ArrayList<>();
    /**
     * Page number sent with each load, starting at 1. Load-more increments it, every reset puts it
     * back to 1, and a failed load-more decrements it.
     */
    private int page = 1;
    private String sorttype = "zuixin";//zuixin综合（最新），goods_sale人气,price  价格
    private String sortway = "desc";//asc升序，desc倒序
    private int priceType = 10;//10包邮20封顶
    /**
     * True only while a load-more request is outstanding; it decides whether onGoodsData appends
     * or replaces.
     */
    private boolean isMore = false;
    /**
     * Running sum of vertical scroll deltas in pixels, used to decide whether imgTop is shown.
     */
    private int mDistance = 0;

    public FreeShippingFragment() {
    }

    public static FreeShippingFragment newInstance() {
        FreeShippingFragment fragment = new FreeShippingFragment();
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // A view can have only one parent, so a rootView kept from an earlier call is detached
        // from its old container before it is returned again; adding it without this would throw.
        // On this path nothing is rebound or reloaded.
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_free_shipping, container, false);
            initView(rootView);
        }
        return rootView;
    }

    private void initView(View view) {
        // The presenter must exist before initData runs at the end of this method.
        // ButterKnife.bind must run before initRefreshLayout and before any other use of the bound
        // views.
        presenter = new GoodsDataPresenter(this);
        ButterKnife.bind(this, view);
        initRefreshLayout();
        // A getListModel value of "2" selects a two-column grid; any other value gives a
        // single-column list. The same value is also handed to the adapter.
        if (getListModel().equals("2")) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                    int spanIndex = params.getSpanIndex();
                    // The left column (span 0) gets padding on its right and the other column gets
                    // it on its left, so the gap between columns is twice goodsItemPadding and the
                    // outer edges get none. Every item also gets top and bottom padding.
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
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Glide image requests pause while the user drags and resume when scrolling stops.
                // During a fling (settling) the previous state is kept.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(getContext()).resumeRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Glide.with(getContext()).pauseRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // dy is positive when scrolling down, so mDistance tracks how far the list sits
                // below its top. For example, scrolling down 350 px shows imgTop with the downtoup
                // animation, and scrolling back up 60 px brings the sum to 290 and hides it again.
                // The visibility checks make each animation run only when the state actually
                // changes.
                mDistance += dy;
                if (mDistance < 300) {
                    if (imgTop.getVisibility() == View.VISIBLE) {
                        imgTop.setVisibility(View.GONE);
                        imgTop.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.uptodown));
                    }
                } else {
                    if (imgTop.getVisibility() == View.GONE) {
                        imgTop.setVisibility(View.VISIBLE);
                        imgTop.startAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.downtoup));
                    }
                }
            }
        });
        // The adapter starts from the same list instance that the click handler below reads with
        // the tapped position.
        adapter = new CommodityListAdapter(getContext(), R.layout.main_list_item2, list, getListModel());
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                Intent intent = new Intent(getContext(), NativeDetailActivity.class);
                intent.putExtra("goodsInfo", list.get(position));
                startActivity(intent);
            }
        });
        // The first load uses page 1 with the default sort and priceType 10.
        initData();
    }

    private void initRefreshLayout() {
        // 为BGARefreshLayout 设置代理
        mRefreshLayout.setDelegate(this);
        // 设置下拉刷新和上拉加载更多的风格     参数1：应用程序上下文，参数2：是否具有上拉加载更多功能
        refreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        // 设置下拉刷新和上拉加载更多的风格
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // 开启下拉刷新
        mRefreshLayout.setPullDownRefreshEnable(true);
    }

    private void initData() {
        // Sends the whole current query. The 10 here is the same count that onGoodsData compares a
        // page against to detect the end of the list.
        presenter.loadGoods(getContext(), getImageModel(), "", "", page, sorttype, sortway, 10, priceType, "0");
    }

    @OnClick({R.id.searchLayout, R.id.searchRight, R.id.imgTop, R.id.linearBaoyou, R.id.linearFengding, R.id.txtZuixin, R.id.rlJiage, R.id.rlRenqi, R.id.rlZhekou})
    void onClick(View view) {
        switch (view.getId()) {
            case R.id.imgTop:
                Util.smoothMoveToPosition(recyclerView, 0);
                break;
            case R.id.searchLayout:
                Intent intent = new Intent(getContext(), SearchActivity.class);
                startActivity(intent);
                break;
            case R.id.searchRight:
                Intent intentM = new Intent(getContext(), MessageActivity.class);
                startActivity(intentM);
                break;
            // Switches priceType between 10 and 20 and swaps the highlight. Page and isMore are
            // reset so the response replaces the list instead of being appended to it.
            case R.id.linearBaoyou:
                imgBaoyou.setImageResource(R.mipmap.label);
                setTextColor(txtBaoyou, R.color.pinkText);
                imgFengding.setImageResource(R.mipmap.fengding_);
                setTextColor(txtFengding, R.color.indicatorTextColor);
                priceType = 10;
                page = 1;
                isMore = false;
                initData();
                Util.smoothMoveToPosition(recyclerView, 0);
                break;
            case R.id.linearFengding:
                imgBaoyou.setImageResource(R.mipmap.label_);
                setTextColor(txtBaoyou, R.color.indicatorTextColor);
                imgFengding.setImageResource(R.mipmap.fengding);
                setTextColor(txtFengding, R.color.pinkText);
                priceType = 20;
                page = 1;
                isMore = false;
                initData();
                Util.smoothMoveToPosition(recyclerView, 0);
                break;
            // Choosing zuixin resets the other three sort icons to the neutral image and always
            // sorts descending; no toggle applies to it.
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
                // The first tap sorts by price descending and the next tap ascending, alternating
                // from then on. For example, two taps end with asc and the sort_up icon.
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
                // Same alternation as price, applied to the goods_sale sort.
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
                // Same alternation, applied to the rebate sort.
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
     * Any change of sort restarts paging at page 1 before loading, and its page replaces the list.
     */
    private void paixu(String sType, String sWay) {
        page = 1;
        isMore = false;
        sorttype = sType;
        sortway = sWay;
        initData();
    }

    private void setTextColor(TextView view, int id) {
        view.setTextColor(ContextCompat.getColor(getContext(), id));
    }

    private void setTextDrawable(TextView view, int id) {
        // setCompoundDrawables draws the drawable within its own bounds, so the bounds are first
        // set to its minimum size; without them the icon would not be drawn. The icon goes on the
        // right of the text.
        Drawable drawable = ContextCompat.getDrawable(getContext(), id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onGoodsData(MainGoodsModel model) {
        // In append mode, a page shorter than 10 items is taken as the last one and a toast
        // reports that all goods are loaded. For example, a page of 7 shows the toast and a page
        // of 10 does not.
        if (isMore) {
            if (model.getGoodsArray().size() < 10) {
                CustomToast.showToast(getContext(), "全部商品加载完成", 2000);
            }
            list.addAll(model.getGoodsArray());
            isMore = false;
        } else {
            // Otherwise the adapter is cleared and list is pointed at the new result, so item
            // clicks read from the new page.
            adapter.clear();
            list = model.getGoodsArray();
        }
        // Both branches then add the received items to the adapter.
        adapter.addAll(model.getGoodsArray());
        // Stops the pull-down indicator in every case; endLoadingMore is called only when a
        // load-more is active.
        mRefreshLayout.endRefreshing();
        if (mRefreshLayout.isLoadingMore()) {
            mRefreshLayout.endLoadingMore();
        }
    }

    @Override
    public void onError() {
        // On failure the indicators are stopped, and a failed load-more gives its page back, so
        // the next one asks for it again.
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
        // Pull-to-refresh always restarts at page 1 in replace mode.
        isMore = false;
        page = 1;
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true tells BGARefreshLayout that a load is under way, so its footer stays
        // until onGoodsData or onError ends it.
        isMore = true;
        page++;
        initData();
        return true;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Without a network connection the empty view shows the error message. Once connected
        // again, the view is hidden, and the first page is reloaded only if nothing was loaded
        // before.
        if (!Util.isNetworkConnected(getContext())) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setTxtMsg(getResources().getString(R.string.network_error));
        } else {
            if (emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
                if (list.size() == 0) {
                    isMore = false;
                    page = 1;
                    initData();
                }
            }
        }
    }
}
