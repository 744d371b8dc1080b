/*
 * History calls go through the SearchDao built from the constructor's context; each one reads or
 * changes the store before telling the view. The super search ends in superLink for every answer
 * and every failure. On Api.OK it carries the server's model; otherwise it carries an empty
 * SuperSearchModel.
 */
package com.galdaria.buyer.presenter;

import android.content.Context;

import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.data.RetrofitClient;
import com.galdaria.buyer.data.local.SearchDao;
import com.galdaria.buyer.model.BaseModel;
import com.galdaria.buyer.model.SuperSearchModel;
import com.galdaria.buyer.view.SearchView;

import io.reactivex.Observer;
import io.reactivex.annotations.NonNull;
import io.reactivex.disposables.Disposable;

/**
 * Search history from the search table, and the super search that may turn a keyword into a page.
 */
public class SearchPresenter {
    private SearchView view;
    private SearchDao dao;

    public SearchPresenter(Context context, SearchView view) {
        this.view = view;
        dao = new SearchDao(context);
    }

    public void loadHistory() {
        view.onLoadHistory(dao.querAll());
    }

    public void addHistory(String keyword) {
        // The store is written before the view shows the keyword, so whatever is displayed has
        // already been saved. Handling duplicates is left to SearchDao.
        dao.insert(keyword);
        view.onAdd(keyword);
    }

    public void deleteHistory() {
        dao.delAll();
        view.onDelete();
    }

    /**
     * A failed request or a non-OK code counts as no link, so the keyword is searched as usual.
     */
    public void superSearch(String keyword) {
        RetrofitClient.getInstance().superSearch(keyword).subscribe(new Observer<BaseModel<SuperSearchModel>>() {
            @Override
            public void onSubscribe(@NonNull Disposable d) {

            }

            @Override
            public void onNext(@NonNull BaseModel<SuperSearchModel> model) {
                if (model.getCode() == Api.OK) {
                    view.superLink(model.getData());
                } else {
                    // A new SuperSearchModel has a null url, which signals no link.
                    view.superLink(new SuperSearchModel());
                }
            }

            @Override
            public void onError(@NonNull Throwable e) {
                view.superLink(new SuperSearchModel());
            }

            @Override
            public void onComplete() {

            }
        });
    }
}
