/*
 * Shows one page of goods for each category, with a tab bar over a swipeable pager and a sort bar
 * above them. The categories come from the shared static Api.classList; when that is null, the
 * presenter fetches them and onAllClass stores them and builds the pages. A tap on a sort label
 * recolours the labels, sets their arrows and posts a SortModel on RxBus, which every list page
 * with a live view receives. A category can be chosen from AllClassifyActivity, the popup tab
 * callback or changePager. Each child page calls onFinish once its view exists, and that applies
 * any pending selection.
 */
package com.galdaria.buyer.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galdaria.buyer.R;
import com.galdaria.buyer.adapter.CategoryPagerAdapter;
import com.galdaria.buyer.base.BaseFragment;
import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.model.ClassifyData;
import com.galdaria.buyer.presenter.AllClassPresenter;
import com.galdaria.buyer.ui.category.AllClassifyActivity;
import com.galdaria.buyer.ui.category.SortModel;
import com.galdaria.buyer.ui.message.MessageActivity;
import com.galdaria.buyer.ui.search.SearchActivity;
import com.galdaria.buyer.util.RxBus;
import com.galdaria.buyer.util.Util;
import com.galdaria.buyer.view.AllClassView;
import com.galdaria.buyer.widget.EmptyView;
import com.galdaria.buyer.widget.PullPopuwindow;

import java.util.ArrayList;
import java.util.List;

import me.weyye.library.colortrackview.ColorTrackTabLayout;

public class CategoryFragment extends BaseFragment implements PullPopuwindow.OnTabCallback, CommodityListFragment.LoadFinishCallback, AllClassView {

    /**
     * Serves as both the request code for the category picker and the result code the picker must
     * return; onActivityResult acts only when both equal 1.
     */
    private static final int CLASS = 1;

    @BindView(R.id.tab)
    ColorTrackTabLayout colorTrackTabLayout;
    @BindView(R.id.viewPager)
    ViewPager pager;
    @BindView(R.id.emptyView)
    EmptyView emptyView;

    //selector
    @BindView(R.id.txtZuixin)
    TextView txtZuixin;
    @BindView(R.id.txtJiage)
    TextView txtJiage;
    @BindView(R.id.txtRenqi)
    TextView txtRenqi;
    @BindView(R.id.txtZhekou)
    TextView txtZhekou;

    /**
     * Direction flags for the three sort labels that toggle. False means the next tap sorts
     * descending and shows the down arrow, and true means ascending with the up arrow. Each flag
     * flips only when its own label is tapped, so choosing another sort leaves it unchanged.
     */
    private boolean isPrice = false;
    private boolean isRenqi = false;
    private boolean isZhekou = false;

    /**
     * Pages and tab titles are built in the same order from Api.classList, so index i in both
     * refers to the same category; onResume treats either list being empty as not yet loaded.
     */
    private List<Fragment> fragmentList;
    private CategoryPagerAdapter pagerAdapter;
    private List<String> stringList;

    /**
     * Class id waiting to be selected, with empty meaning none is pending; it is set by
     * changePager and cleared by onFinish.
     */
    private String selectClass = "";

    private AllClassPresenter presenter;

