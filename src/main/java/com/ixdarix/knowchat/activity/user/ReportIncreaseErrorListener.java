/*
 * Error half of the report reasons request. The activity's error() runs, and submitBtn is enabled
 * whatever happened.
 */
package com.ixdarix.knowchat.activity.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** 查询举报原因失败：用页面自带的原因，仍可提交 */
final class ReportIncreaseErrorListener implements Response.ErrorListener {

    private final ReportIncreaseActivity activity;

    ReportIncreaseErrorListener(ReportIncreaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.error();
        activity.submitBtn.setEnabled(true);
    }
}
