package com.galdaria.buyer.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.galdaria.buyer.R;

/**
 * A message with two buttons and an optional title. A null left listener makes the left button
 * just close the dialog; the right listener closes it itself when it wants to.
 */
public class CustomDialog extends Dialog implements View.OnClickListener {
    private TextView txtTitle;
    private TextView txtMsg;
    private TextView txtLeft;
    private TextView txtRight;
    private View.OnClickListener leftListener;
    private View.OnClickListener rightListener;

    public CustomDialog(Context context, String msg, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        this(context, msg, "取消", "确定", leftListener, rightListener);
    }

    public CustomDialog(Context context, String msg, String leftText, String rightText, View.OnClickListener leftListener, View.OnClickListener rightListener) {
        super(context);
        this.leftListener = leftListener;
        this.rightListener = rightListener;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_custom);
        txtTitle = findViewById(R.id.txtDialogTitle);
        txtMsg = findViewById(R.id.txtDialogMsg);
        txtLeft = findViewById(R.id.txtDialogLeft);
        txtRight = findViewById(R.id.txtDialogRight);
        txtMsg.setText(msg);
        txtLeft.setText(leftText);
        txtRight.setText(rightText);
        txtLeft.setOnClickListener(this);
        txtRight.setOnClickListener(this);
    }

    /**
     * Shows the dialog with a title, the button texts and the message given here.
     */
    public void show(String title, String leftText, String rightText, String msg) {
        txtTitle.setText(title);
        txtTitle.setVisibility(View.VISIBLE);
        txtLeft.setText(leftText);
        txtRight.setText(rightText);
        txtMsg.setText(msg);
        show();
    }

    @Override
    public void onClick(View v) {
        if (v == txtLeft) {
            if (leftListener == null) {
                dismiss();
            } else {
                leftListener.onClick(v);
            }
        } else {
            rightListener.onClick(v);
        }
    }
}
