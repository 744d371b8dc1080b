/*
 * Checks the free-shipping tab: its 包邮 list pages 10 at a time through a failed load-more up to 26
 * goods, and its 封顶 list holds the 10 goods priced at most 20. sortBar, also used by
 * CategoryFragmentTest, taps each sort and waits until the given list is in that order.
 */
package com.galdaria.buyer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.galdaria.buyer.MainActivity;
import com.galdaria.buyer.R;
import com.galdaria.buyer.Testing;
import com.galdaria.buyer.adapter.CommodityListAdapter;
import com.galdaria.buyer.model.MainGoods;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FreeShippingFragmentTest {

    /** Taps a sort bar through price down and up, popularity, discount, then latest (told by its first goods). */
    public static void sortBar(View bar, List<MainGoods> goods, String latestFirst) throws Exception {
        Comparator<MainGoods> price = Comparator.comparingDouble(g -> Double.parseDouble(g.getPrice()));
        // Orders in tap order: price high to low, price low to high, sales high to low, then price
        // over orgPrice high to low by negating the key; 8 of 10 (key -0.8) comes before 5 of 10
        // (key -0.5).
        List<Comparator<MainGoods>> orders = Arrays.asList(price.reversed(), price,
                Comparator.comparingDouble(g -> -Double.parseDouble(g.getGoodsSale())),
                Comparator.comparingDouble(g -> -Double.parseDouble(g.getPrice()) / Double.parseDouble(g.getOrgPrice())));
        // rlJiage appears twice: the first tap is checked as descending, the second as ascending.
        int[] ids = {R.id.rlJiage, R.id.rlJiage, R.id.rlRenqi, R.id.rlZhekou};
        for (int i = 0; i < ids.length; i++) {
            Comparator<MainGoods> order = orders.get(i);
            bar.findViewById(ids[i]).performClick();
            Testing.waitUntil(() -> {
                List<MainGoods> sorted = new ArrayList<>(goods);
                // List.sort is stable, so goods tied on the key pass in whatever order the list
                // holds them.
                sorted.sort(order);
                return sorted.equals(goods);
            });
        }
        bar.findViewById(R.id.txtZuixin).performClick();
        // Latest has no comparator here; it is recognised by the first goods id.
        Testing.waitUntil(() -> goods.get(0).getNumIid().equals(latestFirst));
    }

    @Test
    public void freeShippingAndCappedListsLoadMoreAndSort() throws Exception {
        Testing.startServer();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        activity.findViewById(R.id.tabFree).performClick();
        View[] root = new View[1];
        Testing.waitUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof FreeShippingFragment) {
                    root[0] = f.getView();
                }
            }
            return root[0] != null;
        });
        RecyclerView list = root[0].findViewById(R.id.recyclerView);
        List<MainGoods> goods = ((CommodityListAdapter) list.getAdapter()).getData();

        // 包邮: the 26 goods with free shipping, 10 a page; a page that failed to load comes next
        BGARefreshLayout refresh = root[0].findViewById(R.id.refreshLayout);
        Testing.waitUntil(() -> goods.size() == 10);
        Testing.failLoadMore(list, refresh);
        list.scrollBy(0, 100000);
        Testing.waitUntil(() -> goods.size() == 20);
        list.scrollBy(0, 100000);
        // 26 = 10 + 10 + 6; the toast comes with the short last page.
        Testing.waitUntil(() -> goods.size() == 26);
        assertEquals("全部商品加载完成", ShadowToast.getTextOfLatestToast());
        assertTrue(goods.stream().noneMatch(g -> "1004 1008 2002 2005 3003 4004 5004".contains(g.getNumIid())));

        // 封顶, after a failed load-more: the 10 goods of at most 20 yuan, in every sort
        Testing.failLoadMore(list, refresh);
        // Switches to 封顶 after the failed load-more; the list must reload with only goods priced
        // at most 20.
        root[0].findViewById(R.id.linearFengding).performClick();
        Testing.waitUntil(() -> goods.size() == 10 && goods.stream().allMatch(g -> Double.parseDouble(g.getPrice()) <= 20));
        sortBar(root[0], goods, "1002");
    }
}
