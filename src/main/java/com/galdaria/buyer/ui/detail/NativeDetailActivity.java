/*
 * Shows one product's detail screen, using the MainGoods passed in the "goodsInfo" intent extra,
 * with a grid of recommended products below it. onCreate reads the product, creates both
 * presenters and then builds the list, so the header can fill its views and start three loads:
 * collected state, recommended items and a command string. These results come back through
 * onIsCollect, onData and onCommand, which update the shared fields isCollect, list and command.
 * The detail and coupon buttons either open an Alibaba trade page or fall back to DetailActivity,
 * depending on login state and whether the Taobao app is installed.
 */
package com.galdaria.buyer.ui.detail;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.jzvd.JZVideoPlayerStandard;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.adapter.login.AlibcLogin;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.model.OpenType;
import com.alibaba.baichuan.android.trade.page.AlibcDetailPage;
import com.alibaba.baichuan.android.trade.page.AlibcPage;
import com.bumptech.glide.Glide;
import com.classic.adapter.CommonRecyclerAdapter;
import com.galdaria.buyer.MainActivity;
import com.galdaria.buyer.R;
import com.galdaria.buyer.adapter.CommodityListAdapter;
import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.model.BaseModel;
import com.galdaria.buyer.model.ClassIntent;
import com.galdaria.buyer.model.CollectionDataModel;
import com.galdaria.buyer.model.Command;
import com.galdaria.buyer.model.IsCollectModel;
import com.galdaria.buyer.model.MainGoods;
import com.galdaria.buyer.presenter.CollectionPresenter;
import com.galdaria.buyer.presenter.RecommendPresenter;
import com.galdaria.buyer.ui.my.LoginActivity;
import com.galdaria.buyer.util.CustomToast;
import com.galdaria.buyer.util.DemoTradeCallback;
import com.galdaria.buyer.util.RxBus;
import com.galdaria.buyer.util.SPUtils;
import com.galdaria.buyer.util.Util;
import com.galdaria.buyer.view.CollectionView;
import com.galdaria.buyer.view.RecommendView;
import com.galdaria.buyer.widget.dialog.CustomDialog;
import com.galdaria.buyer.widget.dialog.LoadDialog;
import com.galdaria.buyer.widget.recyclerview.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Acts as the view for both presenters, so their callbacks update this screen's state and widgets.
 */
public class NativeDetailActivity extends AppCompatActivity implements CollectionView, RecommendView {
    @BindView(R.id.statusBarView)
    View statusBarView;
    @BindView(R.id.imgLike)
    ImageView imgLike;
    @BindView(R.id.recycler)
    RecyclerView recycler;

