/*
 * Binds ClassifyData rows into a recycler list, showing each category's picture and name; the
 * adapter is built without an initial list, so items reach it through the base adapter.
 */
package com.galdaria.buyer.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.ImageView;

import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonRecyclerAdapter;
import com.galdaria.buyer.R;
import com.galdaria.buyer.model.ClassifyData;
import com.galdaria.buyer.util.Util;

public class AllClassifyAdapter extends CommonRecyclerAdapter<ClassifyData> {


    /**
     * Kept so that Util.setImageView has a Context for every row bound.
     */
    private Context context;

    public AllClassifyAdapter(@NonNull Context context, int layoutResId) {
        super(context, layoutResId);
        this.context=context;
    }


    @Override
    public void onUpdate(BaseAdapterHelper helper, ClassifyData item, int position) {
        ImageView imgClass = helper.getView(R.id.imgClass);
        // The picture URL goes to Util.setImageView together with the stored context, and the
        // category name goes straight into txtClassName.
        Util.setImageView(context, item.getClassPicurl(), imgClass);
        helper.setText(R.id.txtClassName, item.getClassName());
    }

}
