/*
 * Cancel button of the refund confirmation. It makes the refund entry clickable again so it can be
 * tapped later, and sends no request.
 */
package com.melrarel.ui.cacall;

import android.view.View;

/**
 * 退款确认框“取消”：保留这次通话，不退款
 */
class RefundCancelListener implements View.OnClickListener {

    private final ConsumeChatFinishActivity activity;

    RefundCancelListener(ConsumeChatFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.providedialer_finish_refund_tv.setClickable(true);
    }
}
