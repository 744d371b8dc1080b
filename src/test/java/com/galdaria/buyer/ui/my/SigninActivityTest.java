/*
 * Checks the sign-in screen against the test server. The points ranking loads ten rows and more on
 * scrolling. A first sign-in shows 5 points and reloads the ranking, with the new user's row in
 * it. A second sign-in on the same day is refused and the total stays the same.
 */
package com.galdaria.buyer.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.galdaria.buyer.R;
import com.galdaria.buyer.Testing;
import com.galdaria.buyer.adapter.IntegralRankingAdapter;
import com.galdaria.buyer.data.Api;
import com.galdaria.buyer.model.IntegralModel;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SigninActivityTest {

    /**
     * Runs only after each test, because login leaves the static Api.info set.
     */
    @After
    public void noUser() {
        Api.info = null;
    }

    @Test
    public void rankingLoadsMoreAndSigningOnceShowsPointsAndReloadsIt() throws Exception {
        // Eleven new users give more rows than one page of ten, so scrolling to the end must load
        // more. The user left logged in is 签到10, whose row is searched for below.
        for (int i = 0; i < 11; i++) {
            SettingActivityTest.login("签到" + i); // the last one stays logged in
        }
        SigninActivity activity = Robolectric.setupActivity(SigninActivity.class);
        RecyclerView ranking = activity.findViewById(R.id.integralRecyclerView);
        Testing.waitUntil(() -> ranking.getAdapter().getItemCount() == 10);
        ranking.scrollBy(0, 100000);
        Testing.waitUntil(() -> ranking.getAdapter().getItemCount() > 10);

        TextView sign = activity.findViewById(R.id.txtSignin);
        sign.performClick();
        Testing.waitUntil(() -> "已签到".equals(sign.getText().toString()));
        assertEquals("积分总量：5", ((TextView) activity.findViewById(R.id.txtIntegral)).getText().toString());
        assertEquals("签到成功，积分+5", ShadowToast.getTextOfLatestToast());
        // Signing in reloads the ranking from its first page, so the count drops back from above
        // ten to exactly ten.
        Testing.waitUntil(() -> ranking.getAdapter().getItemCount() == 10);
        boolean listed = false;
        for (IntegralModel row : ((IntegralRankingAdapter) ranking.getAdapter()).getData()) {
            listed |= row.getPhone_number().equals("签到10") && row.getIntegral().equals("5");
        }
        assertTrue(listed);

        sign.performClick(); // the server takes one sign-in a day
        Testing.waitUntil(() -> "今天已经签到过了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("积分总量：5", ((TextView) activity.findViewById(R.id.txtIntegral)).getText().toString());
    }
}
