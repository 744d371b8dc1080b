package com.galdaria.buyer.widget.dialog;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * The spinning "loading" dialog screens show while they wait. Back closes it; a tap outside does
 * not.
 */
public class LoadDialog extends ProgressDialog {

    public LoadDialog(Context context) {
        super(context);
        setMessage("加载中…");
        setCanceledOnTouchOutside(false);
    }
}
