/*
 * Tests LoginActivity's form and its third-party entries against the test server. logIn is static
 * and package-visible so RegisterActivityTest can reuse it. It blanks Api.KEY and Api.UID first,
 * so non-empty values afterwards can only come from this login. The first test checks that the
 * sign-in button's background follows the two fields and that a wrong password keeps the screen
 * open without a key. The second checks both entries of the platform list.
 */
package com.galdaria.buyer.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.galdaria.buyer.R;
import com.galdaria.buyer.Testing;
import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.util.SPUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

    @Before
    public void startServer() throws Exception {
        Testing.startServer();
    }

    /** Logs in with phone and password (RegisterActivityTest registers the accounts): key and uid stored, screen closed. */
    static void logIn(LoginActivity activity, String phone, String password) throws InterruptedException {
        SPUtils.put(activity, Api.KEY, "");
        SPUtils.put(activity, Api.UID, "");
        ((EditText) activity.findViewById(R.id.editAccount)).setText(phone);
        ((EditText) activity.findViewById(R.id.editPassword)).setText(password);
        activity.findViewById(R.id.btSignin).performClick();
        // Finishing marks success; the toast and stored values are checked after it.
        Testing.waitUntil(activity::isFinishing);
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertFalse(SPUtils.get(activity, Api.KEY, "").toString().isEmpty());
        assertFalse(SPUtils.get(activity, Api.UID, "").toString().isEmpty());
    }

    private static int buttonColour(LoginActivity activity) {
        // The background is read as a ColorDrawable, so any other drawable type set on the button
        // would make this cast throw.
        return ((ColorDrawable) activity.findViewById(R.id.btSignin).getBackground()).getColor();
    }

    @Test
    public void buttonColourFollowsBothFieldsAndWrongPasswordShowsServerMessage() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        // Both colours are read from resources, so the checks follow the app's colour values.
        int pink = activity.getResources().getColor(R.color.pinkText);
        int grey = activity.getResources().getColor(R.color.normalButtonBg);
        EditText account = activity.findViewById(R.id.editAccount);
        EditText password = activity.findViewById(R.id.editPassword);
        account.setText("13900000000");
        assertEquals(grey, buttonColour(activity));
        password.setText("wrong");
        // Grey with only the account filled, pink with both filled, and grey again once the
        // account is cleared.
        assertEquals(pink, buttonColour(activity));
        account.setText("");
        assertEquals(grey, buttonColour(activity));

        account.setText("13900000000");
        activity.findViewById(R.id.btSignin).performClick();
        // The server's reply arrives asynchronously, so the test polls for the toast.
        Testing.waitUntil(() -> "账号或密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(activity.isFinishing());
        // A failed login stores no key, so the empty default comes back.
        assertEquals("", SPUtils.get(activity, Api.KEY, ""));
    }

    @Test
    public void wechatWithoutWechatSaysSoAndQqReachesThirdPartyLogin() throws Exception {
        LoginActivity activity = Robolectric.setupActivity(LoginActivity.class);
        RecyclerView platforms = activity.findViewById(R.id.rvLogin);
        // No package is installed in this test, so this entry toasts and the screen stays open.
        platforms.findViewHolderForAdapterPosition(1).itemView.performClick(); // share_wechat
        assertEquals("您还未安装微信客户端", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());

        platforms.findViewHolderForAdapterPosition(0).itemView.performClick(); // share_qq
        // The entry at position 0 completes authorization and logs in through the server, which
        // finishes the screen.
        Testing.waitUntil(activity::isFinishing);
        // showedToast checks every toast shown, so a later toast cannot hide this one.
        assertTrue(ShadowToast.showedToast("授权成功"));
        assertFalse(SPUtils.get(activity, Api.KEY, "").toString().isEmpty());
    }
}
