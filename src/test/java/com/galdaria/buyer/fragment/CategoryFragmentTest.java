/*
 * Drives MainActivity's categories tab, a ViewPager with one page of goods per server class.
 * categories opens the tab and finds the fragment's view, goods reads a page's list from its
 * adapter, and first checks a page's first goods id. The main test chains these through loading, a
 * failed then successful load-more, pull-to-refresh, the shared sort bar and picking a class in
 * AllClassifyActivity; the second checks the network-error view offline and after resuming online.
 */
package com.galdaria.buyer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galdaria.buyer.MainActivity;
import com.galdaria.buyer.R;
import com.galdaria.buyer.Testing;
import com.galdaria.buyer.adapter.CategoryPagerAdapter;
import com.galdaria.buyer.adapter.CommodityListAdapter;
import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.model.MainGoods;
import com.galdaria.buyer.ui.category.AllClassifyActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CategoryFragmentTest {

    /** The categories tab, shown from MainActivity as its tab bar does. */
    private static View categories(MainActivity activity) throws Exception {
        activity.findViewById(R.id.tabCategory).performClick();
        View[] view = new View[1];
        Testing.waitUntil(() -> {
            for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
                if (f instanceof CategoryFragment) {
                    view[0] = f.getView();
                }
            }
            return view[0] != null;
        });
        return view[0];
    }

    private static List<MainGoods> goods(ViewPager pager, int page) {
        View view = ((CategoryPagerAdapter) pager.getAdapter()).getItem(page).getView();
        // Null when the page's fragment has no view, as for a page outside the pager's kept range.
        return view == null ? null : ((CommodityListAdapter) ((RecyclerView) view.findViewById(R.id.recyclerView)).getAdapter()).getData();
    }

    private static boolean first(ViewPager pager, int page, String numIid) {
        List<MainGoods> list = goods(pager, page);
        return list != null && !list.isEmpty() && list.get(0).getNumIid().equals(numIid);
    }

    @Test
    public void tabPerClassPagesRefreshLoadMoreSortAndPick() throws Exception {
        Testing.startServer();
        // Cleared before launch so this test starts with no class list.
        Api.classList = null;
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        View root = categories(activity);
        ViewPager pager = root.findViewById(R.id.viewPager);
        TabLayout tabs = root.findViewById(R.id.tab);
        // Pages 0 and 1 both load at start, as a ViewPager keeps the neighbour of the shown page.
        Testing.waitUntil(() -> pager.getAdapter() != null && first(pager, 0, "1001") && first(pager, 1, "2001"));
        assertEquals(6, tabs.getTabCount());
        assertEquals("美妆", tabs.getTabAt(5).getText());
        // Page n shows goods of type n+1: page 0 is class 1.
        for (int page = 0; page < 2; page++) {
            for (MainGoods g : goods(pager, page)) {
                assertEquals(String.valueOf(page + 1), g.getType());
            }
        }
        assertEquals(5, goods(pager, 1).size());

        // 女装 has 11 goods: the end of the list loads page 2 and says so, after a load that failed
        View page0 = ((CategoryPagerAdapter) pager.getAdapter()).getItem(0).getView();
        RecyclerView list = page0.findViewById(R.id.recyclerView);
        Testing.failLoadMore(list, page0.findViewById(R.id.refreshLayout));
        // After the failed load-more, the next scroll loads page 2: 10 + 1 = 11 goods, then the
        // last-page toast shows.
        list.scrollBy(0, 100000);
        Testing.waitUntil(() -> goods(pager, 0).size() == 11);
        assertEquals("全部商品加载完成", ShadowToast.getTextOfLatestToast());
        // pulled down at the top it reloads page 1
        list.scrollToPosition(0);
        // Idling lays out the list at the top, so the drag below starts a pull-down rather than a
        // scroll.
        shadowOf(Looper.getMainLooper()).idle();
        View refresh = page0.findViewById(R.id.refreshLayout);
        long t = SystemClock.uptimeMillis();
        // A drag from y 10 down to 1000, all with one timestamp, pulls the layout far enough to
        // start a refresh.
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 500, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, 1000, 0));
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
        // The refresh replaces the list with page 1 only, back to 10 goods.
        Testing.waitUntil(() -> goods(pager, 0).size() == 10);
        // Advances the looper clock 400 ms so delayed work after the refresh runs before the sort
        // bar is tapped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        // the sort bar re-sorts every page
        FreeShippingFragmentTest.sortBar(root, goods(pager, 0), "1001");
        // One price tap re-sorts page 1 too: both pages' first goods change.
        root.findViewById(R.id.rlJiage).performClick();
        Testing.waitUntil(() -> first(pager, 0, "1010") && first(pager, 1, "2005"));

        // Load-more still works under the new sort, again reaching 11.
        list.scrollBy(0, 100000);
        Testing.waitUntil(() -> goods(pager, 0).size() == 11);

        // 全部 opens every class; the picked one becomes the tab
        List<MainGoods> shown0 = goods(pager, 0);
        root.findViewById(R.id.pull).performClick();
        // The started activity is built from the captured intent and its result handed back to
        // MainActivity.
        ShadowActivity.IntentForResult request = shadowOf(activity).getNextStartedActivityForResult();
        AllClassifyActivity all = Robolectric.buildActivity(AllClassifyActivity.class, request.intent).setup().get();
        RecyclerView grid = all.findViewById(R.id.classRV);
        Testing.waitUntil(() -> grid.getChildCount() == 6);
        // The fourth class; the pager moves to page 3, whose first goods is 4001.
        grid.getChildAt(3).performClick();
        shadowOf(activity).receiveResult(request.intent, shadowOf(all).getResultCode(), shadowOf(all).getResultIntent());
        Testing.waitUntil(() -> pager.getCurrentItem() == 3 && first(pager, 3, "4001"));

        // the bar sorts the pages in the pager; 女装, out of it now, loads nothing until it is back,
        // from its first page
        pager.setCurrentItem(5, false);
        Testing.waitUntil(() -> first(pager, 5, "6001"));
        // Page 0 is now outside the pager's kept range, so it has no view.
        assertNull(goods(pager, 0));
        root.findViewById(R.id.rlZhekou).performClick();
        Testing.waitUntil(() -> first(pager, 5, "6003"));
        // Idles for half a second of wall time, so a late update to page 0 would show in shown0.
        long until = System.currentTimeMillis() + 500;
        Testing.waitUntil(() -> System.currentTimeMillis() > until);
        // shown0 is page 0's list from before it left the range; 1010 still first, so the discount
        // sort did not reach it.
        assertEquals("1010", shown0.get(0).getNumIid());
        pager.setCurrentItem(0, false);
        // Back in range, page 0 loads again from its first page: 10 goods.
        Testing.waitUntil(() -> first(pager, 0, "1010") && goods(pager, 0).size() == 10);
        root.findViewById(R.id.txtZuixin).performClick();
        Testing.waitUntil(() -> first(pager, 0, "1001"));
    }

    @Test
    public void offlineShowsTheNetworkError() throws Exception {
        Testing.startServer();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // The network is reported down before launch, so the tab opens with the error view.
        shadowOf(cm).setDefaultNetworkActive(false);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        View empty = categories(controller.get()).findViewById(R.id.emptyView);
        assertEquals(View.VISIBLE, empty.getVisibility());
        assertEquals("网络不可用，请检查网络设置", ((TextView) empty.findViewById(R.id.txtMsg)).getText().toString());

        // back online, the next resume hides it
        shadowOf(cm).setDefaultNetworkActive(true);
        // Pausing and resuming checks the network again and hides the view.
        controller.pause().resume();
        assertEquals(View.GONE, empty.getVisibility());
    }
}
