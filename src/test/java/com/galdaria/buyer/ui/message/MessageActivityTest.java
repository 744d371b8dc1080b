/*
 * Runs MessageActivity against its local message store (MsgDao) and live push delivery in one
 * test. A message saved through the DAO before the screen opens is listed and marked read. The
 * txtRight button asks through a dialog and, on confirm, empties both the adapter and the store
 * and shows the empty view. A second screen, opened after the first is destroyed, receives a JPush
 * broadcast. It must list and store the message exactly once, so a destroyed screen that still
 * handled broadcasts would show up as a second stored copy.
 */
package com.galdaria.buyer.ui.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import cn.jpush.android.api.JPushInterface;

import com.galdaria.buyer.R;
import com.galdaria.buyer.Testing;
import com.galdaria.buyer.adapter.MessageAdapter;
import com.galdaria.buyer.data.local.MsgDao;
import com.galdaria.pushlibrary.MessageModel;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MessageActivityTest {

    @Test
    public void storedListedAndReadClearedAfterAskingPushWhileOpenListedStoredAndCleared() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Built on the test application's context; the assertions show the activity reads and
        // writes the same records.
        MsgDao dao = new MsgDao(app);
        MessageModel stored = new MessageModel();
        stored.setTime("2026-12-16 10:00");
        stored.setContent("满100减20");
        dao.add(stored);
        ActivityController<MessageActivity> first = Robolectric.buildActivity(MessageActivity.class).setup();
        RecyclerView list = first.get().findViewById(R.id.messageRV);
        assertEquals("满100减20", ((MessageAdapter) list.getAdapter()).getData().get(0).getContent());
        // The stored record's read value is 1 once the list is shown, so opening the screen marks
        // listed messages as read.
        assertEquals(1, dao.findAll().get(0).getRead());

        first.get().findViewById(R.id.txtRight).performClick();
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        ask.findViewById(R.id.txtDialogRight).performClick();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(dao.findAll().isEmpty());
        assertEquals(View.VISIBLE, first.get().findViewById(R.id.emptyView).getVisibility());
        Testing.waitUntil(() -> true);
        // Going through pause, stop and destroy runs the teardown callbacks, so the broadcast
        // below checks that a destroyed screen takes nothing.
        first.pause().stop().destroy();

        // a closed screen no longer takes pushes: the open one lists and stores each once
        ActivityController<MessageActivity> second = Robolectric.buildActivity(MessageActivity.class).setup();
        RecyclerView again = second.get().findViewById(R.id.messageRV);
        // Sent through the application, so any receiver still registered by the destroyed screen
        // would also get it and store a second copy.
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, "新品上架"));
        Testing.waitUntil(() -> again.getAdapter().getItemCount() == 1);
        List<MessageModel> all = dao.findAll();
        // A single record means the message was stored once and only by the open screen.
        assertEquals(1, all.size());
        assertEquals("新品上架", all.get(0).getContent());
        assertEquals(View.GONE, second.get().findViewById(R.id.emptyView).getVisibility());
        // and clearing asks, then empties it
        second.get().findViewById(R.id.txtRight).performClick();
        Dialog clear = ShadowDialog.getLatestDialog();
        assertTrue(clear.isShowing());
        clear.findViewById(R.id.txtDialogRight).performClick();
        // Idles before the count is read back.
        Testing.waitUntil(() -> true);
        assertEquals(0, again.getAdapter().getItemCount());
        assertTrue(dao.findAll().isEmpty());
        second.pause().stop().destroy();
    }
}
