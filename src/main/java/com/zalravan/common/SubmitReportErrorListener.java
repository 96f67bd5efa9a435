/*
 * When the report submission request fails, hides the loading view and shows the result dialog
 * with the generic failure text, the same text used for a rejection without server text.
 */
package com.zalravan.common;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;

/**
 * 举报提交失败
 */
class SubmitReportErrorListener implements Response.ErrorListener {

    private final CallReportActivity activity;

    SubmitReportErrorListener(CallReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingView.setVisibility(View.GONE);
        activity.showResultDialog(activity.getString(R.string.kc_report_fail));
    }
}
