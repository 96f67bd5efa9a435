/*
 * Opens the invite rules page for the fragment's host activity when the rules entry is tapped.
 */
package com.ixdarix.knowchat.group.invite;

import android.view.View;

/**
 * 点邀请规则：打开规则页
 */
class RuleClickListener implements View.OnClickListener {

    private final InviteRewardFragment fragment;

    RuleClickListener(InviteRewardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        InviteRules.open(fragment.getActivity());
    }
}
