/*
 * Exercises MainActivity's profile tab. Without a stored key its entries lead to LoginActivity,
 * and with a key from the test server's third-party login it shows the account and opens each
 * screen. The order and login rows go through a Robolectric shadow of AlibcTrade.show. openMe
 * starts the server, builds the activity and taps tabMy, setting controller and activity, which
 * click, text, opened and assertOpens then use. The shadow keeps the requested page in a static
 * field shared by all tests, so a test that inspects it resets it first.
 */
package com.galdaria.buyer.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.baichuan.android.trade.AlibcTrade;
import com.alibaba.baichuan.android.trade.callback.AlibcTradeCallback;
import com.alibaba.baichuan.android.trade.model.AlibcShowParams;
import com.alibaba.baichuan.android.trade.model.AlibcTaokeParams;
import com.alibaba.baichuan.android.trade.page.AlibcBasePage;
import com.alibaba.baichuan.android.trade.page.AlibcMyOrdersPage;
import com.galdaria.buyer.MainActivity;
import com.galdaria.buyer.R;
import com.galdaria.buyer.Testing;
import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.data.RetrofitClient;
import com.galdaria.buyer.ui.CurrencyWebActivity;
import com.galdaria.buyer.ui.message.MessageActivity;
import com.galdaria.buyer.ui.my.AboutActivity;
import com.galdaria.buyer.ui.my.CollectionActivity;
import com.galdaria.buyer.ui.my.LoginActivity;
import com.galdaria.buyer.ui.my.SettingActivity;
import com.galdaria.buyer.ui.my.SigninActivity;
import com.galdaria.buyer.util.SPUtils;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowToast;

/** Tab 3 of MainActivity. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = MyFragmentTest.ShadowAlibcTrade.class)
public class MyFragmentTest {
    private ActivityController<MainActivity> controller;
    private Activity activity;

    /** Records the page the app asks Baichuan for, then answers as the stand-in does. */
    @Implements(AlibcTrade.class)
    public static class ShadowAlibcTrade {
        /**
         * Static because the shadowed show is static; it keeps its value from one test to the
         * next.
         */
        static AlibcBasePage page;

        @Implementation
        public static void show(Activity activity, AlibcBasePage page, AlibcShowParams showParams,
                                AlibcTaokeParams taokeParams, Map<String, String> exParams, AlibcTradeCallback callback) {
            ShadowAlibcTrade.page = page;
            // Every call answers through onFailure with code -1, so the app's failure path runs
            // after the page is recorded.
            callback.onFailure(-1, "淘宝不可用");
        }
    }

    private void openMe() throws Exception {
        Testing.startServer();
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        click(R.id.tabMy);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs the work the click posted before any assertion.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private Intent opened(int id) {
        click(id);
        // Null when the click started nothing, as in the logged-in tap on linear.
        return shadowOf(activity).getNextStartedActivity();
    }

    private void assertOpens(int id, Class<?> screen) {
        assertEquals(screen.getName(), opened(id).getComponent().getClassName());
    }

    @Test
    public void loginEntryWithoutKeyProfileWithKeyAndTheEntries() throws Exception {
        openMe();
        assertEquals("登陆/注册", text(R.id.txtAccount));
        // The member row is INVISIBLE, not GONE, when no one is logged in.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.linearlayout).getVisibility());
        assertOpens(R.id.linear, LoginActivity.class);
        assertOpens(R.id.rlIntegralMall, LoginActivity.class);
        assertOpens(R.id.rlCollection, LoginActivity.class);

        // nanoTime makes the nickname differ on every run, so a match later can only come from
        // this login.
        String nick = "我的" + System.nanoTime();
        // A one-element array, because the lambda cannot assign a local variable.
        String[] key = new String[1];
        RetrofitClient.getInstance().getThirdLogin("qq", nick, "token", nick)
                .subscribe(m -> key[0] = m.getData().getKey());
        Testing.waitUntil(() -> key[0] != null);
        // Stored under Api.KEY, where the tab reads the login key.
        SPUtils.put(activity, Api.KEY, key[0]);
        // Pause and resume make the tab run its resume path again with the key now stored.
        controller.pause().resume();
        Testing.waitUntil(() -> nick.equals(text(R.id.txtAccount)));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linearlayout).getVisibility());
        assertEquals("普通会员", text(R.id.txtVip));
        assertEquals("0", text(R.id.txtIntegralNum));
        assertEquals("0", text(R.id.txtCollNum));

        // Once logged in, the account row starts no screen.
        assertNull(opened(R.id.linear));
        Intent mall = opened(R.id.rlIntegralMall);
        assertEquals(CurrencyWebActivity.class.getName(), mall.getComponent().getClassName());
        // The mall URL ends with the same key, so the web page is opened for this login.
        assertTrue(mall.getStringExtra("webUrl").endsWith("exemptLogin?key=" + key[0]));
        assertOpens(R.id.rlCollection, CollectionActivity.class);
        assertOpens(R.id.txtSignin, SigninActivity.class);
        assertOpens(R.id.rlMessage, MessageActivity.class);
        assertOpens(R.id.imgSetting, SettingActivity.class);
        assertOpens(R.id.rlAbout, AboutActivity.class);
    }

    @Test
    public void taobaoLoginFirstThenOrdersAndLogout() throws Exception {
        openMe();
        assertEquals("登陆淘宝", text(R.id.txtAliLogin));
        // Cleared first so the check below sees only what this tap asked for.
        ShadowAlibcTrade.page = null;
        click(R.id.allOrderLayout);
        // Before a Taobao login, the order row does not reach show; the row's label and a success
        // toast change instead.
        assertNull(ShadowAlibcTrade.page);
        assertEquals("注销淘宝登陆", text(R.id.txtAliLogin));
        assertEquals("登陆成功", ShadowToast.getTextOfLatestToast());

        click(R.id.noPayLayout);
        // After that login, the unpaid-orders row asks for an AlibcMyOrdersPage.
        assertTrue(ShadowAlibcTrade.page instanceof AlibcMyOrdersPage);

        // The login row now logs out, and the label returns to its first text.
        click(R.id.rlAliLogin);
        assertEquals("登陆淘宝", text(R.id.txtAliLogin));
        assertEquals("已注销", ShadowToast.getTextOfLatestToast());
    }
}
