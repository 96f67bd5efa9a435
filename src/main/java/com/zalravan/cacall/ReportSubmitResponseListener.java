/*
 * Volley success handler for the report submission. It parses the reply into a ResponseResult and
 * shows a success or failure message.
 */
package com.zalravan.cacall;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.ResponseResult;
import com.ixdarix.knowchat.utils.StringUtils;

/**
 * 投诉提交结果
 */
class ReportSubmitResponseListener implements Response.Listener<Object> {

    private final CACallReportIncreaseActivity activity;

    ReportSubmitResponseListener(CACallReportIncreaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // The progress view is hidden here and on the error path, so it comes down however the
        // request ends.
        activity.progressView.setVisibility(View.GONE);
        ResponseResult result = ResponseResult.parse(String.valueOf(response));
        // Only the exact flag "#SUCCESS#" counts as success. Any other flag shows the server's
        // returnText, or the generic failure string when that text is empty.
        if ("#SUCCESS#".equals(result.returnFlag)) {
            activity.showMessage(activity.getString(R.string.kc_report_success));
        } else {
            activity.showMessage(StringUtils.isNotEmpty(result.returnText) ? result.returnText : activity.getString(R.string.kc_report_fail));
        }
    }
}
