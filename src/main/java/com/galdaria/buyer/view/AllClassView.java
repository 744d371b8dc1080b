/*
 * Callback through which an implementer receives a list of ClassifyData items.
 */
package com.galdaria.buyer.view;

import com.galdaria.buyer.model.ClassifyData;

import java.util.List;

public interface AllClassView {

    void onAllClass(List<ClassifyData> data);
}
