/*
 * Builds a dropdown with two text items whose labels also serve as their tags; each click
 * dismisses the popup and then reports the popup, the view and the label to the listener.
 */
package com.ixdarix.knowchat.activity.person;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 主页右上角的更多菜单：分享、举报两项，点击交给 MoreMenuListener
 */
class MoreMenuPopup extends PopupWindow {

    MoreMenuPopup(Context context, MoreMenuListener listener) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        for (String tag : new String[]{"分享", "举报"}) {
            TextView item = new TextView(context);
            item.setText(tag);
            // Padding is given in raw pixels, so screen density does not scale it.
            item.setPadding(40, 24, 40, 24);
            item.setOnClickListener(v -> {
                dismiss();
                listener.onMenuClick(this, v, tag);
            });
            root.addView(item);
        }
        setContentView(root);
        setWidth(LinearLayout.LayoutParams.WRAP_CONTENT);
        setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
    }

    void show(View anchor) {
        showAsDropDown(anchor);
    }
}
