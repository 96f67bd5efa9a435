/*
 * Routes the apply-withdraw tap by the current page of mVpInviteWithdraw.
 */
package com.ixdarix.knowchat.group.invite;

import android.view.View;

/**
 * 点“申请提现”：按当前页签走支付宝或微信提现
 */
class WithdrawApplyClickListener implements View.OnClickListener {

    private final InviteWithdrawFragment fragment;

    WithdrawApplyClickListener(InviteWithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // Page 0 goes to the zfb flow. Every other index, not just 1, goes to the WeChat flow.
        if (fragment.mVpInviteWithdraw.getCurrentItem() == 0) {
            fragment.onZfbWithDrawApply();
        } else {
            fragment.onWeiXinWithDrawApply();
        }
    }
}