    /**
     * 创建对象实例
     *
     * @return
     */
    public static CategoryFragment newInstance() {
        CategoryFragment fragment = new CategoryFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_category, container, false);
        initView(view);
        return view;
    }

    /**
     * ButterKnife must bind before initData, which uses pager and colorTrackTabLayout, and the
     * presenter must exist because initData may call loadAllClass.
     */
    private void initView(View view) {
        ButterKnife.bind(this, view);
        presenter = new AllClassPresenter(this);
        initData();


        // The picker's answer comes back through onActivityResult under request code CLASS.
        view.findViewById(R.id.pull).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), AllClassifyActivity.class);
                startActivityForResult(intent, CLASS);
            }
        });

        // Tapping the empty view retries the whole build, and fetches the categories again if the
        // shared list is still null.
        emptyView.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                initData();
            }
        });
    }

    /**
     * Builds new lists on every call, so a retry replaces the pages rather than appending to them.
     * If Api.classList is null, the presenter fetches it and onAllClass calls back here with it
     * stored; a non-null empty list gives an adapter with no pages.
     */
    private void initData() {
        fragmentList = new ArrayList<>();
        stringList = new ArrayList<>();

        if (Api.classList != null) {
            for (int i = 0; i < Api.classList.size(); i++) {
                stringList.add(Api.classList.get(i).getClassName());
                fragmentList.add(CommodityListFragment.newInstance(Api.classList.get(i)));
            }
            pagerAdapter = new CategoryPagerAdapter(getChildFragmentManager(), fragmentList, stringList);
            pager.setAdapter(pagerAdapter);
            colorTrackTabLayout.setSelectedTabIndicatorHeight(1);
            colorTrackTabLayout.setTabPaddingLeftAndRight(20, 20);
            colorTrackTabLayout.setupWithViewPager(pager);
        } else {
            presenter.loadAllClass();
        }
    }


    @Override
    public void getTabInfo(String labelText, int position) {
        colorTrackTabLayout.setCurrentItem(position);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The picker must finish with result code CLASS and a classid extra holding a tab
        // position, not a class id; a missing extra selects the first tab.
        if (requestCode == CLASS && resultCode == CLASS) {
            int position = data.getIntExtra("classid", 0);
            colorTrackTabLayout.setCurrentItem(position);
        }
    }

    /**
     * Search and message open their screens. Each sort label turns pink when tapped, the other
     * labels return to the normal colour, and the chosen sort goes out to every list page.
     */
    @OnClick({R.id.txtZuixin, R.id.rlJiage, R.id.rlRenqi, R.id.rlZhekou, R.id.searchLayout, R.id.searchRight})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.searchLayout:
                Intent intent = new Intent(getContext(), SearchActivity.class);
                startActivity(intent);
                break;

            case R.id.searchRight:
                Intent intentM = new Intent(getContext(), MessageActivity.class);
                startActivity(intentM);
                break;
            //最新
            case R.id.txtZuixin:
                // Clears the price, popularity and discount arrows.
                setTextColor(txtZuixin, R.color.pinkText);
                setTextColor(txtJiage, R.color.indicatorTextColor);
                setTextColor(txtRenqi, R.color.indicatorTextColor);
                setTextColor(txtZhekou, R.color.indicatorTextColor);
                setTextDrawable(txtJiage, R.mipmap.sort);
                setTextDrawable(txtRenqi, R.mipmap.sort);
                setTextDrawable(txtZhekou, R.mipmap.sort);
                // Latest always sorts descending and has no toggle, so repeated taps resend the
                // same sort.
                upData("zuixin","desc");
                break;
            //价格排序
            case R.id.rlJiage:
                setTextColor(txtZuixin, R.color.indicatorTextColor);
                setTextColor(txtJiage, R.color.pinkText);
                setTextColor(txtRenqi, R.color.indicatorTextColor);
                setTextColor(txtZhekou, R.color.indicatorTextColor);
                // Odd taps on price give descending and even taps give ascending; for example,
                // three taps send desc, asc, desc.
                if(!isPrice){
                    setTextDrawable(txtJiage, R.mipmap.sort_down);
                    isPrice=true;
                    upData("price","desc");
                } else {
                    setTextDrawable(txtJiage, R.mipmap.sort_up);
                    isPrice = false;
                    upData("price","asc");
                }
                setTextDrawable(txtRenqi, R.mipmap.sort);
                setTextDrawable(txtZhekou, R.mipmap.sort);
                break;
            //人气排序
            case R.id.rlRenqi:
                setTextColor(txtZuixin, R.color.indicatorTextColor);
                setTextColor(txtJiage, R.color.indicatorTextColor);
                setTextColor(txtRenqi, R.color.pinkText);
                setTextColor(txtZhekou, R.color.indicatorTextColor);
                if(!isRenqi){
                    setTextDrawable(txtRenqi, R.mipmap.sort_down);
                    isRenqi = true;
                    upData("goods_sale","desc");
                } else {
                    setTextDrawable(txtRenqi, R.mipmap.sort_up);
                    isRenqi = false;
                    upData("goods_sale","asc");
                }
                setTextDrawable(txtJiage, R.mipmap.sort);
                setTextDrawable(txtZhekou, R.mipmap.sort);
                break;
            //折扣排序
            case R.id.rlZhekou:
                setTextColor(txtZuixin, R.color.indicatorTextColor);
                setTextColor(txtJiage, R.color.indicatorTextColor);
                setTextColor(txtRenqi, R.color.indicatorTextColor);
                setTextColor(txtZhekou, R.color.pinkText);
                setTextDrawable(txtJiage, R.mipmap.sort);
                setTextDrawable(txtRenqi, R.mipmap.sort);
                if(!isZhekou){
                    setTextDrawable(txtZhekou, R.mipmap.sort_down);
                    isZhekou = true;
                    upData("rebate","desc");
                } else {
                    setTextDrawable(txtZhekou, R.mipmap.sort_up);
                    isZhekou = false;
                    upData("rebate","asc");
                }
                break;
        }
    }

    /**
     * 排序传值
     */
    private void upData(String sType,String sWay){
        // Every subscriber of SortModel on RxBus receives this, and each list page with a live
        // view goes back to page 1 and reloads with this type and direction.
        SortModel model = new SortModel();
        model.setSorttype(sType);
        model.setSortway(sWay);
        RxBus.getInstance().post(model);
    }

    private void setTextColor(TextView view,int id) {
        view.setTextColor(ContextCompat.getColor(getContext(), id));
    }

    /**
     * setCompoundDrawables draws nothing without bounds, so the drawable's minimum size is set
     * first; the icon is then placed to the right of the text.
     */
    private void setTextDrawable(TextView view,int id) {
        Drawable drawable = ContextCompat.getDrawable(getContext(), id);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        view.setCompoundDrawables(null, null, drawable, null);
    }

    @Override
    public void onFinish() {
        if (!TextUtils.isEmpty(selectClass)) {
            for (int i = 0; i < Api.classList.size(); i++) {
                if (Api.classList.get(i).getClassID().equals(selectClass)) {
                    colorTrackTabLayout.setCurrentItem(i);
                    break;
                }
            }
            selectClass = "";
        }
    }

    /**
     * Records the id. When the pages are already built the switch happens at once through
     * onFinish; otherwise onFinish does it when a child page next builds its view.
     */
    public void changePager(String classId) {
        selectClass = classId;
        if (pagerAdapter != null) {
            onFinish();
        }
    }

    @Override
    public void onAllClass(List<ClassifyData> list) {
        Api.classList = list;
        initData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!Util.isNetworkConnected(getContext())) {
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setTxtMsg(getResources().getString(R.string.network_error));
        } else {
            if (emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);

                if (fragmentList.size() == 0 || stringList.size() == 0) {
                    initData();
                }
            }
        }
    }
}
