/*
 * Tests CollectionActivity, the screen listing goods a user has liked, against the test server.
 * login creates a new server user, adds likes through client.getCollection and stores that user's
 * key. open builds the activity and keeps it and its CollectionAdapter in fields that rows, click,
 * tapRow and text read, so open must come first. Rows are awaited by adapter count and then laid
 * out by idling the main looper. Clicks are followed by an idle so the re-enabled click handling
 * is in place for the next one.
 */
package com.galdaria.buyer.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.galdaria.buyer.R;
import com.galdaria.buyer.Testing;
import com.galdaria.buyer.adapter.CollectionAdapter;
import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.data.RetrofitClient;
import com.galdaria.buyer.model.MainGoods;
import com.galdaria.buyer.ui.detail.NativeDetailActivity;
import com.galdaria.buyer.util.SPUtils;

import io.reactivex.Observable;

import java.time.Duration;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class CollectionActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final RetrofitClient client = RetrofitClient.getInstance();
    private CollectionActivity activity;
    private CollectionAdapter adapter;

    @Before
    public void startServer() throws Exception {
        Testing.startServer();
    }

    /**
     * Subscribes, then polls until a value is set. If several values are emitted, each overwrites
     * the last, so the one set when the check passes is returned.
     */
    private static <T> T get(Observable<T> call) throws InterruptedException {
        AtomicReference<T> result = new AtomicReference<>();
        call.subscribe(result::set);
        Testing.waitUntil(() -> result.get() != null);
        return result.get();
    }

    /** A new user on the server (third-party login) likes goods (the last is newest); stores its key. */
    private void login(String... likes) throws Exception {
        // nanoTime in the id makes a new user on each call, so its like list starts empty and
        // holds only the ids passed in.
        String key = get(client.getThirdLogin("qq", "likes" + System.nanoTime(), "token", "n")).getData().getKey();
        // Each like must return Api.OK. Likes are added in argument order, so the last id is the
        // newest and comes first in the list, which is why 1010 and 1003 are row 0 in the tests.
        for (String id : likes) {
            assertEquals(Api.OK, get(client.getCollection(id, key)).getCode());
        }
        // The key is stored only after every like has succeeded, so the screen sees the whole set.
        SPUtils.put(app, Api.KEY, key);
    }

    private ActivityController<CollectionActivity> open() {
        ActivityController<CollectionActivity> controller = Robolectric.buildActivity(CollectionActivity.class).setup();
        activity = controller.get();
        // Stored in fields for the helpers below; calling open again replaces both.
        adapter = (CollectionAdapter) ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter();
        return controller;
    }

    private void rows(int count) throws InterruptedException {
        Testing.waitUntil(() -> adapter.getItemCount() == count);
        // The count is known before the views exist; the extra 100 ms of idling lets layout create
        // the rows that tapRow looks up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // lays the rows out
    }

    /** Clicks and idles (ButterKnife re-enables clicks on the looper). */
    private void click(int id) {
        click(activity.findViewById(id));
    }

    private void click(View view) {
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void tapRow(int position) {
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        // Scrolls first because only rows near the visible area have view holders; a far row would
        // give null.
        list.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    private void confirm() {
        // Presses the right button of the most recent dialog, which the caller has just opened.
        ShadowDialog.getLatestDialog().findViewById(R.id.txtDialogRight).performClick();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void emptyThenListedLoadsMoreAndValidRowsOpenDetail() throws Exception {
        login();
        ActivityController<CollectionActivity> controller = open();
        // A user with no likes gets the empty view and its message.
        Testing.waitUntil(() -> activity.findViewById(R.id.emptyView).getVisibility() == View.VISIBLE);
        assertEquals("你还没有收藏喜欢的商品", text(R.id.txtMsg));

        // liked elsewhere, then back on this screen: 1012 (invalid) is the oldest of 11
        String[] likes = {"1012", "1001", "1002", "1003", "1004", "1005", "1006", "1007", "1008", "1009", "1010"};
        // A new user with the 11 ids takes over the stored key, and pause then resume makes the
        // screen reload with it.
        login(likes);
        controller.pause().resume();
        // Ten of the eleven likes show at first, so the oldest, 1012, needs a load-more.
        rows(10);
        assertEquals(View.GONE, activity.findViewById(R.id.emptyView).getVisibility());
        // a load-more that fails ends; the next asks for that page again (of the server started anew)
        RecyclerView list = activity.findViewById(R.id.recyclerView);
        Testing.failLoadMore(list, activity.findViewById(R.id.refreshLayout));
        // A fresh login with the same ids stores a new key before the retried page is asked for.
        login(likes);
        // Scrolling far past the end triggers the load-more that brings in the eleventh row.
        list.scrollBy(0, 100000);
        rows(11);
        assertEquals("全部收藏加载完成", ShadowToast.getTextOfLatestToast());

        // Row 10 holds 1012; tapping it starts no activity.
        tapRow(10);
        assertNull(shadowOf(app).getNextStartedActivity());
        // Row 0 holds 1010, the newest like, and opens NativeDetailActivity with that goods.
        tapRow(0);
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(NativeDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1010", ((MainGoods) detail.getSerializableExtra("goodsInfo")).getNumIid());
    }

    @Test
    public void editModeSelectsDeletesAndClearsInvalid() throws Exception {
        login("1012", "3006", "1001", "1002", "1003");
        open();
        rows(5);
        click(R.id.txtRight);
        // In edit mode the right button reads 完成, and it reads 编辑 again after a delete.
        assertEquals("完成", text(R.id.txtRight));
        click(R.id.txtDelete);
        // Delete with nothing selected gives only a toast.
        assertEquals("请选择需要删除的商品", ShadowToast.getTextOfLatestToast());

        tapRow(0);
        // Row 0 is 1003, the newest, so the adapter's selection map holds true for that id.
        assertTrue(adapter.getMap().get("1003"));
        click(R.id.txtDelete);
        confirm();
        rows(4);
        // Deleting one of five leaves 4 rows, ends edit mode and hides the bottom bar.
        assertEquals("已删除1件商品", ShadowToast.getTextOfLatestToast());
        assertEquals("编辑", text(R.id.txtRight));
        assertEquals(View.GONE, activity.findViewById(R.id.relativeLayout).getVisibility());

        click(R.id.txtRight);
        click(R.id.txtClear);
        confirm();
        rows(2);
        // Clearing invalid goods took two of the four remaining rows, leaving 2.
        assertEquals("已清空2件失效商品", ShadowToast.getTextOfLatestToast());

        // 全选; a tap unselects a row and unchecks it, selecting the row again checks it
        click(R.id.txtRight);
        // (rows have a R.id.checkbox too)
        CheckBox all = activity.findViewById(R.id.relativeLayout).findViewById(R.id.checkbox);
        click(all);
        assertTrue(all.isChecked());
        // After select-all, no entry in the adapter's map is false.
        assertFalse(adapter.getMap().containsValue(false));
        tapRow(1);
        assertFalse(all.isChecked());
        tapRow(1);
        assertTrue(all.isChecked());
        click(R.id.txtDelete);
        confirm();
        // With every row selected, the delete empties the list.
        rows(0);
    }
}
