/*
 * Opens InviteDetailsActivity with a plain explicit intent carrying no extras.
 * MixWithDrawExchActivity itself serves as the Context.
 */
package com.ixdarix.knowchat.group.invite;

import android.content.Intent;
import android.view.View;

/**
 * 点“明细”：打开邀请奖励明细
 */
class WithdrawDetailClickListener implements View.OnClickListener {

    private final MixWithDrawExchActivity activity;

    WithdrawDetailClickListener(MixWithDrawExchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, InviteDetailsActivity.class));
    }
}
