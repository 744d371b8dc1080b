/*
 * Callback receiving a list of MainGoods items and, through a separate method, a Command object.
 */
package com.galdaria.buyer.view;

import com.galdaria.buyer.model.Command;
import com.galdaria.buyer.model.MainGoods;

import java.util.List;

public interface RecommendView {

    void onData(List<MainGoods> data);

    void onCommand(Command command);
}
