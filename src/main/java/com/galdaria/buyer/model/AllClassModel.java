/*
 * Payload of getAllClass: the list of goods classes, read through its getter only.
 */
package com.galdaria.buyer.model;

import java.util.List;

/**
 * All goods classes.
 */
public class AllClassModel {
    private List<ClassifyData> goodsClass;

    public List<ClassifyData> getGoodsClass() {
        return goodsClass;
    }
}
