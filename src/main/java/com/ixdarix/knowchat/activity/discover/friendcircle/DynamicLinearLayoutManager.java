/*
 * Vertical LinearLayoutManager that catches IndexOutOfBoundsException from the superclass layout
 * pass, so a list whose data changes during layout does not crash.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 动态列表的纵向布局：数据在布局过程中被替换时不抛出越界异常
 */
public class DynamicLinearLayoutManager extends LinearLayoutManager {

    public DynamicLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        // On that exception the pass ends with whatever views were laid out so far. A later layout
        // pass is what restores them.
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException e) {
            // 数据与布局短暂不一致，下一次布局时恢复
        }
    }
}
