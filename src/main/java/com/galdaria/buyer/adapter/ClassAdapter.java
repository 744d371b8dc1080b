/*
 * Binds ClassifyData into category icons, each with a round picture sized from the screen width
 * and the category name; the item list is supplied at construction.
 */
package com.galdaria.buyer.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonRecyclerAdapter;
import com.galdaria.buyer.R;
import com.galdaria.buyer.model.ClassifyData;
import com.galdaria.buyer.util.Util;

import java.util.List;

public class ClassAdapter extends CommonRecyclerAdapter<ClassifyData> {


    private Context context;

    public ClassAdapter(@NonNull Context context, int layoutResId, List<ClassifyData> data) {
        super(context, layoutResId, data);
        this.context=context;
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, ClassifyData item, int position) {
        ImageView imageView = helper.getView(R.id.imageView);
        // Each icon is made square at an eighth of the screen width, recomputed on every bind; on
        // a 1080-pixel-wide screen that is 1080 / 8 = 135 pixels a side. LinearLayout params are
        // used, so the image's parent in the item layout is expected to be a LinearLayout.
        imageView.setLayoutParams(new LinearLayout.LayoutParams(Util.screenWidth(context) / 8, Util.screenWidth(context) / 8));
        Util.setRoundBitmap(context, item.getClassPicurl(),imageView);
        helper.setText(R.id.txtCategory, item.getClassName());
    }

}
