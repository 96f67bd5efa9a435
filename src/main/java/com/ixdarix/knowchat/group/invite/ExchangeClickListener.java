/*
 * Click handler that opens the withdraw/exchange activity through its start helper, passing 1 to
 * pick the exchange tab.
 */
package com.ixdarix.knowchat.group.invite;

import android.view.View;

/**
 * 点兑换：打开提现/兑换页的兑换页签
 */
class ExchangeClickListener implements View.OnClickListener {

    private final InviteRewardFragment fragment;

    ExchangeClickListener(InviteRewardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        MixWithDrawExchActivity.start(fragment.getActivity(), 1);
    }
}
