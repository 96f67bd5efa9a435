/*
 * Spaces the two-column cards; header rows and item types other than 0 get no offsets.
 */
package com.ixdarix.knowchat.activity.provide;

import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 两列卡片之间的间距；广告头不加间距
 */
class ProvideItemDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final ProvideListAdapter adapter;

    ProvideItemDecoration(int space, ProvideListAdapter adapter) {
        this.space = space;
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int index = parent.getChildAdapterPosition(view) - adapter.getHeaderLayoutCount();
        if (index < 0 || adapter.getItemViewType(parent.getChildAdapterPosition(view)) != 0) {
            return;
        }
        // Index parity picks the column. With space 2, even cards get left 8 and right 4, odd ones
        // left 4 and right 8, so the middle gap (4+4) equals each edge.
        outRect.left = index % 2 == 0 ? space * 4 : space * 2;
        outRect.right = index % 2 == 0 ? space * 2 : space * 4;
        outRect.top = space * 4;
    }
}
