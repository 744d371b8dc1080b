/*
 * Builds the home screen: a header with a banner carousel, a category grid, a grid of recommended
 * subjects and a summary line, all shown above a paged, sortable goods list in one RecyclerView.
 * initData asks MainDataPresenter for the header data and the first goods page, and the presenter
 * answers through onMainHeadData, onMainGoodsData or onError. Fresh results fill the adapters and
 * set completion flags, and saveDbData writes them to the local DAOs three seconds later. On a
 * failed refresh, showDbData rebuilds the screen from that cache. The accumulated scroll distance
 * drives the top bar's opacity, the back-to-top button and a sticky sort bar, whose threshold
 * getTop measures. The sort buttons change sorttype and sortway and reload from page 1.
 */
package com.galdaria.buyer.fragment;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.bumptech.glide.Glide;
import com.classic.adapter.CommonRecyclerAdapter;
import com.google.zxing.activity.CaptureActivity;
import com.galdaria.buyer.MainActivity;
import com.galdaria.buyer.R;
import com.galdaria.buyer.adapter.ClassAdapter;
import com.galdaria.buyer.adapter.MainAdapter;
import com.galdaria.buyer.adapter.RecommendAdapter;
import com.galdaria.buyer.base.BaseFragment;
import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.data.local.BannerDao;
import com.galdaria.buyer.data.local.ClassifyDao;
import com.galdaria.buyer.data.local.GoodsDao;
import com.galdaria.buyer.data.local.SubjectDao;
import com.galdaria.buyer.model.BannerData;
import com.galdaria.buyer.model.ClassIntent;
import com.galdaria.buyer.model.ClassifyData;
import com.galdaria.buyer.model.MainDataModel;
import com.galdaria.buyer.model.MainGoods;
import com.galdaria.buyer.model.MainGoodsModel;
import com.galdaria.buyer.model.SubjectsData;
import com.galdaria.buyer.presenter.AllClassPresenter;
import com.galdaria.buyer.presenter.MainDataPresenter;
import com.galdaria.buyer.ui.CurrencyWebActivity;
import com.galdaria.buyer.ui.detail.DetailActivity;
import com.galdaria.buyer.ui.detail.NativeDetailActivity;
import com.galdaria.buyer.ui.search.SearchActivity;
import com.galdaria.buyer.util.CustomToast;
import com.galdaria.buyer.util.RxBus;
import com.galdaria.buyer.util.SPUtils;
import com.galdaria.buyer.util.Util;
import com.galdaria.buyer.view.AllClassView;
import com.galdaria.buyer.view.MainDataView;
import com.galdaria.buyer.widget.EmptyView;
import com.galdaria.buyer.widget.dialog.CustomDialog;
import com.galdaria.buyer.widget.recyclerview.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Serves as its own refresh delegate, scale listener and refresh-animator listener for
 * BGARefreshLayout, and as the view for both presenters, so every callback lands on this one
 * object and shares its fields.
 */
