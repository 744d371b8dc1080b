/*
 * Drives DetailActivity under Robolectric from intents like those other screens send, and checks
 * the title text and the url loaded into its Browser view. In the first case, two history entries
 * are pushed into the view's shadow, so the back button steps back once inside the page and does
 * not close the screen; a system back press then finishes the activity. The second case passes a
 * title and a shareurl extra but no url, and the shareurl is the page that gets loaded.
 */
package com.galdaria.buyer.ui.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.TextView;

import com.galdaria.buyer.R;
import com.galdaria.buyer.Testing;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DetailActivityTest {

    /**
     * setup() takes the activity through create, start and resume. The intents built by the tests
     * carry only extras, so the target class is set here against the test application.
     */
    private DetailActivity open(Intent intent) {
        return Robolectric.buildActivity(DetailActivity.class,
                intent.setClass(RuntimeEnvironment.getApplication(), DetailActivity.class)).setup().get();
    }

    @Test
    public void couponPageTitledAndBackStepsThroughPagesFirst() throws Exception {
        DetailActivity activity = open(new Intent().putExtra("lingquan", true).putExtra("url", "http://localhost:8080/a"));
        Browser browser = activity.findViewById(R.id.webView);
        assertEquals("领券", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("http://localhost:8080/a", shadowOf(browser).getLastLoadedUrl());

        // a link followed in the page
        shadowOf(browser).pushEntryToHistory("http://localhost:8080/a");
        shadowOf(browser).pushEntryToHistory("http://localhost:8080/b");
        // With two entries the view can go back, so this click must go back in the page rather
        // than finish; the wait requires the shadow's go-back count to reach exactly 1.
        activity.findViewById(R.id.imgBack).performClick();
        // (idling also runs ButterKnife's click re-enabling, which later tests need)
        Testing.waitUntil(() -> shadowOf(browser).getGoBackInvocations() == 1);
        assertFalse(activity.isFinishing());
        // The assertion just before shows the in-page step left the activity running; the system
        // back press is what finishes it.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void bannerArticleWithoutUrlShowsItsShareUrl() {
        DetailActivity activity = open(new Intent().putExtra("title", "春装上新").putExtra("shareurl", "http://localhost:8080/s"));
        assertEquals("春装上新", ((TextView) activity.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals("http://localhost:8080/s", shadowOf((Browser) activity.findViewById(R.id.webView)).getLastLoadedUrl());
    }
}
