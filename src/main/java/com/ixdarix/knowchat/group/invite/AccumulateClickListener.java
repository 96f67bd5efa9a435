/*
 * Click handler for the accumulated-earnings view; it starts InviteDetailsActivity from the
 * invite-reward fragment's activity.
 */
package com.ixdarix.knowchat.group.invite;

import android.content.Intent;
import android.view.View;

/**
 * 点累计收益：打开奖励明细
 */
class AccumulateClickListener implements View.OnClickListener {

    private final InviteRewardFragment fragment;

    AccumulateClickListener(InviteRewardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.startActivity(new Intent(fragment.getActivity(), InviteDetailsActivity.class));
    }
}
