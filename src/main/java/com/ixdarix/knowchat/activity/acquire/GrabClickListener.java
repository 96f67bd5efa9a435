/*
 * One-tap grab button for AcquireFragment: it takes the first order in the adapter's list and
 * starts the permission check for that order's chat type.
 */
package com.ixdarix.knowchat.activity.acquire;

import android.view.View;

import com.ixdarix.knowchat.entity.AcquireChat;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 一键抢单：抢列表中的第一个订单
 */
class GrabClickListener implements View.OnClickListener {

    private final AcquireFragment host;

    GrabClickListener(AcquireFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // An empty list only shows a toast, so mAcquireChat keeps its previous value.
        if (host.mAcquireAdapter.getData().isEmpty()) {
            ToastUtils.show(v.getContext(), "暂时没有可抢的订单");
            return;
        }
        // The order is stored in mAcquireChat before permissionVerify, so the permission callbacks
        // can use it.
        host.mAcquireChat = (AcquireChat) host.mAcquireAdapter.getData().get(0);
        host.permissionVerify(host.mAcquireChat.chatType);
    }
}