    /**
     * Set only in initAli; if initAli finishes the activity early, this and alibcTaokeParams stay
     * null.
     */
    private AlibcShowParams alibcShowParams;
    // 组件参数
    private AlibcTaokeParams alibcTaokeParams;   //商家自定义参数，格式要求为键值对
    /**
     * Extra key/value pairs passed to every AlibcTrade.show call; filled in initAli.
     */
    private Map<String, String> exParams = new HashMap<>();
    private CollectionPresenter presenter;
    private RecommendPresenter rPresenter;
    /**
     * Null when the extra is missing; initHead then leaves the header unfilled and starts no
     * loads.
     */
    private MainGoods goodsInfo;
    /**
     * Replaced by the list delivered in onData; item clicks index into whichever list is current.
     */
    private List<MainGoods> list = new ArrayList<>();
    private CommodityListAdapter adapter;
    private HeaderAndFooterWrapper wrapper;
    /**
     * Local collected flag: onIsCollect sets it at load time and onSuccess flips it after each
     * successful like request.
     */
    private boolean isCollect = false;
    /**
     * Filled by onCommand; until then it is null, which the txtCommand case treats as "no
     * command".
     */
    private String command;
    private CustomDialog dialog;
    private JZVideoPlayerStandard video;
    /**
     * Shown just before a trade page opens and dismissed in onResume when the user returns.
     */
    private LoadDialog mLoadDialog;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_native_detail);
        ButterKnife.bind(this);
        mLoadDialog = new LoadDialog(this);
        // Applies only above KITKAT; the translucent-status flag is OR-ed in so the window's
        // existing flags are kept.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            statusBarView.setVisibility(View.VISIBLE);
            final WindowManager.LayoutParams localLayoutParams = getWindow().getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
        // Must run before initRecyclerConfig, because initHead reads goodsInfo and calls both
        // presenters created on the next two lines.
        goodsInfo = (MainGoods) getIntent().getSerializableExtra("goodsInfo");
        presenter = new CollectionPresenter(this);
        rPresenter = new RecommendPresenter(this);
        initRecyclerConfig();
    }

    private void initRecyclerConfig() {
        // Two columns: each recommended item takes one span.
        recycler.setLayoutManager(new GridLayoutManager(this, 2));
        recycler.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                final GridLayoutManager.LayoutParams lp = (GridLayoutManager.LayoutParams) view.getLayoutParams();
                // Adapter position 0 is the header, so it gets no offsets. A left-column item
                // (span 0) is padded top, right and bottom, and a right-column item top, left and
                // bottom. The gap between the columns is therefore twice goodsItemPadding, while
                // the outer edges get none.
                if (parent.getChildLayoutPosition(view) != 0) {     //第一个item弄特殊，尽量在布局里弄
                    if (lp.getSpanIndex() == 0) {
                        outRect.top = getResources().getDimensionPixelSize(R.dimen.goodsItemPadding);
                        outRect.right = getResources().getDimensionPixelSize(R.dimen.goodsItemPadding);
                        outRect.bottom = getResources().getDimensionPixelSize(R.dimen.goodsItemPadding);
                    } else {
                        outRect.left = getResources().getDimensionPixelSize(R.dimen.goodsItemPadding);
                        outRect.top = getResources().getDimensionPixelSize(R.dimen.goodsItemPadding);
                        outRect.bottom = getResources().getDimensionPixelSize(R.dimen.goodsItemPadding);
                    }
                }
            }
        });
        // The wrapper puts the header in front of the adapter's items, so wrapper positions are
        // one greater than list indices.
        adapter = new CommodityListAdapter(this, R.layout.main_list_item2, list, "2");
        wrapper = new HeaderAndFooterWrapper(adapter);
        View headView = LayoutInflater.from(this).inflate(R.layout.native_detail_head, null);
        initHead(headView);
        wrapper.addHeaderView(headView);
        recycler.setAdapter(wrapper);
        adapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                Intent mIntent = new Intent(NativeDetailActivity.this, NativeDetailActivity.class);
                // Subtracting one skips the header row, so position 1 opens list item 0; the item
                // opens in a new instance of this same activity.
                mIntent.putExtra("goodsInfo", list.get(position - 1));
                startActivity(mIntent);
            }
        });
        // Runs after the header is built, so finish() here still lets the header's loads start.
        initAli();
    }

    private void initAli() {
        // Looks up the string resource by name at runtime; getIdentifier returns 0 when no
        // "ali_mm" string exists.
        int id = getResources().getIdentifier("ali_mm", "string", getPackageName());
        if (id <= 0) {
            Toast.makeText(this, "阿里配置没有填写错误", Toast.LENGTH_SHORT).show();
            finish();
        } else {
            String aliMmId = getResources().getString(id);
            if (TextUtils.isEmpty(aliMmId)) {
                Toast.makeText(this, "阿里妈妈id是空的", Toast.LENGTH_SHORT).show();
                finish();
            } else {
                // Only the first field of the taoke params, the configured id, is filled; the
                // other two are empty strings.
                alibcTaokeParams = new AlibcTaokeParams(aliMmId, "", "");
                // 使用AlibcShowParams来设置打开方式
                alibcShowParams = new AlibcShowParams(OpenType.Native, false);
                //代码设置，可以设置 isv_code 和 alibaba(阿里巴巴)，其中 key 和 value 必须是 String 类型
                exParams.put("isv_code", "appisvcode");
                exParams.put("alibaba", "阿里巴巴");
            }
        }
    }

    private void initHead(View head) {
        LinearLayout ll_detail = head.findViewById(R.id.ll_detail);
        // The detail section stays visible only when Api.IS_DETAIL is exactly "1".
        if (!Api.IS_DETAIL.equals("1"))
            ll_detail.setVisibility(View.GONE);
        ImageView image = head.findViewById(R.id.image);
        video = head.findViewById(R.id.videoplayer);
        TextView tvPrice = head.findViewById(R.id.tvPrice);
        TextView tvYuanJia = head.findViewById(R.id.tvYuanJia);
        TextView tvSales = head.findViewById(R.id.tvSales);
        ImageView imgIcon = head.findViewById(R.id.imgIcon);
        TextView txtTitle = head.findViewById(R.id.txtTitle);
        TextView txtRecommended = head.findViewById(R.id.txtRecommended);
        Button goDetail = head.findViewById(R.id.goDetail);
        goDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the trade SDK's detail page only when the SDK reports no login and the
                // Taobao package is installed; in every other case DetailActivity gets the item id
                // and coupon URL.
                if (!AlibcLogin.getInstance().isLogin() && Util.checkApkExist(NativeDetailActivity.this, Api.TAOBAO_PACKAGE)) {
                    mLoadDialog.show();
                    AlibcDetailPage alibcDetailPage = new AlibcDetailPage(goodsInfo.getNumIid());
                    AlibcTrade.show(NativeDetailActivity.this, alibcDetailPage, alibcShowParams, alibcTaokeParams, exParams, new DemoTradeCallback(NativeDetailActivity.this));
                } else {
                    Intent intent = new Intent(NativeDetailActivity.this, DetailActivity.class);
                    intent.putExtra("imageId", goodsInfo.getNumIid());
                    intent.putExtra("url", goodsInfo.getCouponsUrl());
                    startActivity(intent);
                }
            }
        });
        if (goodsInfo != null) {
            // When a video URL is present, the player replaces the static image, and the product
            // picture becomes the player's cover.
            if (!TextUtils.isEmpty(goodsInfo.getVideoUrl())) {
                video.setVisibility(View.VISIBLE);
                image.setVisibility(View.GONE);
                video.setUp(goodsInfo.getVideoUrl(), 0, "");
                Glide.with(this).load(goodsInfo.getPicUrl()).into(video.thumbImageView);//封面图
            }
            // The image is loaded even when it has been hidden in favour of the video.
            Util.setImageView(this, goodsInfo.getPicUrl(), image);
            tvPrice.setText("¥" + goodsInfo.getPrice());
            tvYuanJia.setText("¥" + goodsInfo.getOrgPrice());
            // Strike-through is added to the paint flags it already has.
            tvYuanJia.getPaint().setFlags(tvYuanJia.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG); //设置中划线
            tvSales.setText("销量" + goodsInfo.getGoodsSale() + "笔");
            // An istmall value of "0" selects the Taobao badge; any other value selects the Tmall
            // badge.
            if (goodsInfo.getIstmall().equals("0")) {
                imgIcon.setImageResource(R.mipmap.taobao_flag);
            } else {
                imgIcon.setImageResource(R.mipmap.tianmao_flag);
            }
            txtTitle.setText(goodsInfo.getTitle());
            txtRecommended.setText(goodsInfo.getTjcontent());
            // Passes the login key stored under Api.KEY, or "" when none is stored; the answer
            // arrives in onIsCollect.
            presenter.loadIsCollect((String) SPUtils.get(this, Api.KEY, ""), goodsInfo.getNumIid());
            // Recommended items arrive in onData and the command string in onCommand.
            rPresenter.loadData(this, goodsInfo.getType());
            rPresenter.loadCommand(goodsInfo.getNumIid());
        }
    }

    @OnClick({R.id.back, R.id.share, R.id.txtCommand, R.id.txtLingquan, R.id.rlMain, R.id.rlLike})
    void onClick(View mView) {
        switch (mView.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.share:
                Intent mIntent = new Intent(NativeDetailActivity.this, EditShareActivity.class);
                mIntent.putExtra("goodsInfo", goodsInfo);
                mIntent.putExtra("command", command);
                startActivity(mIntent);
                break;
            case R.id.txtCommand:
                // Returning here has the same effect as the break below.
                if (TextUtils.isEmpty(command)) {
                    CustomToast.showToast(this, "暂无淘口令", 2000);
                    return;
                } else
                    showDialog();
                break;
            case R.id.txtLingquan:
                // Same route choice as the header's detail button, but it opens the coupon URL as
                // a generic page with no taoke params.
                if (!AlibcLogin.getInstance().isLogin() && Util.checkApkExist(this, Api.TAOBAO_PACKAGE)) {
                    mLoadDialog.show();
                    AlibcPage alibcPage = new AlibcPage(goodsInfo.getCouponsUrl());
                    AlibcTrade.show(this, alibcPage, alibcShowParams, null, exParams, new DemoTradeCallback(this));
                } else {
                    Intent mIntent1 = new Intent(this, DetailActivity.class);
                    // The "lingquan" flag tells DetailActivity it was opened from the coupon
                    // button.
                    mIntent1.putExtra("lingquan", true);
                    mIntent1.putExtra("imageId", goodsInfo.getNumIid());
                    mIntent1.putExtra("url", goodsInfo.getCouponsUrl());
                    startActivity(mIntent1);
                }
                break;
            case R.id.rlMain:
                // A ClassIntent with tag 0 is posted on the RxBus before MainActivity starts, so
                // subscribers receive it first.
                ClassIntent classIntent = new ClassIntent();
                classIntent.setTag(0);
                RxBus.getInstance().post(classIntent);
                Intent intent = new Intent(this, MainActivity.class);
                startActivity(intent);
                break;
            case R.id.rlLike:
                // An empty stored key counts as logged out and sends the user to login; otherwise
                // the like request goes out and its result returns through onSuccess.
                if (TextUtils.isEmpty((String) SPUtils.get(this, Api.KEY, ""))) {
                    CustomToast.showToast(this, "请先登录", 2000);
                    Intent mIntent2 = new Intent(this, LoginActivity.class);
                    startActivity(mIntent2);
                } else
                    presenter.loadCollection(this, goodsInfo.getNumIid(), (String) SPUtils.get(this, Api.KEY, ""));
                break;
        }
    }

    private void showDialog() {
        // The positive button's listener closes the dialog and then copies the current command to
        // the clipboard.
        dialog = new CustomDialog(this, "", null, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //复制淘口令到剪切板
                dialog.dismiss();
                ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE); // 将文本内容放到系统剪贴板里。
                // The clip's label is empty; only the command text matters when pasting.
                ClipData clipData = ClipData.newPlainText("", command);
                cm.setPrimaryClip(clipData);
                CustomToast.showToast(NativeDetailActivity.this, "复制成功", 2000);
            }
        });
        dialog.show("淘口令", "取消", "复制", command);
    }

    @Override
    public void onSuccess(BaseModel model) {
        // A success flips both the flag and the heart icon, so two successful taps end unliked. An
        // Api.LOG code clears the stored key, and the server message is shown as a toast for every
        // code.
        if (model.getCode() == Api.OK) {
            if (!isCollect) {
                isCollect = true;
                imgLike.setImageResource(R.mipmap.like_on);
            } else {
                isCollect = false;
                imgLike.setImageResource(R.mipmap.like);
            }
        } else if (model.getCode() == Api.LOG) {
            SPUtils.put(this, Api.KEY, "");
        }
        CustomToast.showToast(this, model.getMsg(), 2000);
    }

    @Override
    public void onCollectionData(CollectionDataModel model) {

    }

    @Override
    public void onIsCollect(IsCollectModel model) {
        if (model.getCode() == Api.OK) {
            // Only marks the item as collected; a 0 or a failed code leaves the default unliked
            // state.
            if (model.getIs_collect() == 1) {
                imgLike.setImageResource(R.mipmap.like_on);
                isCollect = true;
            }
        }
    }

    @Override
    public void onError() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Closes the loading dialog when the user returns from a trade page opened by a button.
        if (mLoadDialog != null)
            if (mLoadDialog.isShowing()) {
                mLoadDialog.dismiss();
            }
    }


    @Override
    protected void onPause() {
        super.onPause();
        // Stops and releases any playing video when the screen leaves the foreground.
        JZVideoPlayerStandard.releaseAllVideos();
    }

    @Override
    public void onBackPressed() {
        // When the player consumes the back press, the activity is not closed.
        if (JZVideoPlayerStandard.backPress()) {
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onData(List<MainGoods> list) {
        // The field is repointed to the delivered list so item clicks use it, and the wrapper is
        // refreshed so the header and the new items redraw.
        this.list = list;
        adapter.addAll(list);
        wrapper.notifyDataSetChanged();
    }

    @Override
    public void onCommand(Command model) {
        // Stored for the share screen and the copy dialog; it may still be null if the user taps
        // before this arrives.
        command = model.getCommand();
    }
}
