/*
 * Holds one home banner, as listed in MainDataModel.picUrls. Its six fields match the
 * TAB_MAIN_BANNER columns apart from id. The setters let an instance be filled field by field, and
 * any field never set stays null. Every field is a String, goods_id included, so nothing here
 * parses numbers.
 */
package com.galdaria.buyer.model;

/**
 * A home banner; goods_id is empty for a banner that opens a page.
 */
public class BannerData {
    private String title;
    private String goods_id;
    private String content;
    private String couponurl;
    private String pic_url;
    private String share_url;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGoods_id() {
        return goods_id;
    }

    public void setGoods_id(String goods_id) {
        this.goods_id = goods_id;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String getCouponurl() {
        return couponurl;
    }

    public void setCouponurl(String couponurl) {
        this.couponurl = couponurl;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getShare_url() {
        return share_url;
    }

    public void setShare_url(String share_url) {
        this.share_url = share_url;
    }
}
