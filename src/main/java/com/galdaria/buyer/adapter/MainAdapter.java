/*
 * Binds MainGoods in one of three fixed styles picked at construction by the type string "1", "2"
 * or "3". getLayoutResId maps type to main_list_item, main_list_item2 or main_list_item3, and
 * onUpdate switches on the same value to fill the matching views, so the two switches must stay in
 * step when a style changes. Styles "2" and "3" bind the same fields as the two styles of
 * CommodityListAdapter, while style "1" uses the slide picture and a coupon label and shows no
 * shop flag.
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
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.classic.adapter.BaseAdapterHelper;
import com.classic.adapter.CommonRecyclerAdapter;
import com.galdaria.buyer.R;
import com.galdaria.buyer.model.MainGoods;
import com.galdaria.buyer.util.Util;

public class MainAdapter extends CommonRecyclerAdapter<MainGoods> {


    private Context context;
    private int width;
    private String type;

    /**
     * Built without data, so items reach it through the base adapter. type must be non-null,
     * because a Java switch on a null String throws.
     */
    public MainAdapter(@NonNull Context context, int layoutResId, String type) {
        super(context, layoutResId);
        this.context = context;
        width = Util.screenWidth(context);
        this.type = type;
    }

    @Override
    public int getLayoutResId(MainGoods item, int position) {
        // A type other than "1", "2" or "3" matches no case, and -1 is returned.
        int layoutResId = -1;
        switch (type) {
            case "1":
                layoutResId = R.layout.main_list_item;
                break;
            case "2":
                layoutResId = R.layout.main_list_item2;
                break;
            case "3":
                layoutResId = R.layout.main_list_item3;
                break;
        }
        return layoutResId;
    }

    @Override
    public void onUpdate(BaseAdapterHelper helper, MainGoods item, int position) {
        switch (type) {
            case "1":
                //主图
                ImageView imgShow = helper.getView(R.id.imgShow);
                // Style "1" caches both the source and the resized image on disk, shows a
                // thumbnail at 0.1 of the target size while the full image loads, and shows the
                // placeholder if the load fails.
                Glide.with(context)
                        .load(item.getSlidePic())
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .thumbnail(0.1f)
                        .error(R.mipmap.placeholder)
                        .into(imgShow);
                //视频标记
                ImageView imgVideo = helper.getView(R.id.imgVideo);
                // Visibility is set in both directions, so a recycled row never keeps a video
                // marker from an earlier item.
                if (TextUtils.isEmpty(item.getVideoUrl())) {
                    imgVideo.setVisibility(View.GONE);
                } else {
                    imgVideo.setVisibility(View.VISIBLE);
                }
                //标题
                helper.setText(R.id.txtTitle, item.getTitle());
                //现价
                helper.setText(R.id.txtPrice, item.getPrice());
                //原价
                TextView txtPrice2 = helper.getView(R.id.txtPrice2);
                // ORs the strike-through bit into the existing paint flags.
                txtPrice2.getPaint().setFlags(txtPrice2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                helper.setText(R.id.txtPrice2,"¥" + item.getOrgPrice());
                //优惠券
                helper.setText(R.id.txtCoupon,"优惠券：¥" + item.getCouponsPrice());
                break;
            case "2":
                //主图
                ImageView imgShow1 = helper.getView(R.id.imgShow);
                // A square image of (width - 5) / 2 pixels; with a width of 720 that is 715 / 2 =
                // 357 after integer division.
                imgShow1.setLayoutParams(new RelativeLayout.LayoutParams((width - 5) / 2, (width - 5) / 2));
                Glide.with(context).load(item.getPicUrl()).error(R.mipmap.placeholder).centerCrop().into(imgShow1);
                //视频标记
                ImageView imgVideo1 = helper.getView(R.id.imgVideo);
                if (TextUtils.isEmpty(item.getVideoUrl())) {
                    imgVideo1.setVisibility(View.GONE);
                } else {
                    imgVideo1.setVisibility(View.VISIBLE);
                }
                //标题
                helper.setText(R.id.txtTitle, item.getTitle());
                //原价
                TextView txtPrice21 = helper.getView(R.id.txtPrice2);
                txtPrice21.getPaint().setFlags(txtPrice21.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                txtPrice21.setText("¥" + item.getOrgPrice());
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
                break;
            case "3":
                //主图
                ImageView imgShow2 = helper.getView(R.id.imgShow);
                // Style "3" keeps the image size from main_list_item3.
                Glide.with(context).load(item.getPicUrl()).error(R.mipmap.placeholder).centerCrop().into(imgShow2);
                //视频标记
                ImageView imgVideo2 = helper.getView(R.id.imgVideo);
                if (TextUtils.isEmpty(item.getVideoUrl())) {
                    imgVideo2.setVisibility(View.GONE);
                } else {
                    imgVideo2.setVisibility(View.VISIBLE);
                }
                //标题
                helper.setText(R.id.txtTitle, item.getTitle());
                //原价
                TextView txtPrice22 = helper.getView(R.id.txtPrice2);
                txtPrice22.getPaint().setFlags(txtPrice22.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                txtPrice22.setText("¥" + item.getOrgPrice());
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
                break;
        }

    }

}
