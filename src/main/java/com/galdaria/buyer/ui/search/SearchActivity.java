/*
 * Lets the user type or pick a keyword, records it in the history through SearchPresenter, and
 * then opens the result list or, in super mode, asks the presenter for a link first. The presenter
 * answers through the SearchView callbacks: onLoadHistory fills the list at start, onAdd starts
 * the search for the added keyword, superLink picks the page to open and onDelete empties the
 * list. The keyword field carries the last keyword from onAdd to showResult, which may run later
 * from superLink.
 */
package com.galdaria.buyer.ui.search;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.classic.adapter.CommonRecyclerAdapter;
import com.galdaria.buyer.R;
import com.galdaria.buyer.adapter.SearchAdapter;
import com.galdaria.buyer.base.BaseActivity;
import com.galdaria.buyer.model.SuperSearchModel;
import com.galdaria.buyer.presenter.SearchPresenter;
import com.galdaria.buyer.ui.detail.DetailActivity;
import com.galdaria.buyer.util.CustomToast;
import com.galdaria.buyer.view.SearchView;

import java.util.List;

/**
 * Keyword entry with the search history. Opened from home with "super" = 1, a keyword is first
 * offered to the super search, whose link opens as a page instead of the result list.
 */
public class SearchActivity extends BaseActivity implements SearchView {
    @BindView(R.id.editSearch)
    EditText editSearch;
    @BindView(R.id.historyRV)
    RecyclerView recyclerView;

    private SearchAdapter adapter;
    private SearchPresenter presenter;
    private boolean isSuper;
    private String keyword;

    @Override
    protected int getRootView() {
        return R.layout.activity_search;
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only an int extra equal to 1 turns super mode on; a missing extra reads as 0.
        isSuper = getIntent().getIntExtra("super", 0) == 1;
        presenter = new SearchPresenter(this, this);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new SearchAdapter(this, R.layout.search_item);
        recyclerView.setAdapter(adapter);
        adapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder viewHolder, View view, int position) {
                // Tapping a history entry fills the field with it, puts the cursor at its end and
                // then searches it the same way as typed text.
                String item = adapter.getData().get(position);
                editSearch.setText(item);
                editSearch.setSelection(item.length());
                presenter.addHistory(item);
            }
        });
        editSearch.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returning true consumes the keyboard's search key; any other action is left to
                // the default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });
        presenter.loadHistory();
    }

    @OnClick({R.id.imgBack, R.id.txtSearch, R.id.txtClear})
    void onClick(View v) {
        switch (v.getId()) {
            case R.id.imgBack:
                finish();
                break;
            case R.id.txtSearch:
                search();
                break;
            case R.id.txtClear:
                presenter.deleteHistory();
                break;
        }
    }

    private void search() {
        // Leading and trailing spaces are dropped, so a keyword of spaces only counts as empty and
        // gets a two-second toast instead.
        String text = editSearch.getText().toString().trim();
        if (TextUtils.isEmpty(text)) {
            CustomToast.showToast(this, "请输入搜索内容", 2000);
            return;
        }
        // Nothing is opened here; opening the results or the super search is left to onAdd.
        presenter.addHistory(text);
    }

    private void showResult() {
        Intent intent = new Intent(this, SearchResultActivity.class);
        intent.putExtra("keyword", keyword);
        startActivity(intent);
    }

    @Override
    public void onLoadHistory(List<String> data) {
        adapter.addAll(data);
    }

    /**
     * The keyword is stored: it moves to the top of the history and is searched.
     */
    @Override
    public void onAdd(String data) {
        keyword = data;
        // Removing the first equal entry before inserting at 0 keeps that keyword from appearing
        // twice: [a, b, c] with b added becomes [b, a, c].
        adapter.getData().remove(data);
        adapter.getData().add(0, data);
        adapter.notifyDataSetChanged();
        if (isSuper) {
            // The loading dialog stays up until superLink dismisses it.
            mLoadDialog.show();
            presenter.superSearch(data);
        } else {
            showResult();
        }
    }

    @Override
    public void superLink(SuperSearchModel data) {
        mLoadDialog.dismiss();
        // With no link from the super search, the ordinary result list for the saved keyword opens
        // instead.
        if (TextUtils.isEmpty(data.getUrl())) {
            showResult();
        } else {
            Intent intent = new Intent(this, DetailActivity.class);
            // No title extra is passed, so DetailActivity shows its default goods-detail title.
            intent.putExtra("url", data.getUrl());
            startActivity(intent);
        }
    }

    @Override
    public void onDelete() {
        // Only the shown list is emptied here; the stored history is left to the presenter's
        // deleteHistory.
        adapter.clear();
    }
}
