/*
 * Shows a plain list of strings, putting each one unchanged into the tvName text view and touching
 * no other view in the row.
 */
package com.galdaria.buyer.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonRecyclerAdapter;
import com.galdaria.buyer.R;

public class SearchAdapter extends CommonRecyclerAdapter<String> {

    public SearchAdapter(@NonNull Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, String item, int position) {
        helper.setText(R.id.tvName,item);
    }
}
