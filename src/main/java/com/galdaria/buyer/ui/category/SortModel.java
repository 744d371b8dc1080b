/*
 * Plain holder for a list sort request: the sort field, the sort direction and the product type,
 * stored as strings and set or read with no checking or defaults.
 */
package com.galdaria.buyer.ui.category;

public class SortModel {
    private String sorttype;   //排序字段
    private String sortway;    //排序方式
    private String model;     //淘客商品类型

    public String getSorttype() {
        return sorttype;
    }

    public void setSorttype(String sorttype) {
        this.sorttype = sorttype;
    }

    public String getSortway() {
        return sortway;
    }

    public void setSortway(String sortway) {
        this.sortway = sortway;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }
}
