/*
 * Acknowledge button of the incivility notice. It sets the refund entry to GONE, so the entry
 * takes no layout space and cannot be tapped.
 */
package com.melrarel.ui.cacall;

import android.view.View;

/**
 * 不文明用户“我知道了”：不能退款，收起退款入口
 */
class IncivilizationKnownListener implements View.OnClickListener {

    private final ConsumeChatFinishActivity activity;

    IncivilizationKnownListener(ConsumeChatFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.providedialer_finish_refund_tv.setVisibility(View.GONE);
    }
}
