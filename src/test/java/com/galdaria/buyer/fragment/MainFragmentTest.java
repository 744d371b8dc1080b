/*
 * Drives MainActivity's home fragment under Robolectric against the test server from Testing,
 * checking the head data, paging, pull to refresh, the sort toggles, the offline error view with
 * its cached lists, and the screens that taps start. Each test first calls home, which stores the
 * activity controller, the fragment's root view and its goods list in fields that count, line,
 * sort, click and started then read, so home must come before them. The current goods page is read
 * by reflection from MainFragment's goodsList, and sort detects a reload by that field pointing to
 * a new list object. The offline test restarts the server in finally so later tests find it
 * running.
 */
package com.galdaria.buyer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.galdaria.buyer.MainActivity;
import com.galdaria.buyer.R;
import com.galdaria.buyer.Testing;
import com.galdaria.buyer.model.MainGoods;
import com.galdaria.buyer.ui.CurrencyWebActivity;
import com.galdaria.buyer.ui.detail.DetailActivity;
import com.galdaria.buyer.ui.detail.NativeDetailActivity;
import com.galdaria.buyer.ui.search.SearchActivity;
import com.google.zxing.activity.CaptureActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.List;
import java.util.function.ToDoubleFunction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainFragmentTest {
    /**
     * Set by home and read by every helper; the offline test calls home twice and so overwrites
     * all three.
     */
    private ActivityController<MainActivity> controller;
    private View root;
    private RecyclerView list;

    /** Starts MainActivity; with ready, waits for the home screen's head and first goods page. */
    private Fragment home(boolean ready) throws Exception {
        // setup() runs the activity through create, start, resume and visible, so the fragment's
        // view exists when it is read just below.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        // Index 0 of the support fragment list is taken as the home fragment; this holds only
        // while it is the first fragment added.
        Fragment home = controller.get().getSupportFragmentManager().getFragments().get(0);
        root = home.getView();
        list = root.findViewById(R.id.recyclerView);
        if (ready) {
            // 11 adapter items stand for a first page of 10 goods (assertSorted checks 10), so the
            // adapter holds one item beyond the goods; 5 is the class count the server returns.
            Testing.waitUntil(() -> list.getAdapter().getItemCount() == 11 && count(R.id.classRecyclerView) == 5);
        }
        return home;
    }

    /**
     * Throws a NullPointerException if the RecyclerView has no adapter yet, so call it only after
     * the fragment has built its lists.
     */
    private int count(int recyclerView) {
        return ((RecyclerView) root.findViewById(recyclerView)).getAdapter().getItemCount();
    }

    private String line() {
        // The caption is compared whole, both with the server's text and between an online and a
        // cached run.
        return ((TextView) root.findViewById(R.id.txtBanner)).getText().toString();
    }

    /** The goods the fragment lists (a new list object for each replaced page). */
    @SuppressWarnings("unchecked")
    private static List<MainGoods> goods(Fragment home) {
        try {
            // getDeclaredField sees only fields declared in MainFragment itself; a rename there
            // shows up here as the AssertionError below.
            Field field = MainFragment.class.getDeclaredField("goodsList");
            field.setAccessible(true);
            return (List<MainGoods>) field.get(home);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /** Taps a sort and returns the page it reloaded. */
    private List<MainGoods> sort(Fragment home, int id) throws Exception {
        // Kept by reference: the wait compares with != so a reload that refilled the same list in
        // place would never end it.
        List<MainGoods> before = goods(home);
        click(root.findViewById(id));
        Testing.waitUntil(() -> goods(home) != before);
        return goods(home);
    }

    private static void assertSorted(List<MainGoods> page, ToDoubleFunction<MainGoods> key, boolean desc) {
        // Exactly 10, so each sort tap must bring back a fresh first page, not add to the old one.
        assertEquals(10, page.size());
        for (int i = 1; i < page.size(); i++) {
            // The difference between neighbours: prices 9.9, 9.9, 8.5 give steps 0 and -1.4, which
            // pass descending, and a tie passes in either order.
            double step = key.applyAsDouble(page.get(i)) - key.applyAsDouble(page.get(i - 1));
            // The title of the row that breaks the order becomes the failure message.
            assertTrue(page.get(i).getTitle(), desc ? step <= 0 : step >= 0);
        }
    }

    private static double price(MainGoods g) {
        // A price that is not a number fails the test with NumberFormatException.
        return Double.parseDouble(g.getPrice());
    }

    @Test
    public void loadsRefreshesPagesToTheLastAndSorts() throws Exception {
        Testing.startServer();
        Fragment home = home(true);
        assertEquals(4, count(R.id.recommendRV));
        assertEquals(3, ((BGABanner) root.findViewById(R.id.banner)).getItemCount());
        // The summary counts 33 goods and 9 updated today, which fixes the paging totals below.
        assertEquals("共有33件优惠商品，今日更新9件", line());
        List<MainGoods> first = goods(home);

        // load more at the bottom: 33 goods in pages of 10, the short last one toasts; a page that
        // failed to load comes next
        Testing.failLoadMore(list, root.findViewById(R.id.refreshLayout));
        // 33 goods in pages of 10 are 10, 20, 30 and 33 loaded, and with the adapter's one extra
        // item that is 21, 31 and 34 after the first 11.
        for (int total : new int[] {21, 31, 34}) {
            // A scroll far past the end reaches the bottom, which triggers the next load.
            list.scrollBy(0, 100000);
            Testing.waitUntil(() -> list.getAdapter().getItemCount() == total);
        }
        assertEquals("全部商品加载完成", ShadowToast.getTextOfLatestToast());

        // pull down at the top: the bar hides, the list is page 1 again, the bar is back
        list.scrollToPosition(0);
        // Runs the posted scroll, so the list is at the top before the drag; a list that can still
        // scroll up takes the drag itself.
        shadowOf(Looper.getMainLooper()).idle();
        View refresh = root.findViewById(R.id.refreshLayout);
        // All events share one timestamp; only the y coordinate drives the pull.
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
        // 20 moves of 50 px, from y 50 to 1000.
        for (int y = 50; y <= 1000; y += 50) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        // Checked before ACTION_UP, while the pull is still held.
        assertEquals(View.GONE, root.findViewById(R.id.barLayout).getVisibility());
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 1000, 0));
        // Back to 11 from 34, so the refresh replaced the list with page 1 instead of adding to
        // it.
        Testing.waitUntil(() -> list.getAdapter().getItemCount() == 11);
        // The bar comes back only after the looper is advanced 400 ms, so it is checked after
        // that.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(View.VISIBLE, root.findViewById(R.id.barLayout).getVisibility());

        // price, popularity and discount go desc on the first tap, asc on the next
        assertSorted(sort(home, R.id.rlJiage), MainFragmentTest::price, true);
        assertSorted(sort(home, R.id.rlJiage), MainFragmentTest::price, false);
        assertSorted(sort(home, R.id.rlRenqi), g -> Double.parseDouble(g.getGoodsSale()), true);
        assertSorted(sort(home, R.id.rlRenqi), g -> Double.parseDouble(g.getGoodsSale()), false);
        // Discount as price over original price: 19.90 / 39.90 gives about 0.499.
        assertSorted(sort(home, R.id.rlZhekou), g -> price(g) / Double.parseDouble(g.getOrgPrice()), true);
        assertSorted(sort(home, R.id.rlZhekou), g -> price(g) / Double.parseDouble(g.getOrgPrice()), false);
        // The newest sort gives back the order of the first load, checked by its first goods id.
        assertEquals(first.get(0).getNumIid(), sort(home, R.id.txtZuixin).get(0).getNumIid());
        controller.destroy();
    }

    @Test
    public void offlineShowsTheErrorViewWhoseRetryLoadsThenTheCachedLists() throws Exception {
        // Starting before stopping leaves the server down, so every request fails until it is
        // started again.
        Testing.startServer();
        Testing.stopServer();
        try {
            // Not ready: offline, the wait in home for 11 items would never end.
            home(false);
            Testing.waitUntil(() -> root.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
            assertEquals("加载失败，请稍后重试", ((TextView) root.findViewById(R.id.txtMsg)).getText().toString());

            Testing.startServer();
            root.findViewById(R.id.txtReload).performClick();
            // The same condition home(true) waits for, now reached through the retry.
            Testing.waitUntil(() -> list.getAdapter().getItemCount() == 11 && count(R.id.classRecyclerView) == 5);
            assertEquals(View.GONE, root.findViewById(R.id.emptyView).getVisibility());
            // The online caption is kept to compare with the one the second activity gets from the
            // cache.
            String online = line();
            // the lists are written to SQLite 3 s after they arrive
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
            // Destroyed only after the 4 s idle, so the write to SQLite has already run.
            controller.destroy();

            Testing.stopServer();
            // With the server down, home(true) can only finish its wait if the lists come from the
            // cache.
            home(true);
            assertEquals(4, count(R.id.recommendRV));
            assertEquals(3, ((BGABanner) root.findViewById(R.id.banner)).getItemCount());
            assertEquals(online, line());
            assertEquals(View.GONE, root.findViewById(R.id.emptyView).getVisibility());
            controller.destroy();
        } finally {
            // Runs even when an assertion fails, so later tests still find the server up.
            Testing.startServer();
        }
    }

    /** Clicks a view and idles the looper (ButterKnife's click debounce). */
    private void click(View view) throws Exception {
        view.performClick();
        // The condition is true at once; the call serves only to idle the looper, as the doc
        // comment says.
        Testing.waitUntil(() -> true);
    }

    private Intent started(Class<?> screen) {
        // getNextStartedActivity removes the intent from Robolectric's queue, so each call checks
        // the next start; with none it returns null and the line below throws.
        Intent next = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return next;
    }

    /** Taps scan and has the scanner answer result. */
    private void scan(String result) throws Exception {
        click(root.findViewById(R.id.searchRight));
        Intent scanner = started(CaptureActivity.class);
        // Hands RESULT_OK with the scanned text under qrcode_result to the activity as the answer
        // to the scanner intent, so the result handling runs as after a real scan.
        shadowOf(controller.get()).receiveResult(scanner, Activity.RESULT_OK, new Intent().putExtra("qrcode_result", result));
    }

    @Test
    public void tapsOpenTheirScreens() throws Exception {
        Testing.startServer();
        Fragment home = home(true);
        MainActivity activity = controller.get();
        BGABanner banner = root.findViewById(R.id.banner);

        // a tap opens the page the banner shows, which autoplay may have moved
        banner.setCurrentItem(0);
        banner.getItemView(0).performClick();
        Intent next = started(DetailActivity.class);
        assertEquals("1001", next.getStringExtra("imageId"));
        assertEquals("https://uland.taobao.com/coupon/edetail?itemId=1001", next.getStringExtra("url"));
        // swiped to the third banner (no goods id); the banner ignores a second tap within a second
        banner.setCurrentItem(2);
        // 1100 ms is past the one-second window; without it the tap would be dropped and started
        // would find no intent.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
        banner.getItemView(2).performClick();
        next = started(DetailActivity.class);
        // This banner carries a title, an introduction and URLs instead of a goods id.
        assertEquals("新人指南", next.getStringExtra("title"));
        assertTrue(next.getStringExtra("introduction").startsWith("先领券"));
        assertTrue(next.getStringExtra("shareurl").contains("banner/page"));
        assertTrue(next.getStringExtra("url").contains("banner/page"));

        ((RecyclerView) root.findViewById(R.id.recommendRV)).findViewHolderForAdapterPosition(1).itemView.performClick();
        next = started(CurrencyWebActivity.class);
        assertEquals("subjectTitle=九块九包邮", next.getStringExtra("parameter"));
        // Flag 0 is the mode in which CurrencyWebActivityTest sees the page posted with its
        // parameter.
        assertEquals(0, next.getIntExtra("postUrl", -1));

        // Position 1 holds the first goods, as the check against goods(home).get(0) shows, so
        // position 0 is the adapter's extra item.
        list.scrollToPosition(1);
        // The holder exists only once the scroll has run and the row is bound.
        Testing.waitUntil(() -> list.findViewHolderForAdapterPosition(1) != null);
        list.findViewHolderForAdapterPosition(1).itemView.performClick();
        MainGoods row = (MainGoods) started(NativeDetailActivity.class).getSerializableExtra("goodsInfo");
        assertEquals(goods(home).get(0).getNumIid(), row.getNumIid());

        click(root.findViewById(R.id.searchLayout));
        assertEquals(1, started(SearchActivity.class).getIntExtra("super", 0));

        // scan: without the camera permission a toast; with it the scanner, whose result opens or copies
        click(root.findViewById(R.id.searchRight));
        assertEquals("请开启相机权限!", ShadowToast.getTextOfLatestToast());
        // Without the permission no screen starts, and the scanner intent is not queued.
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        scan("https://example.com/a");
        // A URL result opens the detail screen with that URL.
        assertEquals("https://example.com/a", started(DetailActivity.class).getStringExtra("url"));
        scan("券码 A1");
        // Text that is not a URL shows a dialog, and its right button copies the text.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogRight).performClick();
        ClipboardManager clipboard = activity.getSystemService(ClipboardManager.class);
        assertEquals("券码 A1", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        // a class switches to the categories tab at that class (美食, the third)
        ((RecyclerView) root.findViewById(R.id.classRecyclerView)).findViewHolderForAdapterPosition(2).itemView.performClick();
        // The pager is looked up on every check because it can be null until the categories tab is
        // built.
        Testing.waitUntil(() -> {
            ViewPager pager = activity.findViewById(R.id.viewPager);
            return pager != null && pager.getCurrentItem() == 2;
        });
        // The categories tab is also shown as selected.
        assertTrue(activity.findViewById(R.id.tabCategory).isSelected());
        // back on 首页, another class moves the built tab to it (居家, the fifth)
        click(activity.findViewById(R.id.tabHome));
        ((RecyclerView) root.findViewById(R.id.classRecyclerView)).findViewHolderForAdapterPosition(4).itemView.performClick();
        // The pager exists by now, so no null check is needed.
        Testing.waitUntil(() -> ((ViewPager) activity.findViewById(R.id.viewPager)).getCurrentItem() == 4);
        controller.destroy();
    }
}
