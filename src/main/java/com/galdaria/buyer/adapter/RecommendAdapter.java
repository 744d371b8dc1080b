/*
 * Shows recommended subjects from the list given at construction, each with a centre-cropped image
 * loaded from its subject URL and a title.
 */
package com.galdaria.buyer.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonRecyclerAdapter;
import com.galdaria.buyer.R;
import com.galdaria.buyer.model.SubjectsData;

import java.util.List;

public class RecommendAdapter extends CommonRecyclerAdapter<SubjectsData> {

    private Context context;

    public RecommendAdapter(@NonNull Context context, int layoutResId, List<SubjectsData> data) {
        super(context, layoutResId, data);
        this.context = context;
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, SubjectsData item, int position) {
        ImageView imgShow = helper.getView(R.id.imgShow);
        Glide.with(context).load(item.getSubjectUrl()).centerCrop().error(R.mipmap.placeholder).into(imgShow);
        // The fourth row, position 3, always shows the fixed title "20元封顶" instead of the item's
        // own subject title, while its image still comes from the item.
        if (position == 3) {
            helper.setText(R.id.txtTitle, "20元封顶");
        } else {
            helper.setText(R.id.txtTitle, item.getSubjectTitle());
        }
    }
}
