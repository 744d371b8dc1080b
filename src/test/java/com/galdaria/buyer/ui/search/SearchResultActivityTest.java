/*
 * Checks the search results screen. The keyword from its start intent loads a first page of ten
 * goods whose titles all contain it, and the sort bar reorders them as
 * FreeShippingFragmentTest.sortBar expects. After one failed attempt, the end of the list loads
 * the eleventh item and shows the done toast. New intents then replace the list for a new keyword,
 * or empty it with a toast when nothing matches.
 */
package com.galdaria.buyer.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;

import com.galdaria.buyer.R;
import com.galdaria.buyer.Testing;
import com.galdaria.buyer.adapter.CommodityListAdapter;
import com.galdaria.buyer.fragment.FreeShippingFragmentTest;
import com.galdaria.buyer.model.MainGoods;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SearchResultActivityTest {

    @Test
    public void keywordResultsSortLoadMoreNewKeywordAndNone() throws Exception {
        Testing.startServer();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SearchResultActivity.class).putExtra("keyword", "女");
        ActivityController<SearchResultActivity> controller = Robolectric.buildActivity(SearchResultActivity.class, start).setup();
        RecyclerView list = controller.get().findViewById(R.id.recyclerView);
        // goods is the adapter's own list and is read again in every wait below, so these checks
        // rely on the adapter updating this list in place rather than replacing it.
        List<MainGoods> goods = ((CommodityListAdapter) list.getAdapter()).getData();
        Testing.waitUntil(() -> goods.size() == 10);
        assertTrue(goods.stream().allMatch(g -> g.getTitle().contains("女")));
        FreeShippingFragmentTest.sortBar(controller.get().getWindow().getDecorView(), goods, "1001");

        // 11 results: the end of the list loads the last one and says so, after a load that failed
        Testing.failLoadMore(list, controller.get().findViewById(R.id.refreshLayout));
        list.scrollBy(0, 100000);
        Testing.waitUntil(() -> goods.size() == 11);
        assertEquals("全部商品加载完成", ShadowToast.getTextOfLatestToast());

        // the search screen hands a new keyword to this singleTask screen
        controller.newIntent(new Intent(start).putExtra("keyword", "袜"));
        // The two results for 袜, the second with id 2003, must replace the earlier eleven rather
        // than be added to them.
        Testing.waitUntil(() -> goods.size() == 2 && goods.get(1).getNumIid().equals("2003"));
        controller.newIntent(new Intent(start).putExtra("keyword", "没有的东西"));
        // A keyword with no match must clear the list left by the previous keyword, not keep it.
        Testing.waitUntil(goods::isEmpty);
        assertEquals("没有搜索到相关商品", ShadowToast.getTextOfLatestToast());
    }
}
