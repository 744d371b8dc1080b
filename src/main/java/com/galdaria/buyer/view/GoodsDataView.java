/*
 * Callback delivering a MainGoodsModel result, or an argument-less error notice.
 */
package com.galdaria.buyer.view;

import com.galdaria.buyer.model.MainGoodsModel;

public interface GoodsDataView {

    void onGoodsData(MainGoodsModel data);

    void onError();
}
