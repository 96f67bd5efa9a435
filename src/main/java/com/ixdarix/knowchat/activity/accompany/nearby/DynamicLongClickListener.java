/*
 * Handles a long press on a dynamic's text. It shades the text light gray and asks the adapter to
 * show the action popup for that dynamic's author and id.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import android.graphics.Color;
import android.view.View;

import com.ixdarix.knowchat.entity.Dynamic;
import com.ixdarix.knowchat.view.ExpandableTextView;

/**
 * 长按动态文字：高亮文字并弹出复制、举报菜单
 */
class DynamicLongClickListener implements View.OnLongClickListener {

    private final DynamicBaseAdapter adapter;
    private final ExpandableTextView textView;
    private final Dynamic dynamic;

    DynamicLongClickListener(DynamicBaseAdapter adapter, ExpandableTextView textView, Dynamic dynamic) {
        this.adapter = adapter;
        this.textView = textView;
        this.dynamic = dynamic;
    }

    @Override
    public boolean onLongClick(View v) {
        textView.setBackgroundColor(Color.LTGRAY);
        adapter.showActionPopup(textView, dynamic.memberID, dynamic.dynamicID);
        // Returning true consumes the press, so no ordinary click fires after it.
        return true;
    }
}
