/*
 * Callback contract that delivers collection list data, an is-collected status, a BaseModel
 * operation result, or a bare error signal with no details.
 */
package com.galdaria.buyer.view;

import com.galdaria.buyer.model.BaseModel;
import com.galdaria.buyer.model.CollectionDataModel;
import com.galdaria.buyer.model.IsCollectModel;

public interface CollectionView {

    void onCollectionData(CollectionDataModel data);

    void onError();

    void onIsCollect(IsCollectModel data);

    void onSuccess(BaseModel data);
}
