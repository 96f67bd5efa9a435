/*
 * Click handler for the withdrawal-rules link that opens the invite rules page from the fragment's
 * activity.
 */
package com.ixdarix.knowchat.group.invite;

import android.view.View;

/**
 * 点提现规则：打开邀请规则页
 */
class InviteRuleClickListener implements View.OnClickListener {

    private final InviteWithdrawFragment fragment;

    InviteRuleClickListener(InviteWithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        InviteRules.open(fragment.getActivity());
    }
}
