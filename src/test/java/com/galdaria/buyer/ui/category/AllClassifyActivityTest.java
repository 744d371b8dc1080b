/*
 * Opens AllClassifyActivity with Api.classList cleared, and waits for its grid to show the six
 * classes the server returns. It then taps one class and checks that the activity finishes with
 * result code 1 and the tapped position as classid.
 */
package com.galdaria.buyer.ui.category;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v7.widget.RecyclerView;

import com.galdaria.buyer.R;
import com.galdaria.buyer.Testing;
import com.galdaria.buyer.data.Api;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AllClassifyActivityTest {

    @Test
    public void loadsTheClassesAndAnswersTheTappedPosition() throws Exception {
        Testing.startServer();
        // Cleared so that the size check below shows the list was filled during this test.
        Api.classList = null;
        AllClassifyActivity activity = Robolectric.buildActivity(AllClassifyActivity.class).setup().get();
        RecyclerView grid = activity.findViewById(R.id.classRV);
        // Six children: all classes are laid out, so a child index is also the adapter position.
        Testing.waitUntil(() -> grid.getChildCount() == 6);
        assertEquals(6, Api.classList.size());

        grid.getChildAt(2).performClick();
        assertEquals(1, shadowOf(activity).getResultCode());
        // Tapping child 2 gives classid 2, so the extra is the position, not an id from the class
        // data.
        assertEquals(2, shadowOf(activity).getResultIntent().getIntExtra("classid", -1));
        assertTrue(activity.isFinishing());
    }
}
