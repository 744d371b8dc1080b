/*
 * Shows a list of images in which each item is itself a drawable resource id, set straight onto
 * imgItem.
 */
package com.galdaria.buyer.adapter;

import android.content.Context;
import android.support.annotation.NonNull;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonRecyclerAdapter;
import com.galdaria.buyer.R;

public class LoginAdapter extends CommonRecyclerAdapter<Integer> {

    public LoginAdapter(@NonNull Context context, int layoutResId) {
        super(context, layoutResId);
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, Integer item, int position) {
        helper.setImageResource(R.id.imgItem,item);
    }
}
