/*
 * Left button of the refund notice. It calls the finish activity's viewRefundRule and leaves the
 * refund entry's state unchanged.
 */
package com.melrarel.ui.cacall;

import android.view.View;

/**
 * 退款提示框左键：查看退款规则
 */
class RefundRuleClickListener implements View.OnClickListener {

    private final ConsumeChatFinishActivity activity;

    RefundRuleClickListener(ConsumeChatFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.viewRefundRule();
    }
}
