/*
 * A small popup menu built in code, with "回复" and "复制" text options on a dark row. Each tap
 * dismisses the popup before calling the matching listener method. showAt centres the popup in the
 * anchor's window.
 */
package com.ixdarix.knowchat.activity.accompany.svideo;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

/**
 * 长按评论的菜单：回复、复制
 */
class CommentOptionsPopup extends PopupWindow {

    interface OnOptionClickListener {
        void onReply();

        void onCopy();
    }

    CommentOptionsPopup(Context context, final OnOptionClickListener listener) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setBackgroundColor(0xFF333333);
        root.addView(option(context, "回复", v -> {
            // The popup is dismissed before the callback runs, so it is already closed when the
            // listener acts.
            dismiss();
            listener.onReply();
        }));
        root.addView(option(context, "复制", v -> {
            dismiss();
            listener.onCopy();
        }));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Being focusable and outside-touchable means a touch outside the menu dismisses it.
        setFocusable(true);
        setOutsideTouchable(true);
    }

    private TextView option(Context context, String text, View.OnClickListener listener) {
        TextView view = new TextView(context);
        view.setText(text);
        view.setTextColor(0xFFFFFFFF);
        // Converts 10 dp to pixels; at a density of 3.0 this gives 30 px on each side.
        int padding = (int) (10 * context.getResources().getDisplayMetrics().density);
        view.setPadding(padding, padding, padding, padding);
        view.setOnClickListener(listener);
        return view;
    }

    void showAt(View anchor) {
        // With Gravity.CENTER and a zero offset, the popup sits in the middle of the anchor's
        // window; the anchor's own position is not used.
        showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }
}
