/*
 * Focusable full-screen popup that plays a circular reveal from its button the first time that
 * button is about to draw. A click on the button plays the reverse animation, and the window
 * dismisses only when that hide animation reports its end. The popup serves as its own animation,
 * pre-draw and click listener, linking these steps.
 */
package com.galdaria.buyer.widget;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.galdaria.buyer.R;
import com.galdaria.buyer.widget.anim.CircularRevealAnim;

import java.util.List;

public class PullPopuwindow extends PopupWindow implements CircularRevealAnim.AnimListener, ViewTreeObserver.OnPreDrawListener, View.OnClickListener {
    private OnTabCallback onTabCallback;
    private LayoutInflater mInflater;
    private View mContentView;
    private ImageView button;
    private CircularRevealAnim mCircularRevealAnim;

    public PullPopuwindow(Context context, List<String> list, OnTabCallback onTabCallback) {
        this.onTabCallback = onTabCallback;
        setAnimationStyle(R.style.DialogEmptyAnimation);
        // 设置布局
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = mInflater.inflate(R.layout.dialog_pullview, null);
        setContentView(mContentView);
        button = mContentView.findViewById(R.id.button);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Focusable, so the popup takes input focus away from the window beneath it while it is
        // showing.
        this.setFocusable(true);
        // 设置外部可点击
        this.setOutsideTouchable(true);
        this.setTouchable(true);

        mCircularRevealAnim = new CircularRevealAnim();
        mCircularRevealAnim.setAnimListener(this);
        // The reveal waits for the pre-draw pass because the button and content must be laid out
        // before the animation can run from them.
        button.getViewTreeObserver().addOnPreDrawListener(this);
        button.setOnClickListener(this);
    }

    @Override
    public void onHideAnimationEnd() {
        // Dismissing only here keeps the content on screen for the whole hide animation.
        dismiss();
    }

    @Override
    public void onShowAnimationEnd() {

    }

    @Override
    public boolean onPreDraw() {
        // The listener is removed first so the reveal runs once, not before every frame.
        button.getViewTreeObserver().removeOnPreDrawListener(this);
        mCircularRevealAnim.show(button, mContentView);
        // Returning true lets the current draw pass go ahead.
        return true;
    }

    @Override
    public void onClick(View v) {
        // The button does not dismiss directly; it starts the hide animation, whose end callback
        // dismisses.
        hideAnim();
    }

    private void hideAnim() {
        mCircularRevealAnim.hide(button, mContentView);
    }

    public interface OnTabCallback {
        void getTabInfo(String info, int position);
    }
}
