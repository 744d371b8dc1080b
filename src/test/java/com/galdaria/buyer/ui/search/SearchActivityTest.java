/*
 * Runs the search screen in super-search mode, started with the extra "super" set to 1. A keyword
 * the test server links to a coupon page opens DetailActivity with that url. A keyword with no
 * link opens SearchResultActivity with the keyword. Both keywords go into the local search
 * history. A second screen then lists that history newest first, and its clear button empties both
 * the list and SearchDao.
 */
package com.galdaria.buyer.ui.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;

import com.galdaria.buyer.R;
import com.galdaria.buyer.Testing;
import com.galdaria.buyer.adapter.SearchAdapter;
import com.galdaria.buyer.data.local.SearchDao;
import com.galdaria.buyer.ui.detail.DetailActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {

    @Test
    public void superSearchOpensTheLinkElseTheResultsAndKeepsHistory() throws Exception {
        Testing.startServer();
        Intent start = new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class).putExtra("super", 1);
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class, start).setup().get();
        ShadowActivity shadow = shadowOf(activity);
        EditText edit = activity.findViewById(R.id.editSearch);

        edit.setText("连衣裙");
        activity.findViewById(R.id.txtSearch).performClick();
        Intent[] next = new Intent[1];
        // The one-element array lets the lambda keep the intent it polled. getNextStartedActivity
        // removes each launch from the queue, so the second wait sees only the second launch.
        Testing.waitUntil(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        assertEquals(DetailActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("https://uland.taobao.com/coupon/edetail?itemId=1001", next[0].getStringExtra("url"));

        edit.setText("没有的东西");
        activity.findViewById(R.id.txtSearch).performClick();
        Testing.waitUntil(() -> (next[0] = shadow.getNextStartedActivity()) != null);
        assertEquals(SearchResultActivity.class.getName(), next[0].getComponent().getClassName());
        assertEquals("没有的东西", next[0].getStringExtra("keyword"));

        // a new screen shows the stored history, newest first; clearing empties it
        SearchActivity again = Robolectric.buildActivity(SearchActivity.class).setup().get();
        RecyclerView history = again.findViewById(R.id.historyRV);
        assertEquals(Arrays.asList("没有的东西", "连衣裙"), ((SearchAdapter) history.getAdapter()).getData());
        again.findViewById(R.id.txtClear).performClick();
        // Clearing may finish later, so the test waits on the adapter and then checks that the
        // stored rows are gone too.
        Testing.waitUntil(() -> history.getAdapter().getItemCount() == 0);
        assertTrue(new SearchDao(again).querAll().isEmpty());
    }
}
