/*
 * Each test reaches UI that appears later or outside the activity's view tree: the agent page
 * title, SettingActivity's popup menu, and PullPopuwindow's timed show and hide. Robolectric's
 * main looper is idled, or advanced by a set time, before any popup is checked. The menu test also
 * listens on RxBus to record the tag each menu row posts before it starts MainActivity.
 */
package com.galdaria.buyer.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.galdaria.buyer.MainActivity;
import com.galdaria.buyer.R;
import com.galdaria.buyer.model.ClassIntent;
import com.galdaria.buyer.ui.agent.DistributionAgentActivity;
import com.galdaria.buyer.ui.my.SettingActivity;
import com.galdaria.buyer.util.RxBus;

import io.reactivex.disposables.Disposable;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

/** DistributionAgentActivity's page, the settings menu and the pull-down popup. */
@RunWith(RobolectricTestRunner.class)
public class PopupsTest {

    @Test
    public void distributionAgentShowsItsPage() {
        Activity activity = Robolectric.buildActivity(DistributionAgentActivity.class).setup().get();
        View root = activity.findViewById(android.R.id.content);
        assertTrue(root.isShown());
        ArrayList<View> found = new ArrayList<>();
        // Exactly one view in the content tree must carry the agent title string.
        root.findViewsWithText(found, activity.getString(R.string.agent_title), View.FIND_VIEWS_WITH_TEXT);
        assertEquals(1, found.size());
    }

    @Test
    public void settingsMenuReturnsToHomeAndMe() {
        SettingActivity activity = Robolectric.buildActivity(SettingActivity.class).setup().get();
        List<Integer> tags = new ArrayList<>();
        Disposable bus = RxBus.getInstance().register(ClassIntent.class).subscribe(m -> tags.add(m.getTag()));
        activity.findViewById(R.id.imgMore).performClick();
        // Runs whatever the click posted to the main thread before the popup is read.
        shadowOf(Looper.getMainLooper()).idle();
        // popupWindow is a private field of SettingActivity. It is read by reflection because the
        // popup's views are not found through the activity.
        PopupWindow menu = ReflectionHelpers.getField(activity, "popupWindow");
        assertTrue(menu.isShowing());
        int[] rows = {R.id.linearMain, R.id.linearMy};
        for (int row : rows) {
            menu.getContentView().findViewById(row).performClick();
            // getNextStartedActivity takes one launch off the queue per row, so each row must
            // start MainActivity itself.
            Intent started = shadowOf(activity).getNextStartedActivity();
            assertEquals(MainActivity.class.getName(), started.getComponent().getClassName());
        }
        bus.dispose();
        // Home posts tag 0 and Me posts tag 3, in the order the rows were clicked. Disposing first
        // keeps later tests' posts out of the list.
        assertEquals(Arrays.asList(0, 3), tags);
    }

    @Test
    public void pullPopupRevealsAndHides() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullPopuwindow popup = new PullPopuwindow(activity, Collections.singletonList("全部"), null);
        popup.showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        // 400 ms of looper time lets the reveal finish before the popup and its content are
        // checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertTrue(popup.isShowing());
        assertEquals(View.VISIBLE, popup.getContentView().getVisibility());

        popup.getContentView().findViewById(R.id.button).performClick();
        // Just after the click the popup is still showing. It closes only once another 400 ms have
        // run, and it leaves its content INVISIBLE.
        assertTrue(popup.isShowing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertFalse(popup.isShowing());
        assertEquals(View.INVISIBLE, popup.getContentView().getVisibility());
    }
}
