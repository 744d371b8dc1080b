/*
 * Holds one goods item, as found in CollectionDataModel.goodsArray. Every field is a String,
 * prices included, so any arithmetic needs parsing by the caller, and flags such as istmall and
 * status are compared as text. It is Serializable so it can go into an Intent or Bundle, and its
 * setters let it be filled field by field. Its fields match the TAB_GOODS columns of the same
 * names; that table also has flag and priceType, which this class does not hold.
 */
package com.galdaria.buyer.model;

import java.io.Serializable;

/**
 * A goods; istmall "1" for Tmall, status "0" when no longer valid.
 */
public class MainGoods implements Serializable {
    private String title;
    private String orgPrice;
    /**
     * A price such as "19.9" is text and must be parsed before it is compared with another price
     * or used in arithmetic.
     */
    private String price;
    private String couponsPrice;
    private String numIid;
    /**
     * Compared as text with "1"; stays null when the data leaves it out.
     */
    private String istmall;
    private String couponsUrl;
    private String couponsTkl;
    private String goodsSale;
    private String tjcontent;
    private String picUrl;
    private String slidePic;
    private String status;
    private String type;
    private String videoUrl;
    private String shareUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getOrgPrice() {
        return orgPrice;
    }

    public void setOrgPrice(String orgPrice) {
        this.orgPrice = orgPrice;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCouponsPrice() {
        return couponsPrice;
    }

    public void setCouponsPrice(String couponsPrice) {
        this.couponsPrice = couponsPrice;
    }

    public String getNumIid() {
        return numIid;
    }

    public void setNumIid(String numIid) {
        this.numIid = numIid;
    }

    public String getIstmall() {
        return istmall;
    }

    public void setIstmall(String istmall) {
        this.istmall = istmall;
    }

    public String getCouponsUrl() {
        return couponsUrl;
    }

    public void setCouponsUrl(String couponsUrl) {
        this.couponsUrl = couponsUrl;
    }

    public String getCouponsTkl() {
        return couponsTkl;
    }

    public void setCouponsTkl(String couponsTkl) {
        this.couponsTkl = couponsTkl;
    }

    public String getGoodsSale() {
        return goodsSale;
    }

    public void setGoodsSale(String goodsSale) {
        this.goodsSale = goodsSale;
    }

    public String getTjcontent() {
        return tjcontent;
    }

    public void setTjcontent(String tjcontent) {
        this.tjcontent = tjcontent;
    }

    public String getPicUrl() {
        return picUrl;
    }

    public void setPicUrl(String picUrl) {
        this.picUrl = picUrl;
    }

    public String getSlidePic() {
        return slidePic;
    }

    public void setSlidePic(String slidePic) {
        this.slidePic = slidePic;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }
}
