/*
 * Error callback for the reason query in CallRefundActivity. error() fills in the fallback
 * reasons, and the submit button is enabled so the user can still submit.
 */
package com.melrarel.ui.cacall;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 退款原因查询失败：用固定的十条原因，仍可提交
 */
class RefundFailedListener implements Response.ErrorListener {

    private final CallRefundActivity activity;

    RefundFailedListener(CallRefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.error();
        activity.refund_submitBtn.setEnabled(true);
    }
}
