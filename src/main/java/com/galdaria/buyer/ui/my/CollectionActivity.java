/*
 * Shows the user's collected goods, pages through them with pull-up loading, and offers an edit
 * mode for deleting several items or clearing invalid ones. Every request goes through
 * CollectionPresenter, which reports back through the CollectionView callbacks. onCollectionData
 * replaces or appends the list and adapter contents, onSuccess after a deletion leaves edit mode
 * and reloads page one, and onError shows the error state. onResume always restarts from page one,
 * so returning to the screen refreshes it. page, isMore and isEdit are shared between these
 * callbacks and must stay in step with each request.
 */
package com.galdaria.buyer.ui.my;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;
import cn.bingoogolapple.refreshlayout.BGARefreshViewHolder;

import com.bumptech.glide.Glide;
import com.classic.adapter.CommonRecyclerAdapter;
import com.galdaria.buyer.R;
import com.galdaria.buyer.adapter.CollectionAdapter;
import com.galdaria.buyer.base.BaseActivity;
import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.model.BaseModel;
import com.galdaria.buyer.model.CollectionDataModel;
import com.galdaria.buyer.model.IsCollectModel;
import com.galdaria.buyer.model.MainGoods;
import com.galdaria.buyer.presenter.CollectionPresenter;
import com.galdaria.buyer.ui.detail.NativeDetailActivity;
import com.galdaria.buyer.util.CustomToast;
import com.galdaria.buyer.view.CollectionView;
import com.galdaria.buyer.widget.EmptyView;
import com.galdaria.buyer.widget.dialog.CustomDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CollectionActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, CollectionView {
    @BindView(R.id.refreshLayout)
    BGARefreshLayout mRefreshLayout;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.txtRight)
    TextView txtRight;
    @BindView(R.id.emptyView)
    EmptyView emptyView;
    @BindView(R.id.relativeLayout)
    RelativeLayout relativeLayout;
    @BindView(R.id.checkbox)
    CheckBox checkbox;


    private BGARefreshViewHolder refreshViewHolder;
    private CollectionAdapter adapter;
    /**
     * Goods in adapter order. Item clicks index it by position, so every change to the adapter has
     * to be mirrored here.
     */
    private List<MainGoods> list=new ArrayList<>();
    private CollectionPresenter presenter;
    /**
     * Page last requested. Load-more increments it before asking, and onError hands it back on
     * failure.
     */
    private int page=1;
    /**
     * True while a load-more request is outstanding; it tells onCollectionData to append instead
     * of replace.
     */
    private boolean isMore=false;
    private boolean isEdit=false;
    /**
     * Ids of the selected goods, each followed by a comma. It is built on delete and sent when the
     * dialog is confirmed.
     */
    private String idList="";
    @Override
    protected int getRootView() {
        return R.layout.activity_collection;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter=new CollectionPresenter(this);
        txtTitle.setText("我的喜欢");
        txtRight.setVisibility(View.VISIBLE);
        txtRight.setText(getResources().getString(R.string.edit_string));
        initRefreshLayout();
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                // Glide loads pause while the user drags and resume when the list stops; the
                // settling state changes neither.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    Glide.with(CollectionActivity.this).resumeRequests();
                } else if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
                    Glide.with(CollectionActivity.this).pauseRequests();
                }
            }
        });
        adapter=new CollectionAdapter(this, R.layout.main_list_item3);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
                if(isEdit){
                    // In edit mode a tap changes the item's entry, keyed by NumIid, in the
                    // adapter's selection map, then syncs the select-all box.
                    adapter.setSelect(list.get(position).getNumIid());
                    boolean isAll=true;
                    // A box that was checked is simply cleared. Otherwise it becomes checked only
                    // when every value in the map is true, e.g. three entries all true after this
                    // tap.
                    if(checkbox.isChecked()){
                        checkbox.setChecked(false);
                    }else{
                        for(Map.Entry<String, Boolean> entry : adapter.getMap().entrySet()){
                            if(!entry.getValue()){
                                isAll=false;
                            }
                        }
                        if(!isAll){
                            checkbox.setChecked(false);
                        }else{
                            checkbox.setChecked(true);
                        }
                    }
                }else{
                    // Outside edit mode, only goods with status "1" open the detail screen; a tap
                    // on any other item does nothing.
                    if(list.get(position).getStatus().equals("1")){
                        Intent intent=new Intent(CollectionActivity.this, NativeDetailActivity.class);
                        intent.putExtra("goodsInfo",list.get(position));
                        startActivity(intent);
                    }
                }
            }
        });


            /*
                * 点击刷新
                * */
        emptyView.getView().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onResume();
            }
        });

    }

    /**
     * 设置RefreshLayou相关属性
     */
    private void initRefreshLayout() {
        mRefreshLayout.setDelegate(this);
        // 为BGARefreshLayout 设置代理
        refreshViewHolder = new BGANormalRefreshViewHolder(this, true);
        // 设置下拉刷新和上拉加载更多的风格
        mRefreshLayout.setRefreshViewHolder(refreshViewHolder);
        // Pull-down refresh is off, so only pull-up load-more reaches the delegate, and
        // onBGARefreshLayoutBeginRefreshing stays empty.
        mRefreshLayout.setPullDownRefreshEnable(false);
    }
    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {

    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // The page advances before the request; e.g. with pages 1 and 2 shown, pulling up asks for
        // page 3.
        page++;
        isMore=true;
        presenter.loadCollectionData(this,getKey(),page);
        return true;
    }
    @Override
    public void onSuccess(BaseModel model) {
        // Only an OK deletion resets selection, edit mode and paging and reloads page one. The
        // server message is toasted whatever the code.
        if(model.getCode()==Api.OK){
            idList="";
            isEdit=false;
            txtRight.setText(getResources().getString(R.string.edit_string));
            relativeLayout.setVisibility(View.GONE);
            adapter.setEdit(false);
            page=1;
            isMore=false;
            presenter.loadCollectionData(this,getKey(),page);
        }
        CustomToast.showToast(this,model.getMsg(),2000);
    }

    @Override
    public void onCollectionData(CollectionDataModel model) {
        if(isMore){
            // In edit mode, a non-empty appended page clears the select-all box, so it does not
            // stay checked while new rows join the list.
            if(isEdit&&model.getGoodsArray().size()>0){
                checkbox.setChecked(false);
            }
            // A page shorter than 10 items is taken as the last; e.g. 4 items on page 3 show the
            // all-loaded toast and are still appended.
            if(model.getGoodsArray().size()<10){
                CustomToast.showToast(this, "全部收藏加载完成", 2000);
            }
            list.addAll(model.getGoodsArray());
            isMore=false;
        }else{
            if(model.getGoodsArray().size()==0){
                if(emptyView.getVisibility()==View.GONE){
                    emptyView.setVisibility(View.VISIBLE);
                    emptyView.setTxtMsg("你还没有收藏喜欢的商品");
                }
            }else{
                if(emptyView.getVisibility()!=View.GONE){
                    emptyView.setVisibility(View.GONE);
                }
            }
            adapter.clear();
            // A page-one load clears the adapter and replaces list with the reply's array, so both
            // start again together.
            list=model.getGoodsArray();
        }
        adapter.addAll(model.getGoodsArray());
        // Ends the footer for both page-one and load-more replies.
        if (mRefreshLayout.isLoadingMore()) {
            mRefreshLayout.endLoadingMore();
        }
    }

    @Override
    public void onIsCollect(IsCollectModel model) {

    }

    @Override
    public void onError() {
        // The error view with its reload control shows only when nothing is loaded yet. Otherwise
        // only the toast appears and the current list stays.
        if(list.size()==0){
            emptyView.setVisibility(View.VISIBLE);
            emptyView.setTxtMsg(getResources().getString(R.string.load_error));
            emptyView.setReloadVisible(true);
        }
        CustomToast.showToast(this,getResources().getString(R.string.load_error),2000);
        // A failed load-more ends its footer and gives its page back, so the next one asks again.
        if(isMore){
            isMore=false;
            page--;
        }
        if (mRefreshLayout.isLoadingMore()) {
            mRefreshLayout.endLoadingMore();
        }
    }
    @OnClick({R.id.txtRight,R.id.imgBack,R.id.txtClear,R.id.txtDelete,R.id.checkbox})
    void onClick(View view){
        switch (view.getId()){
            case R.id.txtRight:
                if(isEdit){
                    isEdit=false;
                    txtRight.setText(getResources().getString(R.string.edit_string));
                    relativeLayout.setVisibility(View.GONE);
                    adapter.setEdit(false);
                }else{
                    isEdit=true;
                    txtRight.setText(getResources().getString(R.string.ok_string));
                    relativeLayout.setVisibility(View.VISIBLE);
                    adapter.setEdit(true);
                }
                // Toggling edit mode either way leaves the select-all box unchecked.
                checkbox.setChecked(false);
                break;
            case R.id.imgBack:
                finish();
                break;
            case R.id.txtClear:
                showDialog("确认清空失效商品？",0);
                break;
            case R.id.txtDelete:
                idList="";
                // Keys are joined in the map's iteration order; e.g. {a:true, b:false, c:true}
                // gives "a,c,".
                for(Map.Entry<String, Boolean> entry : adapter.getMap().entrySet()){
                    if(entry.getValue()){
                        idList+=entry.getKey()+",";
                    }
                }
                // An empty string means nothing was selected, so no dialog is shown.
                if(TextUtils.isEmpty(idList)){
                    CustomToast.showToast(this, "请选择需要删除的商品", 3000);
                }else{
                    showDialog("确认删除选中商品？",1);
                }
                break;
            case R.id.checkbox:
                if(checkbox.isChecked()){
                    adapter.setAll(false);
                }else{
                    adapter.setAll(true);
                }
                break;
        }
    }
    private CustomDialog dialog;
    /**
     * flag 0 clears invalid goods. Any other value deletes the ids in idList as it stands when the
     * user confirms.
     */
    private void showDialog(String message,final int flag){
        dialog=new CustomDialog(this, message, null, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(0==flag){
                    presenter.loadDelAllInvalid(getKey());
                }else{
                    presenter.loadDelCollection(CollectionActivity.this,idList,getKey());
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Resetting page and isMore here makes the reply replace the list rather than append to
        // it.
        page=1;
        isMore=false;
        presenter.loadCollectionData(this,getKey(),page);
    }
}
