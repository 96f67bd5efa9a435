/*
 * Volley error handler for loading the report reasons: it hides the progress view and shows a
 * timeout toast.
 */
package com.zalravan.cacall;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 投诉原因列表取不到：提示网络问题
 */
class ReportTypesErrorListener implements Response.ErrorListener {

    private final CACallReportIncreaseActivity activity;

    ReportTypesErrorListener(CACallReportIncreaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressView.setVisibility(View.GONE);
        // The reason list is left as it was, so an earlier loaded list stays on screen.
        ToastUtils.showResource(activity, R.string.kc_response_http_timeout);
    }
}
