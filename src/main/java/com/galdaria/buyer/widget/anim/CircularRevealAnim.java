package com.galdaria.buyer.widget.anim;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.os.Build;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.animation.AccelerateDecelerateInterpolator;

/**
 * Shows or hides a view with a circle growing from, or shrinking into, the centre of a trigger
 * view. Before Android 5.0 there is no reveal: the view just shows or hides.
 */
public class CircularRevealAnim {
    private static final long DURATION = 300;

    private AnimListener mListener;

    public interface AnimListener {
        void onHideAnimationEnd();

        void onShowAnimationEnd();
    }

    public void setAnimListener(AnimListener listener) {
        mListener = listener;
    }

    public void show(View triggerView, View animView) {
        reveal(true, triggerView, animView);
    }

    public void hide(View triggerView, View animView) {
        reveal(false, triggerView, animView);
    }

    private void reveal(final boolean isShow, View triggerView, final View animView) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            animView.setVisibility(isShow ? View.VISIBLE : View.INVISIBLE);
            end(isShow);
            return;
        }
        // The trigger's centre in the coordinates of the animated view.
        int[] trigger = new int[2];
        int[] anim = new int[2];
        triggerView.getLocationInWindow(trigger);
        animView.getLocationInWindow(anim);
        int x = trigger[0] - anim[0] + triggerView.getWidth() / 2;
        int y = trigger[1] - anim[1] + triggerView.getHeight() / 2;
        // Large enough to reach the farthest corner.
        float radius = (float) Math.hypot(Math.max(x, animView.getWidth() - x), Math.max(y, animView.getHeight() - y));

        Animator animator = ViewAnimationUtils.createCircularReveal(animView, x, y, isShow ? 0 : radius, isShow ? radius : 0);
        animView.setVisibility(View.VISIBLE);
        animator.setDuration(DURATION);
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // A hidden view stays invisible once the circle has closed.
                if (!isShow) {
                    animView.setVisibility(View.INVISIBLE);
                }
                end(isShow);
            }
        });
        animator.start();
    }

    private void end(boolean isShow) {
        if (isShow) {
            mListener.onShowAnimationEnd();
        } else {
            mListener.onHideAnimationEnd();
        }
    }
}
