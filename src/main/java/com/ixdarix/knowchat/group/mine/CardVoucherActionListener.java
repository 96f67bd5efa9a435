/*
 * Opens CouponsActivity from the tapped view's context when the card voucher entry is tapped.
 */
package com.ixdarix.knowchat.group.mine;

import android.view.View;
import com.ixdarix.knowchat.group.coupons.CouponsActivity;

/**
 * 我的卡券：打开卡券页
 */
class CardVoucherActionListener implements View.OnClickListener {

    private final MineFragment host;

    CardVoucherActionListener(MineFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        CouponsActivity.start(v.getContext());
    }
}
