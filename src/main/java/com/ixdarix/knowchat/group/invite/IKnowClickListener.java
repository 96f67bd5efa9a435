/*
 * Handler for the acknowledgement dialog after a withdrawal request; it re-queries the withdrawal
 * account and balance while the fragment still has a view.
 */
package com.ixdarix.knowchat.group.invite;

import android.view.View;

/**
 * 提现申请结果的“我知道了”：重新查询账户与余额
 */
class IKnowClickListener implements View.OnClickListener {

    private final InviteWithdrawFragment fragment;

    IKnowClickListener(InviteWithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.getView() != null) {
            fragment.onWithdrawAccountQuery();
        }
    }
}
