/*
 * Acknowledge button of the refund notice. It makes the refund entry clickable again so the refund
 * flow can be started once more.
 */
package com.melrarel.ui.cacall;

import android.view.View;

/**
 * 退款提示框“我知道了”：提示框已关闭，退款入口仍可再点
 */
class RefundRuleConfirmListener implements View.OnClickListener {

    private final ConsumeChatFinishActivity activity;

    RefundRuleConfirmListener(ConsumeChatFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.providedialer_finish_refund_tv.setClickable(true);
    }
}
