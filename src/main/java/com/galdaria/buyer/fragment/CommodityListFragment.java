/*
 * Shows the goods of one category in a list with pull-to-refresh and load-more, fetching 10 items
 * per page through GoodsDataPresenter. A pull-down, a sort event from RxBus or a rebuilt view
 * starts again at page 1 and replaces the items; load-more asks for the next page and appends it.
 * After its view is built, the page tells the parent fragment through LoadFinishCallback. A
 * back-to-top button appears once the scroll has gone 300 px down.
 */
package com.galdaria.buyer.fragment;

import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;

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
import com.galdaria.buyer.model.ClassifyData;
import com.galdaria.buyer.model.MainGoods;
import com.galdaria.buyer.model.MainGoodsModel;
import com.galdaria.buyer.presenter.GoodsDataPresenter;
import com.galdaria.buyer.ui.category.SortModel;
import com.galdaria.buyer.ui.detail.NativeDetailActivity;
import com.galdaria.buyer.util.CustomToast;
import com.galdaria.buyer.util.RxBus;
import com.galdaria.buyer.util.Util;
import com.galdaria.buyer.view.GoodsDataView;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

public class CommodityListFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate, GoodsDataView {
    @BindView(R.id.refreshLayout)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.imgTop)
    ImageView imgTop;

    private CommodityListAdapter adapter;

    /**
     * Item clicks read from this list by position, so it must match the adapter; a fresh load
     * replaces it with the server list, and load-more appends to it.
     */
    private List<MainGoods> list = new ArrayList<>();

    private BGARefreshViewHolder refreshViewHolder;

    private GoodsDataPresenter presenter;

    /**
     * One-based page number sent to the presenter; it is reset to 1 on refresh, on a sort change
     * and when the view is rebuilt.
     */
    private int page = 1;

    /**
     * The starting sort matches the Latest label; each SortModel event replaces it.
     */
    private String sorttype = "zuixin";
    private String sortway = "desc";

    /**
     * True while a load-more request is outstanding; it tells onGoodsData to append and onError to
     * give the page back.
     */
    private boolean isMore = false;

    /**
     * Running total of vertical scroll in pixels, which decides when the back-to-top button shows.
     */
    private int mDistance = 0;

    private LoadFinishCallback callback;

    private Disposable disposable;

    public interface LoadFinishCallback {
        void onFinish();
    }

    //分类实体类
    private ClassifyData classifyData;

    /**
     * The category travels in the arguments bundle, so it survives the fragment being recreated;
     * onCreate reads it back.
     */
    public static Fragment newInstance(ClassifyData classData) {
        CommodityListFragment fragment = new CommodityListFragment();

        Bundle args = new Bundle();
        args.putSerializable("classdata", classData);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        classifyData = (ClassifyData) getArguments().getSerializable("classdata");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_commoditylist, container, false);
        initView(view);
        return view;
    }

    private void initView(View view) {
        // The parent fragment must implement LoadFinishCallback or this cast throws; with no
        // parent fragment, callback is null and the notice is skipped.
        callback = (LoadFinishCallback) getParentFragment();
        presenter = new GoodsDataPresenter(this);

        ButterKnife.bind(this, view);
        initRefreshLayout();

        // List mode "2" gives a two-column grid and any other value gives a single column; the
        // same mode goes to the adapter.
        if (getListModel().equals("2")) {
            recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // The left column is padded at the top, right and bottom, and the right column
                    // at the left, top and bottom, so the gap between the two columns is twice the
                    // padding.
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
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Image loads pause while the user drags and resume when scrolling stops; the
                // settling state after a fling changes nothing.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(getContext()).resumeRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Glide.with(getContext()).pauseRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                //滑动时会回调此方法（多次），dy值为此次滑动的距离；利用这个dy值，进行累加
                mDistance = mDistance + dy;
                // The button shows once the total reaches 300 px and hides below that. For
                // example, scrolls of 200 and then 150 make 350 and show it, and a scroll of -100
                // brings it to 250 and hides it. The visibility checks let each animation run only
                // on a change.
                if (mDistance < 300) {
                    //小于300，隐藏
                    if (imgTop.getVisibility() == View.VISIBLE) {
                        imgTop.setVisibility(View.GONE);
                        imgTop.startAnimation(AnimationUtils.loadAnimation(getContext(),
                                R.anim.uptodown));
                    }
                } else {
                    //不小于300，显示
                    if (imgTop.getVisibility() == View.GONE) {
                        imgTop.setVisibility(View.VISIBLE);
                        imgTop.startAnimation(AnimationUtils.loadAnimation(getContext(),
                                R.anim.downtoup));
                    }
                }
            }
        });

        adapter = new CommodityListAdapter(getContext(), R.layout.main_list_item2, list, getListModel());
        recyclerView.setAdapter(adapter);
        // The position indexes list, so list must hold the same items in the same order as the
        // adapter.
        adapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, final int position) {
                Intent intent = new Intent(getContext(), NativeDetailActivity.class);
                intent.putExtra("goodsInfo", list.get(position));
                startActivity(intent);
            }
        });

        // Lets the parent apply a pending tab selection now that this page's view exists.
        if(callback!=null){
            callback.onFinish();
        }

        //rx类型传递
        disposable = RxBus.getInstance().register(SortModel.class).subscribe(new Consumer<SortModel>() {
            @Override
            public void accept(SortModel sortModel) throws Exception {
                page = 1;
                isMore = false;
                sorttype = sortModel.getSorttype();
                sortway = sortModel.getSortway();
                initData();
                }
            });
        // A page that comes back into the pager loads from its first page again.
        page = 1;
        initData();
    }

    @OnClick(R.id.imgTop)
    void onClick() {
        Util.smoothMoveToPosition(recyclerView, 0);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Stops following the sort bar; the next onCreateView subscribes again.
        disposable.dispose();
    }

    private void initRefreshLayout() {
        mRefreshLayout.setDelegate(this);
        refreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        mRefreshLayout.setPullDownRefreshEnable(true);
    }

    private void initData() {
        // Asks for 10 items from the current page of this category with the current sort; the
        // answer arrives in onGoodsData or onError.
        presenter.loadGoods(getContext(), getImageModel(), "", "", page, sorttype, sortway, 10, 0, classifyData.getClassID());
    }


    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull-down starts again at page 1, and the result replaces the items.
        isMore = false;
        page = 1;
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning true keeps the layout in its loading-more state until endLoadingMore is
        // called.
        isMore = true;
        page++;
        initData();
        return true;
    }

    @Override
    public void onGoodsData(MainGoodsModel model) {
        if (isMore) {
            // Fewer than 10 items means the last page was reached; for example, page 3 returning 4
            // items shows the toast, and those 4 are still appended.
            if (model.getGoodsArray().size() < 10) {
                CustomToast.showToast(getContext(), "全部商品加载完成", 2000);
            }
            list.addAll(model.getGoodsArray());
            isMore = false;
        } else {
            // A fresh load empties the adapter and points list at the new result.
            adapter.clear();
            list = model.getGoodsArray();
        }
        adapter.addAll(model.getGoodsArray());
        // Refreshing is always ended, while load-more is ended only when it is in progress.
        mRefreshLayout.endRefreshing();
        if (mRefreshLayout.isLoadingMore()) {
            mRefreshLayout.endLoadingMore();
        }
    }

    @Override
    public void onError() {
        // Stops both indicators and leaves the shown items unchanged. A failed load-more gives its
        // page back, so the next one asks for it again.
        if (isMore) {
            isMore = false;
            page--;
        }
        mRefreshLayout.endRefreshing();
        if (mRefreshLayout.isLoadingMore()) {
            mRefreshLayout.endLoadingMore();
        }
    }
}
