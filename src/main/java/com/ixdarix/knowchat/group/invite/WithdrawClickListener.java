/*
 * Opens MixWithDrawExchActivity from the fragment's host activity when the withdraw entry is
 * tapped.
 */
package com.ixdarix.knowchat.group.invite;

import android.view.View;

/**
 * 点提现：打开提现/兑换页
 */
class WithdrawClickListener implements View.OnClickListener {

    private final InviteRewardFragment fragment;

    WithdrawClickListener(InviteRewardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MixWithDrawExchActivity.start(fragment.getActivity());
    }
}
