/*
 * Runs four presenters against the test server, which is started before each test. One inner
 * Screen implements all four view interfaces and records what it receives in the outer fields
 * goods, sharePic, bitmap and error. Each test calls a presenter and then waits for the matching
 * field, since the answers arrive asynchronously. JUnit creates a new test instance for each test,
 * so these fields start out null or false each time.
 */
package com.galdaria.buyer.presenter;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;

import com.galdaria.buyer.Testing;
import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.model.BaseModel;
import com.galdaria.buyer.model.CollectionDataModel;
import com.galdaria.buyer.model.IsCollectModel;
import com.galdaria.buyer.model.MainDataModel;
import com.galdaria.buyer.model.MainGoodsModel;
import com.galdaria.buyer.model.SharePicModel;
import com.galdaria.buyer.util.SPUtils;
import com.galdaria.buyer.view.CollectionView;
import com.galdaria.buyer.view.GoodsDataView;
import com.galdaria.buyer.view.MainDataView;
import com.galdaria.buyer.view.SharePicView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The presenters' branches against stubs/server: OK, Api.LOG, a failed request. */
@RunWith(RobolectricTestRunner.class)
public class PresentersTest {
    private final Context context = RuntimeEnvironment.getApplication();
    private MainGoodsModel goods;
    private SharePicModel sharePic;
    private Bitmap bitmap;
    private boolean error;

    /** Records what the presenters hand to their views. */
    private class Screen implements MainDataView, GoodsDataView, CollectionView, SharePicView {
        public void onMainHeadData(MainDataModel data) { }
        public void onMainGoodsData(MainGoodsModel data) { goods = data; }
        public void onGoodsData(MainGoodsModel data) { goods = data; }
        public void onError() { error = true; }
        public void onCollectionData(CollectionDataModel data) { }
        public void onIsCollect(IsCollectModel data) { }
        public void onSuccess(BaseModel data) { }
        public void onSharePic(SharePicModel data) { sharePic = data; }
        public void onLoadShareBitmap(Bitmap data) { bitmap = data; }
    }

    @Before
    public void setUp() throws Exception {
        Testing.startServer();
    }

    @Test
    public void okHandsThePageToTheView() throws Exception {
        new MainDataPresenter(new Screen()).loadMainGoods(context, "1", "2", 1, "zuixin", "desc", 10);
        Testing.waitUntil(() -> goods != null);
        assertFalse(goods.getGoodsArray().isEmpty());
    }

    @Test
    public void sharePictureComesBackAsBitmap() throws Exception {
        SharePicPresenter presenter = new SharePicPresenter(new Screen());
        presenter.loadSharePic("1001", "好物推荐", "");
        Testing.waitUntil(() -> sharePic != null);
        // Needs the URL from the first answer, so this call must wait for sharePic.
        presenter.loadShareBitmap(sharePic.getUrl());
        Testing.waitUntil(() -> bitmap != null);
        // A positive width shows the bitmap was really decoded.
        assertTrue(bitmap.getWidth() > 0);
    }

    @Test
    public void logClearsTheKey() throws Exception {
        // Seeded first so that clearing the key can be observed.
        SPUtils.put(context, Api.KEY, "expired");
        new CollectionPresenter(new Screen()).loadCollectionData(context, "expired", 1);
        // The default "x" separates an emptied key, which reads as "", from a missing one, which
        // would read as "x".
        Testing.waitUntil(() -> "".equals(SPUtils.get(context, Api.KEY, "x")));
    }

    @Test
    public void failedRequestEndsInOnError() throws Exception {
        // A negative page size: the stand-in cannot page it and answers HTTP 500.
        new GoodsDataPresenter(new Screen()).loadGoods(context, "1", "", "", 1, "zuixin", "desc", -1, 0, "0");
        Testing.waitUntil(() -> error);
        // Still null, so the failed request never reached onGoodsData.
        assertNull(goods);
    }
}
