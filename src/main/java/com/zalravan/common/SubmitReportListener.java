/*
 * Parses the submission reply and shows exactly one result dialog. It shows the success text for
 * #SUCCESS#; otherwise it shows the server's ReturnText, or the generic failure text if that is
 * empty.
 */
package com.zalravan.common;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.ResponseResult;
import com.ixdarix.knowchat.utils.StringUtils;

/**
 * 举报提交结果：成功或服务端给出的原因
 */
class SubmitReportListener implements Response.Listener<Object> {

    private final CallReportActivity activity;

    SubmitReportListener(CallReportActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // The loading view is hidden before parsing, so it clears on every reply, whatever its
        // outcome.
        activity.loadingView.setVisibility(View.GONE);
        ResponseResult result = ResponseResult.parse(String.valueOf(response));
        if ("#SUCCESS#".equals(result.returnFlag)) {
            activity.showResultDialog(activity.getString(R.string.kc_report_success));
        } else {
            activity.showResultDialog(StringUtils.isNotEmpty(result.returnText) ? result.returnText : activity.getString(R.string.kc_report_fail));
        }
    }
}
