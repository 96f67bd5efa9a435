/*
 * Click handler for the rule link in the refund confirmation box; it only forwards the click to
 * the activity's viewRefundRule method.
 */
package com.melrarel.ui.cacall;

import android.view.View;

/**
 * 退款确认框中的“查看退款规则”
 */
class RefundTipsRuleClickListener implements View.OnClickListener {

    private final ConsumeChatFinishActivity activity;

    RefundTipsRuleClickListener(ConsumeChatFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.viewRefundRule();
    }
}
