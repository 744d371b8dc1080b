/*
 * Callback receiving SigninData and a ranking list of IntegralModel entries.
 */
package com.galdaria.buyer.view;

import com.galdaria.buyer.model.IntegralModel;
import com.galdaria.buyer.model.SigninData;

import java.util.List;

public interface SigninView {

    void onSignin(SigninData data);

    void onRanking(List<IntegralModel> data);
}
