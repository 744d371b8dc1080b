/*
 * Builds EmptyView straight from the application context. It checks that setTxtMsg fills the
 * txtMsg text and that setReloadVisible switches the view from getView between GONE and VISIBLE.
 */
package com.galdaria.buyer.widget;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.TextView;

import com.galdaria.buyer.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class EmptyViewTest {
    @Test
    public void showsMessageAndHidesReload() {
        EmptyView view = new EmptyView(RuntimeEnvironment.getApplication());
        view.setTxtMsg("网络错误");
        assertEquals("网络错误", ((TextView) view.findViewById(R.id.txtMsg)).getText().toString());
        view.setReloadVisible(false);
        assertEquals(View.GONE, view.getView().getVisibility());
        view.setReloadVisible(true);
        assertEquals(View.VISIBLE, view.getView().getVisibility());
    }
}
