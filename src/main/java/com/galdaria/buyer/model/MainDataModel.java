/*
 * Payload of getMainData for the top of the home screen: two counts kept as Strings, plus the
 * banner, class and subject lists. There are getters only, so the values are set when the answer
 * is read and not changed through this class.
 */
package com.galdaria.buyer.model;

import java.util.List;

/**
 * Head data of the home screen.
 */
public class MainDataModel {
    private String goodsCount;
    private String todayupdate;
    private List<BannerData> picUrls;
    private List<ClassifyData> goodsClass;
    private List<SubjectsData> subjects;

    public String getGoodsCount() {
        return goodsCount;
    }

    public String getTodayupdate() {
        return todayupdate;
    }

    public List<BannerData> getPicUrls() {
        return picUrls;
    }

    public List<ClassifyData> getGoodsClass() {
        return goodsClass;
    }

    public List<SubjectsData> getSubjects() {
        return subjects;
    }
}
