/*
 * Checks the exchange amount, typed in whole yuan, against the known balance before asking the
 * fragment to convert it.
 */
package com.ixdarix.knowchat.group.invite;

import android.view.View;

import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 点“兑换”：金额须为大于 0 的整元且不超过余额
 */
class ApplyClickListener implements View.OnClickListener {

    private final InviteExchangeFragment fragment;

    ApplyClickListener(InviteExchangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        int amount = NumberParser.toInt(fragment.mEtInputExchangeMoney.getText().toString());
        // Zero or negative amounts are rejected; the int amount is compared with the float
        // balance, so with a balance of 25.5, 26 is refused as insufficient and 25 goes through.
        if (amount <= 0) {
            ToastUtils.show(fragment.mContext, "请输入兑换金额");
        } else if (amount > fragment.mInvitationBalanceRMB) {
            ToastUtils.show(fragment.mContext, "余额不足");
        } else {
            fragment.onInvitationConvertIncrease(amount);
        }
    }
}
