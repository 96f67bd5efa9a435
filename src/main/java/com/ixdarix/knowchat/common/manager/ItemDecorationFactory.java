/*
 * Returns a new platform divider drawn between the items of a vertically laid out RecyclerView,
 * using the theme's default list divider.
 */
package com.ixdarix.knowchat.common.manager;

import android.content.Context;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表分隔线
 */
public class ItemDecorationFactory {

    public static RecyclerView.ItemDecoration create(Context context) {
        return new DividerItemDecoration(context, DividerItemDecoration.VERTICAL);
    }
}
