/*
 * Sets the given view's background back to transparent when the popup closes, undoing the light
 * gray shading from a long press.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import android.graphics.Color;
import android.view.View;
import android.widget.PopupWindow;

/**
 * 长按菜单关闭：去掉文字的高亮
 */
class PopupDismissListener implements PopupWindow.OnDismissListener {

    private final View view;

    PopupDismissListener(DynamicBaseAdapter adapter, View view) {
        this.view = view;
    }

    @Override
    public void onDismiss() {
        view.setBackgroundColor(Color.TRANSPARENT);
    }
}
