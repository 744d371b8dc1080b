/*
 * Wraps the goods list that the goods, home and recommend presenters receive from the server.
 */
package com.galdaria.buyer.model;

import java.util.List;

/**
 * A page of goods.
 */
public class MainGoodsModel {
    private List<MainGoods> goodsArray;

    public List<MainGoods> getGoodsArray() {
        return goodsArray;
    }
}
