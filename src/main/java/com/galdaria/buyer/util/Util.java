/*
 * Static helpers used by several screens: network and display queries, Glide image loading, a
 * blocking bitmap fetch, RecyclerView scrolling, checking for and launching other apps, the app's
 * version code, and keyboard handling around EditTexts. They share no state, so each call stands
 * alone.
 */
package com.galdaria.buyer.util;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.support.v4.content.pm.PackageInfoCompat;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.BitmapImageViewTarget;
import com.galdaria.buyer.R;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Small helpers shared by the screens.
 */
public class Util {

    public static boolean isNetworkConnected(Context context) {
        // Any non-zero result from NetworkUtils counts as connected.
        return NetworkUtils.isNetworkAvailable(context) != 0;
    }

    public static int screenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getStatusBarHeight(Context context) {
        // The platform's status_bar_height dimen is looked up by name; when it has none the id is
        // 0 and the height reported is 0.
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }

    public static void setImageView(Context context, String url, ImageView imageView) {
        // The placeholder shows while loading and also when the load fails.
        Glide.with(context)
                .load(url)
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder)
                .into(imageView);
    }

    /**
     * Loads the picture into the view drawn as a circle.
     */
    public static void setRoundBitmap(final Context context, String url, final ImageView imageView) {
        // asBitmap makes Glide hand a Bitmap to setResource, and centerCrop fills the view before
        // setCircular cuts the largest centred circle out of it.
        Glide.with(context)
                .load(url)
                .asBitmap()
                .centerCrop()
                .placeholder(R.mipmap.placeholder)
                .error(R.mipmap.placeholder)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable drawable = RoundedBitmapDrawableFactory.create(context.getResources(), resource);
                        drawable.setCircular(true);
                        imageView.setImageDrawable(drawable);
                    }
                });
    }

    /**
     * The picture at a URL (http, https, file) or a local path, or null when it cannot be read.
     * The caller waits for it; the reading runs on its own thread, as Android forbids network
     * access on the main thread.
     */
    public static Bitmap GetLocalOrNetBitmap(Context context, final String url) {
        // A one-element array lets the worker thread hand its result back; join makes its write
        // visible to the caller.
        final Bitmap[] bitmap = new Bitmap[1];
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                // Text without a scheme is read as a file path; decodeFile gives null when the
                // file is missing or not an image.
                if (!url.contains("://")) {
                    bitmap[0] = BitmapFactory.decodeFile(url);
                    return;
                }
                try {
                    InputStream in = new URL(url).openStream();
                    // decodeStream gives null for data that is not an image, which the caller sees
                    // the same way as a read error.
                    bitmap[0] = BitmapFactory.decodeStream(in);
                    in.close();
                } catch (IOException e) {
                    // Left null: the picture could not be read.
                }
            }
        });
        thread.start();
        try {
            // The calling thread blocks for the whole read, download time included.
            thread.join();
        } catch (InterruptedException e) {
            // The interrupt flag is restored for the caller; the result may then still be null, as
            // the worker may not have finished.
            Thread.currentThread().interrupt();
        }
        return bitmap[0];
    }

    /**
     * Scrolls so that the item at position comes to the top: when it is on screen by the distance
     * to it, else until it appears.
     */
    public static void smoothMoveToPosition(RecyclerView recyclerView, int position) {
        if (recyclerView.getChildCount() == 0) {
            return;
        }
        // Layout positions of the first and last attached children bound the items on screen.
        int first = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(0));
        int last = recyclerView.getChildLayoutPosition(recyclerView.getChildAt(recyclerView.getChildCount() - 1));
        if (position >= first && position <= last) {
            // Children are indexed from the first visible one: with first 10 and position 12,
            // child 2 is taken, and a top of 300 px scrolls the list 300 px on.
            recyclerView.smoothScrollBy(0, recyclerView.getChildAt(position - first).getTop());
        } else {
            // Off screen, smoothScrollToPosition stops once the item is visible, which may leave
            // it at the bottom rather than the top.
            recyclerView.smoothScrollToPosition(position);
        }
    }

    public static boolean checkApkExist(Context context, String packageName) {
        try {
            // A package that is not installed throws NameNotFoundException, which is the false
            // case.
            context.getPackageManager().getApplicationInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * Starts the given activity of another app.
     */
    public static void openLaunchapp(Context context, String packageName, String className) {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(packageName, className));
        // NEW_TASK lets a context that is not an Activity start the other app.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    public static long longVersionCode(Context context) {
        try {
            // PackageInfoCompat folds versionCodeMajor in on platforms that have it; 0 is returned
            // if the app's own package cannot be found.
            return PackageInfoCompat.getLongVersionCode(context.getPackageManager().getPackageInfo(context.getPackageName(), 0));
        } catch (PackageManager.NameNotFoundException e) {
            return 0;
        }
    }

    public static boolean isEditTextEmpty(EditText editText) {
        // Only zero-length text counts as empty; spaces do not.
        return TextUtils.isEmpty(editText.getText());
    }

    /**
     * True when the focused view is an EditText and the touch is outside it, i.e. the keyboard
     * should go away.
     */
    public static boolean isShouldHideInput(View v, MotionEvent event) {
        if (v instanceof EditText) {
            int[] location = new int[2];
            v.getLocationInWindow(location);
            float x = event.getX();
            float y = event.getY();
            // Edges count as inside: with the field at x 100 and 300 px wide, a touch at x 400
            // keeps the keyboard and one at 401 hides it.
            return x < location[0] || x > location[0] + v.getWidth() || y < location[1] || y > location[1] + v.getHeight();
        }
        // Any other focused view, or null, never asks to hide.
        return false;
    }

    public static void hideSoftInput(Context context, IBinder token) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // HIDE_NOT_ALWAYS leaves a keyboard that was shown with SHOW_FORCED in place.
        imm.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
    }
}
