/*
 * Sends the push library's message broadcast to the application and checks its receiver. With no
 * RxBus subscriber for MessageModel, the message is stored through MsgDao as unread. With a
 * subscriber it is posted on the bus and nothing is stored. push idles the main looper so the
 * receiver has run before the assertions.
 */
package com.galdaria.buyer.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import cn.jpush.android.api.JPushInterface;

import com.galdaria.buyer.data.local.MsgDao;
import com.galdaria.buyer.util.RxBus;
import com.galdaria.pushlibrary.MessageModel;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PushReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private void push(String content) {
        app.sendBroadcast(new Intent(JPushInterface.ACTION_MESSAGE_RECEIVED).putExtra(JPushInterface.EXTRA_MESSAGE, content));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void storesThePushWhenNobodyListens() {
        push("新品上架");
        List<MessageModel> stored = new MsgDao(app).findAll();
        // Exactly one row, so this counts on the database holding no earlier messages.
        assertEquals(1, stored.size());
        assertEquals("新品上架", stored.get(0).getContent());
        // A stored push starts with read 0.
        assertEquals(0, stored.get(0).getRead());
    }

    @Test
    public void postsThePushToTheListener() {
        List<MessageModel> got = new ArrayList<>();
        Disposable listener = RxBus.getInstance().register(MessageModel.class).subscribe(got::add);
        push("新品上架");
        // Disposed right after the push, so the subscription cannot reach later broadcasts.
        listener.dispose();
        assertEquals("新品上架", got.get(0).getContent());
        // Delivered on the bus means not written to the database.
        assertTrue(new MsgDao(app).findAll().isEmpty());
    }
}
