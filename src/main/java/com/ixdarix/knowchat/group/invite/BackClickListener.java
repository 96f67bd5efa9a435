/*
 * Back-button handler that finishes the withdraw/exchange activity.
 */
package com.ixdarix.knowchat.group.invite;

import android.view.View;

/**
 * 返回：关闭提现/兑换页
 */
class BackClickListener implements View.OnClickListener {

    private final MixWithDrawExchActivity activity;

    BackClickListener(MixWithDrawExchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
