/*
 * Callback for search history: the loaded history strings, one added string, a SuperSearchModel
 * result, and a deletion notice.
 */
package com.galdaria.buyer.view;

import com.galdaria.buyer.model.SuperSearchModel;

import java.util.List;

public interface SearchView {

    void onLoadHistory(List<String> data);

    void onAdd(String data);

    void superLink(SuperSearchModel data);

    void onDelete();
}
