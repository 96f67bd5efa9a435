/*
 * Offsets every grid cell by half the space on top and left and by the remainder on bottom and
 * right, so adjacent cells end up exactly one space apart.
 */
package com.ixdarix.knowchat.activity.provide;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 网格间距：每个格子四周各留半个间距，相邻格子之间正好一个间距
 */
public class GridSpaceDecoration extends RecyclerView.ItemDecoration {

    private final int space;
    private final RecyclerView.Adapter<?> adapter;

    public GridSpaceDecoration(int space, RecyclerView.Adapter<?> adapter) {
        this.space = space;
        this.adapter = adapter;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // Views without an adapter position, such as ones being removed, and positions past the
        // item count get no offset.
        if (position == RecyclerView.NO_POSITION || position >= adapter.getItemCount()) {
            outRect.set(0, 0, 0, 0);
            return;
        }
        int half = space / 2;
        // For space 5, half is 2 and the other sides get 3, so an odd space still adds up to 5
        // between cells.
        outRect.set(half, half, space - half, space - half);
    }
}
