/*
 * Opens RechargeWayActivity from an action sheet on the dynamic detail page. The index of the
 * chosen item is ignored, so any item leads to recharge.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.content.Intent;

import com.ixdarix.knowchat.activity.mine.wallet.RechargeWayActivity;
import com.ixdarix.knowchat.view.ActionDialogBuilder;

/**
 * 聊币不足：去充值。
 */
class RechargeClickListener implements ActionDialogBuilder.OnSheetItemClickListener {

    private final DynamicDetailActivity activity;

    RechargeClickListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        activity.startActivity(new Intent(activity, RechargeWayActivity.class));
    }
}
