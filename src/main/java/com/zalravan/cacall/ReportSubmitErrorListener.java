/*
 * Volley error handler for the report submission: it hides the progress view and shows the generic
 * failure message.
 */
package com.zalravan.cacall;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;

/**
 * 投诉提交失败
 */
class ReportSubmitErrorListener implements Response.ErrorListener {

    private final CACallReportIncreaseActivity activity;

    ReportSubmitErrorListener(CACallReportIncreaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressView.setVisibility(View.GONE);
        activity.showMessage(activity.getString(R.string.kc_report_fail));
    }
}
