/*
 * Placeholder LinearLayout that inflates the empty_view layout into itself and stretches it to
 * fill the parent. It exposes a setter for the message text, a visibility switch for the reload
 * text, and getView to reach that reload view.
 */
package com.galdaria.buyer.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galdaria.buyer.R;

public class EmptyView extends LinearLayout {

    private TextView reload;
    private TextView txtMsg;

    public EmptyView(Context context) {
        super(context);
        init();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        // Inflating with a null root drops the layout params of the XML root, which is why
        // MATCH_PARENT params are set explicitly after addView.
        View view = LayoutInflater.from(getContext()).inflate(R.layout.empty_view, null);
        txtMsg = view.findViewById(R.id.txtMsg);
        reload = view.findViewById(R.id.txtReload);
        addView(view);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        view.setLayoutParams(layoutParams);
    }

    public void setTxtMsg(String msg) {
        if (txtMsg != null) {
            txtMsg.setText(msg);
        }
    }

    /**
     * GONE rather than INVISIBLE, so a hidden reload text takes no space in the layout.
     */
    public void setReloadVisible(boolean visible) {
        if (visible) {
            reload.setVisibility(VISIBLE);
        } else {
            reload.setVisibility(GONE);
        }
    }

    /**
     * Returns the reload TextView, not the inflated root view.
     */
    public View getView() {
        return reload;
    }
}
