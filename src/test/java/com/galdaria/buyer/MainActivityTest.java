/*
 * Launches MainActivity against the shop server and checks two things: startup turns Api.IS_DETAIL
 * from "0" into "1", and a ClassIntent posted on RxBus brings up the categories page on that
 * class's tab.
 */
package com.galdaria.buyer;

import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;

import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.model.ClassIntent;
import com.galdaria.buyer.util.RxBus;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void keepsIsDetailAndOpensTheClassPostedOnTheBus() throws Exception {
        Testing.startServer();
        // Reset first, so the wait below passes only if the launch writes "1".
        Api.IS_DETAIL = "0";
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        Testing.waitUntil(() -> "1".equals(Api.IS_DETAIL));

        // as the home screen's class grid posts it: tag 1, class 3 (美食, the third tab)
        ClassIntent model = new ClassIntent();
        model.setTag(1);
        model.setClassId("3");
        RxBus.getInstance().post(model);
        Testing.waitUntil(() -> {
            // Looked up on each check, since the pager may not exist until the categories page
            // shows.
            ViewPager pager = activity.findViewById(R.id.viewPager);
            return pager != null && pager.getCurrentItem() == 2;
        });
        assertTrue(activity.findViewById(R.id.tabCategory).isSelected());
    }
}
