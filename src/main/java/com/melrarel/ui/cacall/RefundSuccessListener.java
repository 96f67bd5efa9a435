/*
 * Handles a successful refund-eligibility reply: it closes the activity's progress dialog first,
 * then parses the reply text into a RefundRequest and passes it to the activity's handler.
 */
package com.melrarel.ui.cacall;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.RefundRequest;

/**
 * 退款资格验证应答
 */
class RefundSuccessListener implements Response.Listener<Object> {

    private final ConsumeChatFinishActivity activity;

    RefundSuccessListener(ConsumeChatFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        activity.circleDialog.dismissDialog();
        activity.handerVerifyRefundResponse(RefundRequest.parse(String.valueOf(response)));
    }
}
