/*
 * Shows a back-to-top button after about a screen of scrolling; the constructor wires that button
 * to jump to the first item and hide itself.
 */
package com.ixdarix.knowchat.activity.provide;

import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 列表滚过一屏后显示回到顶部按钮，点它回到顶部
 */
class ProvideListScrollListener extends RecyclerView.OnScrollListener {

    private final ProvideBaseFragment host;

    ProvideListScrollListener(final ProvideBaseFragment host) {
        this.host = host;
        host.ivProvideToTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                host.rvProvide.scrollToPosition(0);
                v.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        GridLayoutManager manager = (GridLayoutManager) recyclerView.getLayoutManager();
        int first = manager.findFirstVisibleItemPosition();
        // getChildCount counts the item views now attached, roughly one screen. With 6 attached,
        // the button shows once position 6 or later is the first visible.
        host.ivProvideToTop.setVisibility(first >= manager.getChildCount() ? View.VISIBLE : View.GONE);
    }
}
