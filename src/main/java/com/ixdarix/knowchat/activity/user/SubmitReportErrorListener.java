/*
 * Error half of the report submit. submitBtn becomes clickable again, then DialogUtil shows its
 * error dialog over the activity.
 */
package com.ixdarix.knowchat.activity.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.DialogUtil;

/** 提交举报失败（网络） */
final class SubmitReportErrorListener implements Response.ErrorListener {

    private final ReportIncreaseActivity activity;

    SubmitReportErrorListener(ReportIncreaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.submitBtn.setClickable(true);
        DialogUtil.showErrorDialog(activity);
    }
}
