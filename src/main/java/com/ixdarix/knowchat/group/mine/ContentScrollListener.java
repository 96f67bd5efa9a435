/*
 * Fades the title bar in as the content scrolls.
 */
package com.ixdarix.knowchat.group.mine;

import androidx.core.widget.NestedScrollView;

/**
 * 内容滚动：在前 45dp 内标题栏逐渐显现，超过后完全显示
 */
class ContentScrollListener implements NestedScrollView.OnScrollChangeListener {

    private final MineFragment host;

    ContentScrollListener(MineFragment host) {
        this.host = host;
    }

    @Override
    public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        // Alpha is scrollY divided by mChangeHeight, clamped to 0..1, so 27 of 135 gives 0.2. A
        // height of 0 or less means fully shown, which also avoids dividing by zero.
        float alpha = host.mChangeHeight <= 0 ? 1f : Math.min(1f, Math.max(0f, (float) scrollY / host.mChangeHeight));
        host.mRlMineTitle.setAlpha(alpha);
    }
}
