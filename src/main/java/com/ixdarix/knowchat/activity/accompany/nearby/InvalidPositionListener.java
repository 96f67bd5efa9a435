/*
 * Returns false for every touch that lands outside a grid cell, telling ExpandGridView the touch
 * is not handled here.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import com.ixdarix.knowchat.view.ExpandGridView;

/**
 * 点在图片格子的空白处：不拦截，让整条动态响应点击
 */
class InvalidPositionListener implements ExpandGridView.OnTouchInvalidPositionListener {

    InvalidPositionListener(DynamicBaseAdapter adapter) {
    }

    @Override
    public boolean onTouchInvalidPosition(int motionEvent) {
        return false;
    }
}
