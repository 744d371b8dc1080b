// Replacement of the ColorTrackTabLayout library for this app: design's TabLayout with the calls the app makes.
package me.weyye.library.colortrackview;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

public class ColorTrackTabLayout extends TabLayout {

    private boolean mHasTabPadding;
    private int mTabPaddingLeft;
    private int mTabPaddingRight;

    public ColorTrackTabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Left and right padding of every tab, in dp; also of the tabs added later (setupWithViewPager adds them). */
    public void setTabPaddingLeftAndRight(int left, int right) {
        float density = getResources().getDisplayMetrics().density;
        mTabPaddingLeft = (int) (left * density);
        mTabPaddingRight = (int) (right * density);
        mHasTabPadding = true;
        ViewGroup tabStrip = (ViewGroup) getChildAt(0);
        for (int i = 0; i < tabStrip.getChildCount(); i++) {
            setTabPadding(tabStrip.getChildAt(i));
        }
    }

    @Override
    public void addTab(@NonNull Tab tab, int position, boolean setSelected) {
        super.addTab(tab, position, setSelected);
        if (mHasTabPadding) {
            setTabPadding(((ViewGroup) getChildAt(0)).getChildAt(position));
        }
    }

    private void setTabPadding(View tabView) {
        tabView.setPadding(mTabPaddingLeft, tabView.getPaddingTop(), mTabPaddingRight, tabView.getPaddingBottom());
    }

    /** Selects the tab at position, and so the page of the ViewPager set up with this layout. */
    public void setCurrentItem(int position) {
        Tab tab = getTabAt(position);
        if (tab != null) {
            tab.select();
        }
    }
}
