/*
 * Opens CACallRefundActivity with the finish activity's rre value under the "rre" extra; the
 * finish screen stays open beneath it.
 */
package com.melrarel.ui.cacall;

import android.content.Intent;
import android.view.View;

/**
 * 退款确认框“确定退款”：进入选择退款原因的界面
 */
class RefundConfirmListener implements View.OnClickListener {

    private final ConsumeChatFinishActivity activity;

    RefundConfirmListener(ConsumeChatFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.startActivity(new Intent(activity, CACallRefundActivity.class).putExtra("rre", activity.rre));
    }
}
