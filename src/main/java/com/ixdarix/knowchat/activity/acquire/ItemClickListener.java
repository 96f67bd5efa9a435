/*
 * Row click handler for AcquireFragment's order list: it stores the clicked order, shakes the row,
 * and starts the permission check for the order's chat type.
 */
package com.ixdarix.knowchat.activity.acquire;

import android.view.View;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.ixdarix.knowchat.entity.AcquireChat;

/**
 * 点击订单：抖动该行，检查通话权限后抢单
 */
class ItemClickListener implements BaseQuickAdapter.OnItemClickListener {

    private final AcquireFragment host;

    ItemClickListener(AcquireFragment host) {
        this.host = host;
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The order is stored in mAcquireChat first, because the permission callbacks use it once
        // permission is granted.
        host.mAcquireChat = (AcquireChat) adapter.getItem(position);
        host.itemClickAnimator(view);
        host.permissionVerify(host.mAcquireChat.chatType);
    }
}
