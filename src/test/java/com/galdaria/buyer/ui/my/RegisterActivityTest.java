/*
 * Runs registration and password reset end to end against the test server, which prints each
 * verification code to standard output. sendCode swaps System.out for a buffer around the send
 * click and extracts the six digits that follow the phone number. A phone number derived from
 * System.nanoTime gives each run its own account. Each flow ends with LoginActivityTest.logIn
 * using the newest password.
 */
package com.galdaria.buyer.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;

import com.galdaria.buyer.R;
import com.galdaria.buyer.Testing;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Register and retrieve password, each ending in a login with the new password. */
@RunWith(RobolectricTestRunner.class)
public class RegisterActivityTest {

    @Before
    public void startServer() throws Exception {
        Testing.startServer();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Taps send and returns the code the server "sent" to phone (it prints it on stdout). */
    private static String sendCode(Activity activity, String phone) throws InterruptedException {
        PrintStream console = System.out;
        ByteArrayOutputStream sms = new ByteArrayOutputStream();
        // Autoflush is on, so each printed line reaches the buffer at once.
        System.setOut(new PrintStream(sms, true));
        try {
            activity.findViewById(R.id.btSend).performClick();
            Testing.waitUntil(() -> "验证码已发送".equals(ShadowToast.getTextOfLatestToast()));
        } finally {
            // Restored in finally, so a failing wait does not leave the console captured for later
            // tests.
            System.setOut(console);
        }
        // The phone number goes into the pattern as is; it is all digits, so it matches literally.
        Matcher code = Pattern.compile(phone + ": (\\d{6})").matcher(sms.toString());
        assertTrue(code.find());
        return code.group(1);
    }

    @Test
    public void registerThenLogInThenResetPasswordAndLogInWithIt() throws Exception {
        // nanoTime modulo 10^8 is zero-padded to 8 digits; for example, 123456789012 gives
        // 56789012, so the phone is the 11-digit 13756789012.
        String phone = "137" + String.format("%08d", System.nanoTime() % 100000000L);
        RegisterActivity register = Robolectric.setupActivity(RegisterActivity.class);
        // A seven-digit number is rejected with the phone-format toast.
        type(register, R.id.editPhone, "1234567");
        register.findViewById(R.id.btSend).performClick();
        Testing.waitUntil(() -> "请输入正确的手机号码".equals(ShadowToast.getTextOfLatestToast()));

        type(register, R.id.editPhone, phone);
        type(register, R.id.editCode, sendCode(register, phone));
        Button send = register.findViewById(R.id.btSend);
        // Once a code is sent, the send button shows a seconds countdown in full-width brackets.
        assertTrue(send.getText().toString().matches("（\\d+s）"));
        type(register, R.id.editPassword, "secret1");
        type(register, R.id.editPasswordAgain, "secret2");
        register.findViewById(R.id.btChange).performClick();
        // Two different passwords are refused, and the screen stays open for the retry.
        Testing.waitUntil(() -> "两次密码输入的不一致".equals(ShadowToast.getTextOfLatestToast()));

        type(register, R.id.editPasswordAgain, "secret1");
        register.findViewById(R.id.btChange).performClick();
        Testing.waitUntil(register::isFinishing);
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        // Advancing the main looper 61 seconds runs the countdown out, so the label returns.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertEquals("发送验证码", send.getText().toString());
        // Registration starts LoginActivity, and that very intent builds the login screen.
        Intent login = shadowOf(register).getNextStartedActivity();
        LoginActivityTest.logIn(Robolectric.buildActivity(LoginActivity.class, login).setup().get(), phone, "secret1");

        // A new RetrievepasswordActivity resets the same phone's password; here only one password
        // field is filled.
        RetrievepasswordActivity retrieve = Robolectric.setupActivity(RetrievepasswordActivity.class);
        type(retrieve, R.id.editPhone, phone);
        type(retrieve, R.id.editCode, sendCode(retrieve, phone));
        type(retrieve, R.id.editPassword, "secret3");
        retrieve.findViewById(R.id.btChange).performClick();
        Testing.waitUntil(retrieve::isFinishing);
        assertEquals("密码已重置，请重新登录", ShadowToast.getTextOfLatestToast());
        // Logging in with secret3 shows the reset took effect.
        LoginActivityTest.logIn(Robolectric.setupActivity(LoginActivity.class), phone, "secret3");
    }
}
