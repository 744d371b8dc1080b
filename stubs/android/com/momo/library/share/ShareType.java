// Replacement of the com.momo.library share library for this app: one platform of the share dialog.
package com.momo.library.share;

import android.app.Activity;
import android.graphics.Bitmap;

public abstract class ShareType {

    /** The platform's name in the share dialog. */
    final String mName;

    protected ShareType(String name) {
        mName = name;
    }

    /** Shares a picture. */
    public abstract void share(Activity activity, Bitmap bitmap);

    /** Shares a link with its title and description; bitmap is its thumbnail. */
    public abstract void share(Activity activity, Bitmap bitmap, String url, String title, String description);
}
