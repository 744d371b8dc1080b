/*
 * Full-screen menu popup whose two entries report positions 0 and 3 to the Context that created
 * it, and whose translucent menuView background dismisses it when tapped. The popup does not
 * dismiss itself after a menu entry is chosen; the callback receives only the position. On API 24
 * and later, showAsDropDown shrinks the height so the popup begins below the anchor.
 */
package com.galdaria.buyer.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import com.galdaria.buyer.R;

public class MenuPopupWindow extends PopupWindow {

    private LayoutInflater mInflater;
    private View mContentView;
    private MenuSelectCallback callback;

    public MenuPopupWindow(Context context) {
        setAnimationStyle(R.style.DialogEmptyAnimation);
        // The cast throws ClassCastException unless the Context implements MenuSelectCallback, so
        // the popup must be built from such a component.
        this.callback = (MenuSelectCallback) context;
        // 设置布局
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mContentView = mInflater.inflate(R.layout.menu_popupwindow, null);
        setContentView(mContentView);
        mContentView.findViewById(R.id.linearMain).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) callback.setMenuposition(0);
            }
        });
        mContentView.findViewById(R.id.linearMy).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (null != callback) callback.setMenuposition(3);
            }
        });
        View view = mContentView.findViewById(R.id.menuView);
        // Alpha runs from 0 to 255, so 220 leaves the background mostly opaque with some of the
        // screen behind showing through.
        view.getBackground().setAlpha(220);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // Not focusable, so the window below keeps input focus while the menu is shown.
        this.setFocusable(false);
        // 设置外部可点击
        this.setOutsideTouchable(true);
        this.setTouchable(true);
    }

    @Override
    public void showAsDropDown(View anchor) {
        // 从 API 24 起全屏高度会覆盖锚点，改为只占锚点下方的区域
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Rect visibleFrame = new Rect();
            anchor.getGlobalVisibleRect(visibleFrame);
            // Height is the screen height minus the anchor's visible bottom edge; for example, a
            // 1920 px screen with the anchor bottom at 200 gives 1720.
            int height = anchor.getResources().getDisplayMetrics().heightPixels - visibleFrame.bottom;
            setHeight(height);
        }
        // Before API 24 the height stays MATCH_PARENT as set in the constructor.
        super.showAsDropDown(anchor);
    }

    public interface MenuSelectCallback {
        void setMenuposition(int position);
    }
}
