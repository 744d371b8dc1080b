/*
 * Callback with separate channels for MainDataModel head data and MainGoodsModel goods data, plus
 * a detail-free error.
 */
package com.galdaria.buyer.view;

import com.galdaria.buyer.model.MainDataModel;
import com.galdaria.buyer.model.MainGoodsModel;

public interface MainDataView {

    void onMainHeadData(MainDataModel data);

    void onMainGoodsData(MainGoodsModel data);

    void onError();
}
