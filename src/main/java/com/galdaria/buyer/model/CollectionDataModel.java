package com.galdaria.buyer.model;

import java.util.List;

/**
 * A page of the liked goods.
 */
public class CollectionDataModel {
    private List<MainGoods> goodsArray;

    public List<MainGoods> getGoodsArray() {
        return goodsArray;
    }
}
