/*
 * When the reward dialog's confirm button is tapped, asks the list adapter to buy access to the
 * dynamic. The position and item are fixed when the listener is built.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.view.View;

import com.ixdarix.knowchat.entity.Dynamic;
import com.ixdarix.knowchat.view.CommonDialog;

/**
 * 确认打赏查看：发起付费
 */
class RewardConfirmListener implements CommonDialog.OnDialogButtonListener {

    private final FriendCircleAdapter adapter;
    private final int position;
    private final Dynamic item;

    RewardConfirmListener(FriendCircleAdapter adapter, int position, Dynamic item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }

    @Override
    public void onButtonClick(CommonDialog dialog, View view) {
        adapter.buyAccess(position, item);
    }
}
