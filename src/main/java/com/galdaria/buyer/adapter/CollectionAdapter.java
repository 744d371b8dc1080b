/*
 * Binds saved goods into a list that can switch into an edit mode with a checkbox per row, and
 * draws goods whose status is "0" greyed out with a mask. Selection lives in map, keyed by each
 * item's numIid. setEdit rebuilds the map with every id unchecked, setSelect flips one id and
 * setAll sets every id. Each of these calls notifyDataSetChanged, so onUpdate redraws the
 * checkboxes from the map, and callers read the choices back through getMap.
 */
package com.galdaria.buyer.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonRecyclerAdapter;
import com.galdaria.buyer.R;
import com.galdaria.buyer.model.MainGoods;

import java.util.HashMap;
import java.util.Map;

public class CollectionAdapter extends CommonRecyclerAdapter<MainGoods> {


    /**
     * Maps numIid to its checked flag. While the map is empty, onUpdate leaves each checkbox's
     * checked state as it was.
     */
    private Map<String, Boolean> map = new HashMap<>();
    private Context context;

    public CollectionAdapter(@NonNull Context context, int layoutResId) {
        super(context, layoutResId);
        this.context = context;

    }

    /**
     * Holds only the checkbox of the row bound most recently; onUpdate overwrites it on every
     * call.
     */
    private CheckBox checkBox;

    @Override
    public void onUpdate(BaseAdapterHelper helper, MainGoods item, int position) {
        //主图
        ImageView imgShow = helper.getView(R.id.imgShow);
        Glide.with(context).load(item.getPicUrl()).error(R.mipmap.placeholder).centerCrop().into(imgShow);
        //标题
        TextView txtTitle = helper.getView(R.id.txtTitle);
        helper.setText(R.id.txtTitle, item.getTitle());
        //原价
        TextView txtPrice2 = helper.getView(R.id.txtPrice2);
        // ORs the strike-through bit into the existing paint flags, so other flags survive and
        // repeated binds of a recycled row leave the bit set once.
        txtPrice2.getPaint().setFlags(txtPrice2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
        txtPrice2.setText("¥" + item.getOrgPrice());
        //现价
        TextView txtQianzhui = helper.getView(R.id.txtQianzhui);
        TextView txtPrice = helper.getView(R.id.txtPrice);
        helper.setText(R.id.txtPrice, item.getPrice());
        //优惠券
        helper.setText(R.id.txtCoupon, item.getCouponsPrice() + "元券");
        //月销量
        TextView txtXiaoliang = helper.getView(R.id.txtXiaoliang);
        helper.setText(R.id.txtXiaoliang, context.getResources().getString(R.string.yuexiaoliang, item.getGoodsSale()));
        LinearLayout linearQuan = helper.getView(R.id.linearQuan);
        TextView txtTishi = helper.getView(R.id.txtTishi);
        //右下角选择框
        checkBox = helper.getView(R.id.checkbox);
        // Visibility follows isEdit on every bind, so after setEdit refreshes, all checkboxes
        // appear or disappear together.
        if (isEdit) {
            checkBox.setVisibility(View.VISIBLE);
        } else {
            checkBox.setVisibility(View.GONE);
        }

        // An id that is missing from a non-empty map, such as goods added after setEdit, is stored
        // as false here, so a later setSelect finds an entry for it.
        if (map.size() > 0) {
            if (map.get(item.getNumIid()) == null) {
                map.put(item.getNumIid(), false);
                checkBox.setChecked(false);
            } else {
                if (map.get(item.getNumIid())) {
                    checkBox.setChecked(true);
                } else {
                    checkBox.setChecked(false);
                }
            }
        }
        //宝贝已失效
        TextView txtInvalid = helper.getView(R.id.txtInvalid);
        // Drawable alpha runs from 0 to 255, so 145 leaves the badge about 57% opaque, and the
        // mask's 160 about 63%.
        txtInvalid.getBackground().setAlpha(145);
        //中间蒙层
        View vMask = helper.getView(R.id.vMask);
        vMask.getBackground().setAlpha(160);
        //天猫、淘宝标志
        if (item.getIstmall().equals("0")) {
            if (item.getStatus().equals("0")) {
                helper.setImageResource(R.id.imgIcon, R.mipmap.taobao_flag_alpha);
            } else {
                helper.setImageResource(R.id.imgIcon, R.mipmap.taobao_flag);
            }
        } else {
            if (item.getStatus().equals("0")) {
                helper.setImageResource(R.id.imgIcon, R.mipmap.tianmao_flag_alpha);

            } else {
                helper.setImageResource(R.id.imgIcon, R.mipmap.tianmao_flag);
            }
        }

        //已失效
        if (item.getStatus().equals("0")) {
            linearQuan.setVisibility(View.GONE);
            txtTishi.setVisibility(View.VISIBLE);

            txtTitle.setTextColor(ContextCompat.getColor(context, R.color.hintTextColor));
            txtQianzhui.setTextColor(ContextCompat.getColor(context, R.color.hintTextColor));
            txtPrice2.setTextColor(ContextCompat.getColor(context, R.color.hintTextColor));
            txtPrice.setTextColor(ContextCompat.getColor(context, R.color.hintTextColor));
            txtXiaoliang.setTextColor(ContextCompat.getColor(context, R.color.hintTextColor));

            txtInvalid.setVisibility(View.VISIBLE);
            vMask.setVisibility(View.VISIBLE);

        } else {
            linearQuan.setVisibility(View.VISIBLE);
            txtTishi.setVisibility(View.GONE);
            txtTitle.setTextColor(ContextCompat.getColor(context, android.R.color.black));
            txtQianzhui.setTextColor(ContextCompat.getColor(context, R.color.pinkText));
            txtPrice2.setTextColor(ContextCompat.getColor(context, R.color.OriginalpriceText));
            txtPrice.setTextColor(ContextCompat.getColor(context, R.color.pinkText));
            txtXiaoliang.setTextColor(ContextCompat.getColor(context, R.color.OriginalpriceText));

            txtInvalid.setVisibility(View.GONE);
            vMask.setVisibility(View.GONE);

        }

    }

    /**
     * Flips the flag stored for goodId and redraws. The id needs an existing entry, which setEdit,
     * setAll or onUpdate puts there.
     */
    public void setSelect(String goodId) {
        if (map.get(goodId)) {
            map.put(goodId, false);
        } else {
            map.put(goodId, true);
        }
        notifyDataSetChanged();

    }

    /**
     * isClear true unchecks every item in the current data, and false checks them all. Entries are
     * overwritten rather than cleared, so ids no longer in the data keep whatever value they had.
     */
    public void setAll(boolean isClear) {
        if (isClear) {
            for (MainGoods mainGoods : getData()) {
                map.put(mainGoods.getNumIid(), false);
            }
        } else {
            for (MainGoods mainGoods : getData()) {
                map.put(mainGoods.getNumIid(), true);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Edit-mode flag that onUpdate reads to show or hide checkboxes; it starts off.
     */
    private boolean isEdit = false;

    /**
     * Resets every selection on each mode change, whether edit mode is being switched on or off.
     */
    public void setEdit(boolean isEdit) {
        this.isEdit = isEdit;
        // Deleted items would stay in map unselected, so selecting every row could not check 全选.
        map.clear();
        for (MainGoods mainGoods : getData()) {
            map.put(mainGoods.getNumIid(), false);
        }
        notifyDataSetChanged();
    }


    /**
     * Returns the live map rather than a copy, so changes a caller makes show up in onUpdate after
     * the next refresh.
     */
    public Map<String, Boolean> getMap() {
        return map;
    }
}
