/*
 * Shows every goods class in a four-column grid. It fills the grid from the shared Api.classList
 * when that is set; otherwise it fetches the classes once and caches the result there for the next
 * time. The list is added to the adapter in the same order as Api.classList, which keeps each grid
 * position equal to the index that a tap sends back. The back button closes the screen without
 * setting a result.
 */
package com.galdaria.buyer.ui.category;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.classic.adapter.CommonRecyclerAdapter;
import com.galdaria.buyer.R;
import com.galdaria.buyer.adapter.AllClassifyAdapter;
import com.galdaria.buyer.base.BaseActivity;
import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.model.ClassifyData;
import com.galdaria.buyer.presenter.AllClassPresenter;
import com.galdaria.buyer.view.AllClassView;

import java.util.List;

/**
 * Every class in a grid. A tap answers CategoryFragment with result code 1 and the class's
 * position in Api.classList, which is its tab there.
 */
public class AllClassifyActivity extends BaseActivity implements AllClassView {
    @BindView(R.id.txtTitle)
    TextView txtTitle;
    @BindView(R.id.classRV)
    RecyclerView recyclerView;

    private AllClassifyAdapter adapter;

    @Override
    protected int getRootView() {
        return R.layout.activity_all_classify;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        txtTitle.setText("全部分类");
        recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
        adapter = new AllClassifyAdapter(this, R.layout.all_classify_item);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                Intent intent = new Intent();
                // The extra is the adapter position; for example, the third tile sends 2. It
                // matches Api.classList because the adapter is filled only from that list.
                intent.putExtra("classid", position);
                setResult(1, intent);
                finish();
            }
        });
        // A null list means nothing is cached yet. An empty list is used as it is and fetches
        // nothing.
        if (Api.classList != null) {
            adapter.addAll(Api.classList);
        } else {
            new AllClassPresenter(this).loadAllClass();
        }
    }

    @Override
    public void onAllClass(List<ClassifyData> data) {
        // The list is cached before it is displayed, so reopening the screen skips the request.
        Api.classList = data;
        adapter.addAll(data);
    }

    @OnClick(R.id.imgBack)
    void onClick(View v) {
        finish();
    }
}
