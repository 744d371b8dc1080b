/*
 * Shows a points ranking in which each row carries the rank, the points with a "积分" suffix and a
 * phone number, with highlighted styling for the first three positions.
 */
package com.galdaria.buyer.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.widget.TextView;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonRecyclerAdapter;
import com.galdaria.buyer.R;
import com.galdaria.buyer.model.IntegralModel;

public class IntegralRankingAdapter extends CommonRecyclerAdapter<IntegralModel> {

    private Context context;

    public IntegralRankingAdapter(@NonNull Context context, int layoutResId) {
        super(context, layoutResId);
        this.context = context;
    }


    @Override
    public void onUpdate(BaseAdapterHelper helper, IntegralModel item, int position) {
        TextView txtNumber = helper.getView(R.id.txtNumber);
        TextView txtIntegral = helper.getView(R.id.txtIntegral);
        TextView txtPhone = helper.getView(R.id.txtPhone);
        // Positions 0, 1 and 2 get the pink oval and the titleRightText colour, and every later
        // position gets the gray oval and the hint colour. Both branches set all three views
        // because rows are recycled. The test uses the adapter position, not item.getRank().
        if (position < 3) {
            txtNumber.setBackgroundResource(R.drawable.pink_oval);
            txtIntegral.setTextColor(ContextCompat.getColor(context, R.color.titleRightText));
            txtPhone.setTextColor(ContextCompat.getColor(context, R.color.titleRightText));
        } else {
            txtNumber.setBackgroundResource(R.drawable.gray_oval);
            txtIntegral.setTextColor(ContextCompat.getColor(context, R.color.hintTextColor));
            txtPhone.setTextColor(ContextCompat.getColor(context, R.color.hintTextColor));
        }
        txtNumber.setText(item.getRank());
        txtIntegral.setText(item.getIntegral() + "积分");
        txtPhone.setText(item.getPhone_number());
    }
}
