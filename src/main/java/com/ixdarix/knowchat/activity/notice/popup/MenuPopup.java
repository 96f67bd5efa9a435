/*
 * Builds a one-item popup menu from a plain TextView; a click on the item dismisses the popup
 * first and then passes the same clicked view on to the caller's listener.
 */
package com.ixdarix.knowchat.activity.notice.popup;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.ixdarix.knowchat.R;

/**
 * 长按菜单：一个菜单项，点后先收起再回调
 */
public class MenuPopup extends PopupWindow {

    public MenuPopup(Context context, String itemText, View.OnClickListener listener) {
        super(context);
        TextView item = new TextView(context);
        item.setId(R.id.tv_menu_popup_item);
        // Converts 12 dp to pixels and truncates the result, e.g. density 2.0 gives 24 px of
        // padding on every side.
        int padding = (int) (12 * context.getResources().getDisplayMetrics().density);
        item.setPadding(padding, padding, padding, padding);
        item.setText(itemText);
        item.setTextColor(Color.WHITE);
        item.setOnClickListener(v -> {
            // Dismiss runs before the listener, so the listener always runs with this popup
            // already closed.
            dismiss();
            listener.onClick(v);
        });
        setContentView(item);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.parseColor("#CC333333")));
        // Outside touch together with focus lets a tap outside the popup or the back key close it.
        setOutsideTouchable(true);
        setFocusable(true);
    }
}
