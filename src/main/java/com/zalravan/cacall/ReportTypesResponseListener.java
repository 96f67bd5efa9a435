/*
 * Handles the reply that carries the report reasons. It parses the reply, checks it, and replaces
 * the activity's reason list in place.
 */
package com.zalravan.cacall;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.ReportTypeRequest;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 投诉原因列表到达：填入列表
 */
class ReportTypesResponseListener implements Response.Listener<Object> {

    private final CACallReportIncreaseActivity activity;

    ReportTypesResponseListener(CACallReportIncreaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        activity.progressView.setVisibility(View.GONE);
        ReportTypeRequest result = ReportTypeRequest.parse(String.valueOf(response));
        // A flag other than "#SUCCESS#" and an empty list are treated alike: a busy toast appears
        // and the current list is kept.
        if (!"#SUCCESS#".equals(result.status) || result.reportItems.isEmpty()) {
            ToastUtils.showResource(activity, R.string.kc_response_server_busy);
            return;
        }
        // The shared list is cleared and refilled rather than replaced, so the adapter keeps the
        // same backing list. notifyDataSetChanged must follow so the list view redraws.
        activity.reasons.clear();
        activity.reasons.addAll(result.reportItems);
        activity.reasonAdapter.notifyDataSetChanged();
    }
}
