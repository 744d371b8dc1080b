/*
 * Drives the settings and feedback screens under Robolectric against the server that
 * Testing.startServer runs. It checks the push switch, the image quality choice, the cache size
 * label and its clearing, log-out, and the order of feedback checks. Api.info is static and shared
 * by every test, so noUser resets it around each one. login creates a real server user and is
 * reused by SigninActivityTest.
 */
package com.galdaria.buyer.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskLruCacheWrapper;
import com.galdaria.buyer.R;
import com.galdaria.buyer.Testing;
import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.data.RetrofitClient;
import com.galdaria.buyer.model.UserModel;
import com.galdaria.buyer.util.GlideCacheUtil;
import com.galdaria.buyer.util.SPUtils;

import io.reactivex.Observable;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    /**
     * The Robolectric application; SPUtils and JPushInterface state is read through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Runs both before and after each test because the static Api.info would otherwise carry a
     * logged-in user from one test, or one test class, into the next.
     */
    @Before
    @After
    public void noUser() {
        Api.info = null;
    }

    /**
     * Blocks until the observable has set a non-null value, then returns what is held at that
     * moment. The wait is needed because the emission need not happen inside subscribe.
     */
    static <T> T get(Observable<T> call) throws InterruptedException {
        AtomicReference<T> result = new AtomicReference<>();
        call.subscribe(result::set);
        Testing.waitUntil(() -> result.get() != null);
        return result.get();
    }

    /** A new user logged in through the server, stored as the login screen and MyFragment do. */
    static void login(String name) throws Exception {
        Testing.startServer();
        Application app = RuntimeEnvironment.getApplication();
        // Appending System.nanoTime() gives a third-party id not used before, so every call
        // creates a new user even when a name repeats. The name also goes in as the last argument,
        // and SigninActivityTest later finds it as the row's phone number.
        UserModel user = get(RetrofitClient.getInstance().getThirdLogin("QQ", name + System.nanoTime(), "token", name)).getData();
        // The screens take the login from these two preference entries and from Api.info, so all
        // three are set.
        SPUtils.put(app, Api.KEY, user.getKey());
        SPUtils.put(app, Api.UID, user.getId());
        // The profile is fetched with the new key and kept in the static Api.info, which noUser
        // clears.
        Api.info = get(RetrofitClient.getInstance().getUserInfo(user.getKey())).getData();
    }

    @Test
    public void pushSwitchIsRememberedAndImageQualitySaved() throws Exception {
        // With a fresh preference store the switch starts on, and clicking it must stop JPush.
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        Switch push = activity.findViewById(R.id.switchPush);
        assertTrue(push.isChecked());
        push.performClick();
        assertTrue(JPushInterface.isPushStopped(app));
        // A second SettingActivity shows that the off state is read back from storage, not kept
        // only in the first activity's view.
        push = Robolectric.setupActivity(SettingActivity.class).findViewById(R.id.switchPush);
        assertFalse(push.isChecked());
        push.performClick();
        assertFalse(JPushInterface.isPushStopped(app));
        assertEquals("0", SPUtils.get(app, Api.IS_OPEN_PUSH, ""));

        TextView quality = activity.findViewById(R.id.txtImageModel);
        assertEquals("高清", quality.getText().toString());
        activity.findViewById(R.id.rlImageModel).performClick();
        // Item 0 of the quality dialog picks standard definition. The label changes from 高清 to 标清,
        // and IMAGE_MODEL is stored as "0" instead of the "1" passed as the default.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        assertEquals("标清", quality.getText().toString());
        assertEquals("0", SPUtils.get(app, Api.IMAGE_MODEL, "1"));
        Testing.waitUntil(() -> true);
    }

    @Test
    public void cacheSizeShownAndCleared() throws Exception {
        // Glide and its disk cache are JVM-wide singletons: earlier tests left them on another test
        // application's cache directory.
        Method tearDown = Glide.class.getDeclaredMethod("tearDown");
        tearDown.setAccessible(true);
        tearDown.invoke(null);
        Field wrapper = DiskLruCacheWrapper.class.getDeclaredField("wrapper");
        wrapper.setAccessible(true);
        // Clearing the static wrapper means the next disk-cache lookup is built for this test's
        // directory, not for the directory of an earlier test.
        wrapper.set(null, null);
        // One 2048-byte file should make the screen show 2048 / 1024 = 2.0KB.
        Files.write(new File(Glide.getPhotoCacheDir(app), "picture").toPath(), new byte[2048]);
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        TextView cache = activity.findViewById(R.id.txtCache);
        assertEquals("2.0KB", cache.getText().toString());
        activity.findViewById(R.id.clear_cache).performClick();
        // The label empties at once, but the files may be deleted later, so the size is polled
        // until GlideCacheUtil reports zero bytes.
        assertEquals("", cache.getText().toString());
        Testing.waitUntil(() -> GlideCacheUtil.getInstance().getCacheSize(app).equals("0.0Byte"));
    }

    @Test
    public void logOutClearsKeyUidAndInfo() throws Exception {
        // Logs in first so that the quit button is visible when the screen starts.
        login("设置");
        SettingActivity activity = Robolectric.setupActivity(SettingActivity.class);
        View quit = activity.findViewById(R.id.btQuit);
        assertEquals(View.VISIBLE, quit.getVisibility());
        quit.performClick();
        // "?" as the default tells a removed entry apart from an empty one: log-out must store
        // empty strings rather than delete the keys.
        assertEquals("", SPUtils.get(app, Api.KEY, "?"));
        assertEquals("", SPUtils.get(app, Api.UID, "?"));
        assertNull(Api.info);
        assertEquals(View.GONE, quit.getVisibility());
        assertEquals("已退出登录", ShadowToast.getTextOfLatestToast());
        Testing.waitUntil(() -> true);
    }

    @Test
    public void feedbackNeedsTextAndLoginThenIsSent() throws Exception {
        FeedbackActivity activity = Robolectric.setupActivity(FeedbackActivity.class);
        View send = activity.findViewById(R.id.txtRight);
        // With no text and no user, the message is about the missing text, so the content check
        // runs before the login check.
        send.performClick();
        assertEquals("请填写您的意见", ShadowToast.getTextOfLatestToast());
        Testing.waitUntil(() -> true);
        ((EditText) activity.findViewById(R.id.editContent)).setText("希望多些优惠券");
        send.performClick();
        assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
        // Logging in after the screen was built still lets the send go through, so the login is
        // checked at click time, not when the screen starts.
        login("反馈");
        send.performClick();
        // A successful send finishes the screen, and the toast is read only after that.
        Testing.waitUntil(activity::isFinishing);
        assertEquals("提交成功，感谢您提供的宝贵意见", ShadowToast.getTextOfLatestToast());
    }
}