public class MainFragment extends BaseFragment implements BGARefreshLayout.BGARefreshLayoutDelegate,
        BGARefreshLayout.BGARefreshScaleDelegate, BGARefreshLayout.HiddenRefreshAnimatorListener, MainDataView, AllClassView {

    @BindView(R.id.recyclerView)
    RecyclerView mRecyclerView;
    @BindView(R.id.refreshLayout)
    BGARefreshLayout mBGARefreshLayout;
    @BindView(R.id.searchRight)
    ImageView searchRight;
    @BindView(R.id.imgTop)
    ImageView imgTop;
    @BindView(R.id.imgSearch)
    ImageView imgSearch;
    @BindView(R.id.searchLayout)
    LinearLayout searchLayout;
    @BindView(R.id.emptyView)
    EmptyView emptyView;
    @BindView(R.id.barLayout)
    LinearLayout mBarLayout;
    @BindView(R.id.sortView)
    LinearLayout sortView;
    @BindView(R.id.txtZuixin)
    TextView txtZuixin;
    @BindView(R.id.txtJiage)
    TextView txtJiage;
    @BindView(R.id.txtRenqi)
    TextView txtRenqi;
    @BindView(R.id.txtZhekou)
    TextView txtZhekou;

    /**
     * Request code passed to startActivityForResult for the scanner and checked again in
     * onActivityResult.
     */
    private static final int REQ_CODE = 1028;

    /**
     * Running total of every dy reported by onScrolled, used as the list's vertical offset in
     * pixels for the bar alpha, the back-to-top threshold and the sort bar.
     */
    private int mDistance = 0;
    private int maxDistance = 255;
    private MainAdapter mainAdapter;
    private RecommendAdapter recommendAdapter;
    private ClassAdapter classAdapter;
    private HeaderAndFooterWrapper wrapper;

    private BGABanner banner;
    private TextView txtBanner;

    /**
     * Click handlers read these fields by adapter position, and every refill first reassigns the
     * field and then clears and refills the adapter from it, so both always hold the same items.
     */
    private List<BannerData> bannerDatas = new ArrayList<>();
    private List<ClassifyData> classifyDatas = new ArrayList<>();
    private List<SubjectsData> subjectsDatas = new ArrayList<>();
    private List<MainGoods> goodsList = new ArrayList<>();

    /**
     * One-based page number sent with each goods request. Refresh, retry and any sort change reset
     * it to 1, load-more increments it first, and a failed load-more decrements it again.
     */
    private int page = 1;
    /**
     * Sort key and direction sent to the server. Only results for "zuixin" are written to the
     * goods cache.
     */
    private String sorttype = "zuixin";
    private String sortway = "desc";

    /**
     * Direction toggles for the three sortable columns. With the flag false, the next tap sorts
     * descending and sets it true, and the tap after that sorts ascending and clears it.
     */
    private boolean isPrice = false;
    private boolean isRenqi = false;
    private boolean isZhekou = false;

    /**
     * Chooses between appending and replacing in onMainGoodsData, and decides whether onError
     * gives the page back or falls back to the cache.
     */
    private boolean isMore = false;//是否为上拉加载更多
    /**
     * Set by the back-to-top button so that the idle scroll callback can finish the move if the
     * smooth scroll stopped short of the top.
     */
    private boolean isTop = false;

    /**
     * Set when each response arrives and consumed by the delayed cache write in saveDbData.
     */
    private boolean isHeadComplete = false;
    /**
     * Set only after a replacing goods response, never after an appended page.
     */
    private boolean isListComplete = false;

    private BGARefreshViewHolder refreshViewHolder;

    private MainDataPresenter presenter;
    /**
     * Also saved through SPUtils, so showDbData can rebuild the summary text without a network
     * response.
     */
    private String goodsCount, todayupdate;

    private AllClassPresenter acPresenter;
    private CustomDialog dialog;

    private GoodsDao goodsDao;
    private BannerDao bannerDao;
    private ClassifyDao classifyDao;
    private SubjectDao subjectDao;

    /**
     * Runs the delayed cache write posted by saveDbData.
     */
    Handler handler = new Handler();

    /**
     * Holds the most recent instance made by newInstance.
     */
    private static MainFragment mMainFragment;

    private MainActivity mActivity;
    private View rootView;
    /**
     * Inflated once and added as the wrapper's header. getTop measures it to find where the sort
     * bar should appear.
     */
    View headView;

    /**
     * Creates a new fragment on each call and records it in the static field before returning it.
     */
    public static MainFragment newInstance() {
        mMainFragment = new MainFragment();
        return mMainFragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    /**
     * Keeps one root view for the fragment's whole lifetime. On later calls it detaches the view
     * from its old parent, because a view can have only one parent, and skips initView so that
     * listeners, presenters and requests are not set up a second time.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (rootView != null) {
            ViewGroup parent = (ViewGroup) rootView.getParent();
            if (parent != null) {
                parent.removeView(rootView);
            }
        } else {
            rootView = inflater.inflate(R.layout.fragment_main, container, false);
            initView(rootView);
        }
        return rootView;
    }

    /**
     * Binds the views before anything touches them. The load dialog shown here is dismissed later
     * by saveDbData or showDbData, and the method ends by starting both network loads.
     */
    private void initView(View view) {
        ButterKnife.bind(this, view);
        mLoadDialog.show();

        bannerDao = new BannerDao(getContext());
        classifyDao = new ClassifyDao(getContext());
        subjectDao = new SubjectDao(getContext());
        goodsDao = new GoodsDao(getContext());

        presenter = new MainDataPresenter(this);
        acPresenter = new AllClassPresenter(this);

        sortView.setVisibility(View.GONE);

        // Starts with a fully transparent bar over the banner. Scrolling then raises the alpha.
        setSystemBarAlpha(0);
        // Gives the search box background an alpha of 200 out of 255, so it stays partly
        // see-through over the banner.
        searchLayout.getBackground().setAlpha(200);

        mBGARefreshLayout.setDelegate(this);
        refreshViewHolder = new BGANormalRefreshViewHolder(getContext(), true);
        mBGARefreshLayout.setRefreshViewHolder(refreshViewHolder);
        refreshViewHolder.setLoadingMoreText(getString(R.string.loading_add));
        mBGARefreshLayout.setRefreshScaleDelegate(this);
        mBGARefreshLayout.setRefreshAnimatorListener(this);

        // A list model of "2" gives a two-column grid, and any other value gives a single column.
        // The same value goes to MainAdapter and to every goods request.
        if (getListModel().equals("2")) {
            mRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 2));
            mRecyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                    // Position 0 is the header view, so it gets no spacing.
                    if (parent.getChildLayoutPosition(view) == 0) {
                        return;
                    }
                    // The left column (span 0) gets padding on its right and the right column gets
                    // it on its left, so the gap between columns is twice goodsItemPadding. Both
                    // columns get top and bottom padding.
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
            mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        }

        mRecyclerView.setHasFixedSize(true);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        mainAdapter = new MainAdapter(getContext(), R.layout.main_list_item, getListModel());
        mainAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                Intent intent = new Intent(getContext(), NativeDetailActivity.class);
                // The position counts the header view, so subtracting 1 gives the goodsList index.
                // For example, the first goods item sits at position 1 and maps to index 0.
                intent.putExtra("goodsInfo", goodsList.get(position - 1));
                startActivity(intent);
            }
        });
        wrapper = new HeaderAndFooterWrapper(mainAdapter);
        // Inflated with a null parent because the wrapper, not this call, attaches it to the
        // RecyclerView.
        headView = LayoutInflater.from(getContext()).inflate(R.layout.main_head_view, null);
        initHeadView(headView);
        wrapper.addHeaderView(headView);
        mRecyclerView.setAdapter(wrapper);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Image loading is paused while the user drags and resumed once the list settles,
                // which keeps requests down during fast scrolls.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(getContext()).resumeRequests();
                    // A smooth scroll to the top can end before it gets there. If the list can
                    // still move up, it scrolls once more, and the flag is then cleared either
                    // way.
                    if (isTop) {
                        if (mRecyclerView.canScrollVertically(-1)) {
                            Util.smoothMoveToPosition(mRecyclerView, 0);
                        }
                        isTop = false;
                    }
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Glide.with(getContext()).pauseRequests();
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                mDistance = mDistance + dy;
                // Below 300 pixels of offset the back-to-top button is hidden. Each animation
                // starts only on a change of visibility, so it plays once per crossing and not on
                // every scroll event.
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

                // The sort bar shows once the offset passes toTop, the point at which the header
                // has scrolled under the top bar.
                if (toTop < mDistance) {
                    sortView.setVisibility(View.VISIBLE);
                } else {
                    sortView.setVisibility(View.GONE);
                }
                // The bar alpha is half the offset. For example, 200 pixels gives alpha 100, and
                // 510 pixels or more gives 255, which switches to the solid white bar.
                setSystemBarAlpha((int) (mDistance * 0.5f));
            }
        });

        // Retry from the error view behaves like a pull-to-refresh: it resets to page 1, reloads
        // the header and the goods, and shows the load dialog again.
        emptyView.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mLoadDialog.show();
                emptyView.setVisibility(View.GONE);
                isMore = false;
                page = 1;
                initData();
            }
        });

        initData();

        // Loads the full category list separately from the header. onAllClass stores the result.
        acPresenter.loadAllClass();
    }

    /**
     * Dismisses the load dialog at once but postpones the database write by three seconds. The
     * runnable reads the fields when it runs, not when it is posted, so it saves whatever lists,
     * sorttype and isMore hold at that moment.
     */
    private void saveDbData() {
        if (mLoadDialog != null && mLoadDialog.isShowing()) {
            mLoadDialog.dismiss();
        }
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Replaces the cached header data only after a header response. Clearing the flag
                // stops a later post from writing the same data again.
                if (isHeadComplete) {
                    bannerDao.delAll();
                    // Categories are stored under key "1", the same key showDbData reads back with
                    // querData.
                    classifyDao.delData("1");
                    subjectDao.delAll();
                    bannerDao.insert(bannerDatas);
                    classifyDao.insert(classifyDatas, "1");
                    subjectDao.insert(subjectsDatas);
                    isHeadComplete = false;
                }

                if (isListComplete) {
                    // Only a replacing first-page response in "zuixin" order is cached, and only
                    // then is the flag cleared. Under any other sort the flag stays set, so a
                    // later write can still run.
                    if (!isMore) {
                        if (sorttype.equals("zuixin")) {
                            goodsDao.delData("1", "", "");
                            goodsDao.insert(goodsList, "1", "0");
                            isListComplete = false;
                        }
                    }
                }
            }
        }, 3 * 1000);
    }

    /**
     * Measures the header, top bar and sort bar with unconstrained specs and stores how far the
     * list must scroll before the sort bar is shown. For example, a 900 px header, 60 px status
     * bar, 120 px bar and 100 px sort bar give toTop = 620. Because the header's height depends on
     * its contents, this runs after each header fill.
     */
    private void getTop() {
        int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        headView.measure(w, h);
        mBarLayout.measure(w, h);
        sortView.measure(w, h);
        toTop = headView.getMeasuredHeight() - Util.getStatusBarHeight(getContext()) - mBarLayout.getMeasuredHeight() - sortView.getMeasuredHeight();
    }

    /**
     * Stays at 0 until getTop runs, and at 0 any positive scroll shows the sort bar.
     */
    private int toTop = 0;

    private void initHeadView(View view) {
        banner = view.findViewById(R.id.banner);
        banner.setAdapter(new BGABanner.Adapter<ImageView, BannerData>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, BannerData model, int position) {
                // Uses the same placeholder image while loading and on failure. Animation is off
                // so slides do not fade as they scroll.
                Glide.with(getContext())
                        .load(model.getPic_url())
                        .placeholder(R.mipmap.placeholder)
                        .error(R.mipmap.placeholder)
                        .centerCrop()
                        .dontAnimate()
                        .into(itemView);
            }
        });
        banner.setDelegate(new BGABanner.Delegate<ImageView, BannerData>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, BannerData model, int position) {
                Intent intent = new Intent(getContext(), DetailActivity.class);
                // A banner without a goods id opens the detail screen with its title, content and
                // share URL. One with a goods id passes only that id. Both kinds pass the coupon
                // URL.
                if (TextUtils.isEmpty(model.getGoods_id())) {
                    intent.putExtra("title", model.getTitle());
                    intent.putExtra("introduction", model.getContent());
                    intent.putExtra("shareurl", model.getShare_url());
                } else {
                    intent.putExtra("imageId", model.getGoods_id());
                }
                intent.putExtra("url", model.getCouponurl());
                startActivity(intent);
            }
        });

        RecyclerView classRecyclerView = view.findViewById(R.id.classRecyclerView);
        // Categories are laid out five per row.
        GridLayoutManager classManager = new GridLayoutManager(getContext(), 5);
        classRecyclerView.setLayoutManager(classManager);
        classAdapter = new ClassAdapter(getContext(), R.layout.main_class_view, classifyDatas);
        classRecyclerView.setAdapter(classAdapter);
        classAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                // A category tap opens no screen here. It posts a ClassIntent with tag 1 on RxBus
                // for whichever subscriber handles it.
                ClassIntent model = new ClassIntent();
                model.setClassId(classifyDatas.get(position).getClassID());
                model.setTag(1);
                RxBus.getInstance().post(model);
            }
        });

        txtBanner = view.findViewById(R.id.txtBanner);

        RecyclerView recommendRV = view.findViewById(R.id.recommendRV);
        GridLayoutManager recommendManager = new GridLayoutManager(getContext(), 2);
        recommendRV.setLayoutManager(recommendManager);
        recommendAdapter = new RecommendAdapter(getContext(), R.layout.main_recommend_item, subjectsDatas);
        recommendRV.setAdapter(recommendAdapter);
        // Uses the same left/right spacing rule as the goods grid, with zhutiItemPadding, and has
        // no header row to skip.
        recommendRV.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                GridLayoutManager.LayoutParams params = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                int spanIndex = params.getSpanIndex();
                if (spanIndex == 0) {
                    outRect.top = getResources().getDimensionPixelSize(R.dimen.zhutiItemPadding);
                    outRect.right = getResources().getDimensionPixelSize(R.dimen.zhutiItemPadding);
                    outRect.bottom = getResources().getDimensionPixelSize(R.dimen.zhutiItemPadding);
                } else {
                    outRect.left = getResources().getDimensionPixelSize(R.dimen.zhutiItemPadding);
                    outRect.top = getResources().getDimensionPixelSize(R.dimen.zhutiItemPadding);
                    outRect.bottom = getResources().getDimensionPixelSize(R.dimen.zhutiItemPadding);
                }
            }
        });
        recommendAdapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                // Opens the shared web screen on the subject page and sends the subject title as a
                // form parameter.
                Intent intent = new Intent(getContext(), CurrencyWebActivity.class);
                intent.putExtra("webTitle", subjectsDatas.get(position).getSubjectTitle());
                intent.putExtra("webUrl", Api.BASE_URL + "index.php?g=portal&m=list&a=subject");
                intent.putExtra("parameter", "subjectTitle=" + subjectsDatas.get(position).getSubjectTitle());
                intent.putExtra("postUrl", 0);
                startActivity(intent);
            }
        });
    }

    /**
     * Sends two independent requests, each with its own callback, so the header and the goods list
     * can arrive in either order.
     */
    private void initData() {
        presenter.loadMainHeadData(getContext(), "app_index", getImageModel());
        presenter.loadMainGoods(getContext(), getImageModel(), getListModel(), page, sorttype, sortway, 10);
    }

    /**
     * Pull-to-refresh reloads the first page and the header, replacing what is shown.
     */
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        isMore = false;
        page = 1;
        initData();
    }

    /**
     * The page is incremented before the request, so onError can give it back. Returning true
     * keeps the loading-more state until onMainGoodsData or onError ends it.
     */
    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        isMore = true;
        page++;
        presenter.loadMainGoods(getContext(), getImageModel(), getListModel(), page, sorttype, sortway, 10);
        return true;
    }

    @Override
    public void onRefreshScaleChanged(float scale, int moveYDistance) {
        // Hides the top bar while the refresh header is being pulled down.
        if (moveYDistance > 0) {
            mBarLayout.setVisibility(View.GONE);
        }
    }

    @Override
    public void offsetTopPadding(int offset) {
        // Shows the bar again once the refresh header's offset equals its full height, that is,
        // once it is fully hidden.
        if (refreshViewHolder.getRefreshHeaderViewHeight() == Math.abs(offset)) {
            mBarLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * At alpha 255 or more the bar turns solid white with the dark icons. Below that it is white
     * at the given alpha, with the icon variants meant for use over the banner.
     */
    private void setSystemBarAlpha(int alpha) {
        if (alpha >= 255) {
            searchRight.setImageResource(R.mipmap.scan);
            imgSearch.setImageResource(R.mipmap.bar_search);
            mBarLayout.setBackgroundResource(android.R.color.white);
        } else {
            searchRight.setImageResource(R.mipmap.scan_top);
            imgSearch.setImageResource(R.mipmap.bar_search_top);
            mBarLayout.setBackgroundColor(Color.argb(alpha, 255, 255, 255));
        }
    }

    @OnClick({R.id.searchLayout, R.id.searchRight, R.id.imgTop, R.id.txtZuixin, R.id.rlJiage, R.id.rlRenqi, R.id.rlZhekou})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchLayout:
                Intent intent = new Intent(getContext(), SearchActivity.class);
                intent.putExtra("super", 1);
                startActivity(intent);
                break;
            case R.id.searchRight:
                // If the camera permission is missing, it shows a toast and returns without asking
                // for the permission or opening the scanner.
                int select = PermissionChecker.checkSelfPermission(getContext(), Manifest.permission.CAMERA);
                if (select != PermissionChecker.PERMISSION_GRANTED) {
                    CustomToast.showToast(getContext(), "请开启相机权限!", 3000);
                    return;
                }
                Intent captureIntent = new Intent(getContext(), CaptureActivity.class);
                startActivityForResult(captureIntent, REQ_CODE);
                break;
            case R.id.imgTop:
                isTop = true;
                Util.smoothMoveToPosition(mRecyclerView, 0);
                break;
            case R.id.txtZuixin:
                setTextColor(txtZuixin, R.color.pinkText);
                setTextColor(txtJiage, R.color.indicatorTextColor);
                setTextColor(txtRenqi, R.color.indicatorTextColor);
                setTextColor(txtZhekou, R.color.indicatorTextColor);
                setTextDrawable(txtJiage, R.mipmap.sort);
                setTextDrawable(txtRenqi, R.mipmap.sort);
                setTextDrawable(txtZhekou, R.mipmap.sort);
                // Resets to page 1 and requests the new order. While isMore is false, the response
                // replaces the list, which saveDbData can then cache.
                page = 1;
                sorttype = "zuixin";
                sortway = "desc";
                presenter.loadMainGoods(getContext(), getImageModel(), getListModel(), page, sorttype, sortway, 10);
                // Position 1 is the first goods item, just below the header, so the new order is
                // in view.
                Util.smoothMoveToPosition(mRecyclerView, 1);
                break;
            case R.id.rlJiage:
                setTextColor(txtZuixin, R.color.indicatorTextColor);
                setTextColor(txtJiage, R.color.pinkText);
                setTextColor(txtRenqi, R.color.indicatorTextColor);
                setTextColor(txtZhekou, R.color.indicatorTextColor);
                if (!isPrice) {
                    setTextDrawable(txtJiage, R.mipmap.sort_down);
                    isPrice = true;
                    sortway = "desc";
                } else {
                    setTextDrawable(txtJiage, R.mipmap.sort_up);
                    isPrice = false;
                    sortway = "asc";
                }
                setTextDrawable(txtRenqi, R.mipmap.sort);
                setTextDrawable(txtZhekou, R.mipmap.sort);
                // The price, goods_sale and rebate sorts each keep their own direction flag, so
                // switching back to a column continues its own toggle.
                sorttype = "price";
                page = 1;
                presenter.loadMainGoods(getContext(), getImageModel(), getListModel(), page, sorttype, sortway, 10);
                Util.smoothMoveToPosition(mRecyclerView, 1);
                break;
            case R.id.rlRenqi:
                setTextColor(txtZuixin, R.color.indicatorTextColor);
                setTextColor(txtJiage, R.color.indicatorTextColor);
                setTextColor(txtRenqi, R.color.pinkText);
                setTextColor(txtZhekou, R.color.indicatorTextColor);
                if (!isRenqi) {
                    setTextDrawable(txtRenqi, R.mipmap.sort_down);
                    isRenqi = true;
                    sortway = "desc";
                } else {
                    setTextDrawable(txtRenqi, R.mipmap.sort_up);
                    isRenqi = false;
                    sortway = "asc";
                }
                setTextDrawable(txtJiage, R.mipmap.sort);
                setTextDrawable(txtZhekou, R.mipmap.sort);
                sorttype = "goods_sale";
                page = 1;
                presenter.loadMainGoods(getContext(), getImageModel(), getListModel(), page, sorttype, sortway, 10);
                Util.smoothMoveToPosition(mRecyclerView, 1);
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
                    sortway = "desc";
                } else {
                    setTextDrawable(txtZhekou, R.mipmap.sort_up);
                    isZhekou = false;
                    sortway = "asc";
                }
                sorttype = "rebate";
                page = 1;
                presenter.loadMainGoods(getContext(), getImageModel(), getListModel(), page, sorttype, sortway, 10);
                Util.smoothMoveToPosition(mRecyclerView, 1);
                break;
        }
    }

    private void setTextColor(TextView view, int id) {
        view.setTextColor(ContextCompat.getColor(getContext(), id));
    }

    /**
     * setCompoundDrawables draws nothing unless the drawable has bounds, so they are set to its
     * minimum size first. The icon goes to the right of the text.
     */
    private void setTextDrawable(TextView view, int id) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Scanner results containing "http" open the detail screen with that URL. Any other text
        // is shown in a dialog whose second button copies it.
        if (requestCode == REQ_CODE) {
            if (data != null) {
                final String result = data.getStringExtra("qrcode_result");
                if (result.contains("http")) {
                    Intent intent = new Intent(getContext(), DetailActivity.class);
                    intent.putExtra("url", result);
                    startActivity(intent);
                } else {
                    dialog = new CustomDialog(getContext(), result, "取消", "复制", null, new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            dialog.dismiss();
                            // Copies the scanned text to the clipboard as plain text with an empty
                            // label.
                            ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                            ClipData clipData = ClipData.newPlainText("", result);
                            cm.setPrimaryClip(clipData);
                            CustomToast.showToast(getContext(), "复制成功", 2000);
                        }
                    });
                    dialog.show();
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onMainHeadData(MainDataModel model) {
        // Ends the pull-to-refresh state whether or not the goods response has arrived yet.
        mBGARefreshLayout.endRefreshing();
        goodsCount = model.getGoodsCount();
        SPUtils.put(getContext(), "goodsCount", goodsCount);
        todayupdate = model.getTodayupdate();
        SPUtils.put(getContext(), "todayupdate", todayupdate);
        // Reassigns the fields before filling the adapters, so click handlers and saveDbData see
        // the new lists.
        bannerDatas = model.getPicUrls();
        classifyDatas = model.getGoodsClass();

        subjectsDatas = model.getSubjects();

        banner.setData(bannerDatas, null);

        classAdapter.clear();
        classAdapter.addAll(classifyDatas);

        recommendAdapter.clear();
        recommendAdapter.addAll(subjectsDatas);

        String bannerText = getContext().getResources().getString(R.string.main_banner_string, goodsCount, todayupdate);
        // From Android N on, fromHtml needs a mode flag. The legacy mode gives the same result as
        // the older one-argument call used below N.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            txtBanner.setText(Html.fromHtml(bannerText, Html.FROM_HTML_MODE_LEGACY));
        } else {
            txtBanner.setText(Html.fromHtml(bannerText));
        }

        // Measures only after the header has been refilled, since its height depends on the new
        // content. It then flags the header for caching and schedules the write.
        getTop();
        isHeadComplete = true;
        saveDbData();
    }

    /**
     * Restores the screen from the local cache, but only when both the banner and goods lists are
     * empty, so data already on screen is never overwritten by older cached data.
     */
    private void showDbData() {
        if (bannerDatas.size() <= 0 && goodsList.size() <= 0) {
            bannerDatas = bannerDao.querAll();
            classifyDatas = classifyDao.querData("1");
            subjectsDatas = subjectDao.querAll();

            banner.setData(bannerDatas, null);

            classAdapter.clear();
            classAdapter.addAll(classifyDatas);

            recommendAdapter.clear();
            recommendAdapter.addAll(subjectsDatas);

            // Falls back to empty strings when no counts have been saved yet.
            goodsCount = (String) SPUtils.get(getContext(), "goodsCount", "");
            todayupdate = (String) SPUtils.get(getContext(), "todayupdate", "");
            String bannerText = getContext().getResources().getString(R.string.main_banner_string, goodsCount, todayupdate);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                txtBanner.setText(Html.fromHtml(bannerText, Html.FROM_HTML_MODE_LEGACY));
            } else {
                txtBanner.setText(Html.fromHtml(bannerText));
            }

            // These keys match the ones used by delData and insert in saveDbData.
            goodsList = goodsDao.querGoods("1", "", "");
            mainAdapter.addAll(goodsList);
            wrapper.notifyDataSetChanged();
            // Measures the header again after the cached content is in place, so the sort bar
            // threshold matches what is shown.
            getTop();

            if (mLoadDialog != null && mLoadDialog.isShowing()) {
                mLoadDialog.dismiss();
            }
        }
    }

    @Override
    public void onMainGoodsData(MainGoodsModel model) {
        // The page size is 10, so an appended page with fewer items means the end has been
        // reached. For example, a page 3 with 4 items shows the all-loaded toast.
        if (isMore) {
            if (model.getGoodsArray().size() < 10) {
                CustomToast.showToast(getContext(), "全部商品加载完成", 2000);
            }
            goodsList.addAll(model.getGoodsArray());
            // Ends the load-more state only if it is active, so a response that arrives after a
            // refresh does not end a state that was never started.
            if (mBGARefreshLayout.isLoadingMore())
                mBGARefreshLayout.endLoadingMore();
            isMore = false;
            mainAdapter.addAll(model.getGoodsArray());
        } else {
            // A replacing response clears the adapter and takes the new list as goodsList. Only
            // this path flags the list for caching.
            mainAdapter.clear();
            goodsList = model.getGoodsArray();
            mainAdapter.addAll(model.getGoodsArray());
            wrapper.notifyDataSetChanged();
            isListComplete = true;
            saveDbData();
        }
        // Any successful goods response hides the error view.
        if (emptyView.getVisibility() == View.VISIBLE) {
            emptyView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onError() {
        // Ends both loading states first, so the refresh layout never stays stuck whichever kind
        // of request failed.
        if (mBGARefreshLayout.isLoadingMore()) {
            mBGARefreshLayout.endLoadingMore();
        }
        mBGARefreshLayout.endRefreshing();

        // A failed load-more clears the append flag and gives its page back. A failed refresh
        // falls back to the cache, and the error view is shown only if no banner data could be
        // restored.
        if (isMore) {
            isMore = false;
            page--;
        } else {
            showDbData();

            if (bannerDatas.size() == 0) {
                emptyView.setVisibility(View.VISIBLE);
                emptyView.setTxtMsg(getResources().getString(R.string.load_error));
                emptyView.setReloadVisible(true);
            }
        }
    }

    @Override
    public void onAllClass(List<ClassifyData> list) {
        // Stores the full category list in a static field on Api, where other screens can read it.
        Api.classList = list;
    }

    @Override
    public void onAttach(Context context) {
        // Requires the host to be MainActivity, because the cast fails for any other host.
        mActivity = (MainActivity) context;
        super.onAttach(context);
    }
}
