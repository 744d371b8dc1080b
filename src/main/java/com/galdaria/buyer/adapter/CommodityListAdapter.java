/*
 * Binds MainGoods in one of two fixed styles chosen by the type string given at construction. Type
 * "2" gives a card with a square image half the screen wide and coupon text from a string
 * resource. Any other value gives a style with the coupon amount followed by "元券" and a monthly
 * sales line. getLayoutResId and onUpdate test type the same way, so the inflated layout and the
 * views looked up always match.
 */
package com.galdaria.buyer.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonRecyclerAdapter;
import com.galdaria.buyer.R;
import com.galdaria.buyer.model.MainGoods;
import com.galdaria.buyer.util.Util;

import java.util.List;

public class CommodityListAdapter extends CommonRecyclerAdapter<MainGoods> {


    private Context context;
    /**
     * The screen width is read once, at construction, and reused for every row.
     */
    private int width;
    /**
     * Must be non-null, since both overrides call type.equals on it; it is never reassigned after
     * construction.
     */
    private String type;

    public CommodityListAdapter(@NonNull Context context, int layoutResId, List<MainGoods> data, String type) {
        super(context, layoutResId, data);
        this.context = context;
        width = Util.screenWidth(context);
        this.type = type;

    }

    @Override
    public int getLayoutResId(MainGoods item, int position) {
        // The -1 start value is always replaced, because both branches assign a layout.
        int layoutResId = -1;
        if (type.equals("2")) {
            layoutResId = R.layout.main_list_item2;
        } else {
            layoutResId = R.layout.main_list_item3;
        }
        return layoutResId;
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, MainGoods item, int position) {
        if (type.equals("2")) {
            //主图
            ImageView imgShow = helper.getView(R.id.imgShow);
            // The image becomes a square of (width - 5) / 2 pixels; with a width of 1080 that is
            // 1075 / 2 = 537 after integer division. RelativeLayout params are used for the
            // image's parent in main_list_item2.
            imgShow.setLayoutParams(new RelativeLayout.LayoutParams((width - 5) / 2, (width - 5) / 2));
            //视频标记
            ImageView imgVideo = helper.getView(R.id.imgVideo);
            // TextUtils.isEmpty treats a null or empty video URL the same way and hides the
            // marker. Visibility is set in both directions, so a recycled row never keeps a stale
            // marker.
            if (TextUtils.isEmpty(item.getVideoUrl())) {
                imgVideo.setVisibility(View.GONE);
            } else {
                imgVideo.setVisibility(View.VISIBLE);
            }
            Glide.with(context).load(item.getPicUrl()).error(R.mipmap.placeholder).centerCrop().into(imgShow);
            //标题
            helper.setText(R.id.txtTitle, item.getTitle());
            //原价
            TextView txtPrice2 = helper.getView(R.id.txtPrice2);
            // ORs in the strike-through bit and keeps the other paint flags.
            txtPrice2.getPaint().setFlags(txtPrice2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            txtPrice2.setText("¥" + item.getOrgPrice());
            //现价
            helper.setText(R.id.txtPrice, item.getPrice());
            //优惠券
            helper.setText(R.id.txtCoupon, context.getResources().getString(R.string.lingquan, item.getCouponsPrice()));
            //天猫、淘宝标志
            if (item.getIstmall().equals("0")) {
                helper.setImageResource(R.id.imgIcon, R.mipmap.taobao_flag);
            } else {
                helper.setImageResource(R.id.imgIcon, R.mipmap.tianmao_flag);
            }
        } else {
            //主图
            ImageView imgShow = helper.getView(R.id.imgShow);
            // In this style the image keeps the size set by its layout.
            Glide.with(context).load(item.getPicUrl()).error(R.mipmap.placeholder).centerCrop().into(imgShow);
            //视频标记
            ImageView imgVideo = helper.getView(R.id.imgVideo);
            if (TextUtils.isEmpty(item.getVideoUrl())) {
                imgVideo.setVisibility(View.GONE);
            } else {
                imgVideo.setVisibility(View.VISIBLE);
            }
            //标题
            helper.setText(R.id.txtTitle, item.getTitle());
            //原价
            TextView txtPrice2 = helper.getView(R.id.txtPrice2);
            txtPrice2.getPaint().setFlags(txtPrice2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            txtPrice2.setText("¥" + item.getOrgPrice());
            //现价
            helper.setText(R.id.txtPrice, item.getPrice());
            //优惠券
            helper.setText(R.id.txtCoupon, item.getCouponsPrice() + "元券");
            //月销量
            helper.setText(R.id.txtXiaoliang, context.getResources().getString(R.string.yuexiaoliang, item.getGoodsSale()));
            //天猫、淘宝标志
            if (item.getIstmall().equals("0")) {
                helper.setImageResource(R.id.imgIcon, R.mipmap.taobao_flag);
            } else {
                helper.setImageResource(R.id.imgIcon, R.mipmap.tianmao_flag);
            }
        }

    }


}
