/*
 * Opens AboutActivity with the test server running and checks the name and build texts, then the
 * share dialog. The more button is waited on until it becomes visible before it is clicked. The
 * main looper is idled after each click so the dialog can show and then close.
 */
package com.galdaria.buyer.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.galdaria.buyer.R;
import com.galdaria.buyer.Testing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Test
    public void showsNameAndBuildAndSharesTheAppInfo() throws Exception {
        Testing.startServer();
        AboutActivity activity = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("爱购", ((TextView) activity.findViewById(R.id.txtAppName)).getText().toString());
        // The build text is compared as the fixed string Build1.
        assertEquals("Build1", ((TextView) activity.findViewById(R.id.txtBuild)).getText().toString());

        View more = activity.findViewById(R.id.imgMore);
        // The button is not visible right after setup, so the test waits for it rather than
        // asserting it.
        Testing.waitUntil(() -> more.getVisibility() == View.VISIBLE);
        more.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Cast to AlertDialog because the latest dialog is read through the base dialog accessor.
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("分享到", shadowOf(dialog).getTitle().toString());
        // QQ好友 (after 微博 and the two WeChat entries) shares the server's url, title and text
        shadowOf(dialog).clickOnItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        // That the dialog has closed after the pick is all the test checks of the share itself.
        assertFalse(dialog.isShowing());
    }
}
