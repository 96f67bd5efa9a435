/*
 * Reads the submit reply through PortReply.fields and isSuccess, the same reply format the
 * password and phone lookup listeners parse.
 */
package com.ixdarix.knowchat.activity.user;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PortReply;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/** 举报已提交则提示并关闭；否则提示原因，可再次提交 */
final class SubmitReportSuccessListener implements Response.Listener<Object> {

    private final ReportIncreaseActivity activity;

    SubmitReportSuccessListener(ReportIncreaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        Map<String, String> fields = PortReply.fields(String.valueOf(response));
        if (PortReply.isSuccess(fields)) {
            ToastUtils.show(activity, "举报成功");
            activity.finish();
        } else {
            ToastUtils.show(activity, fields.getOrDefault("ReturnText", ""));
            // submitBtn is made clickable again only on failure, because on success the page is
            // closing.
            activity.submitBtn.setClickable(true);
        }
    }
}
