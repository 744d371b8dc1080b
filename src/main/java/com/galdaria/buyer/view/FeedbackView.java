/*
 * Single-method callback that hands a BaseModel result to its implementer.
 */
package com.galdaria.buyer.view;

import com.galdaria.buyer.model.BaseModel;

public interface FeedbackView {

    void onResult(BaseModel data);
}
