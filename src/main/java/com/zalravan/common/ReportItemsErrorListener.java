/*
 * When the report-reason request fails, hides the activity's loading view and shows a timeout
 * toast. The reason list keeps whatever it held before.
 */
package com.zalravan.common;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 举报原因列表取不到：提示网络问题
 */
class ReportItemsErrorListener implements Response.ErrorListener {

    private final CallReportActivity activity;

    ReportItemsErrorListener(CallReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingView.setVisibility(View.GONE);
        ToastUtils.showResource(activity, R.string.kc_response_http_timeout);
    }
}
