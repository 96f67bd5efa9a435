/*
 * Error callback for the refund eligibility check. It closes the progress dialog, then passes null
 * to handerVerifyRefundResponse, so a network failure goes down the same path as a failed check.
 */
package com.melrarel.ui.cacall;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 退款资格验证发送失败：按验证失败提示
 */
class RefundErrorListener implements Response.ErrorListener {

    private final ConsumeChatFinishActivity activity;

    RefundErrorListener(ConsumeChatFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.circleDialog.dismissDialog();
        activity.handerVerifyRefundResponse(null);
    }
}
