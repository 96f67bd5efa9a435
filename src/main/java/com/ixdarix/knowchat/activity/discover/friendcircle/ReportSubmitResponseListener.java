/*
 * Handles the report-submission reply. On success it shows a confirmation and closes the page;
 * otherwise it shows the server's text, or a fixed failure message when StringUtils.isEmpty
 * reports that text empty.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 举报提交的应答：成功时提示并关闭页面
 */
class ReportSubmitResponseListener implements Response.Listener<Object> {

    private final ReportIncreaseActivity activity;

    ReportSubmitResponseListener(ReportIncreaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        // Hidden first, so the loading layer clears on both paths.
        activity.loadingLayout.setVisibility(View.GONE);
        Map<String, String> f = PackXml.fields(String.valueOf(response));
        if (f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            ToastUtils.show(activity, R.string.kc_report_success);
            activity.finish();
        } else {
            String text = f.getOrDefault("ReturnText", "");
            // A missing ReturnText reads as "" through getOrDefault, so it also gets the fixed
            // message.
            if (StringUtils.isEmpty(text)) {
                ToastUtils.show(activity, R.string.kc_report_fail);
            } else {
                ToastUtils.show(activity, text);
            }
        }
    }
}
