/*
 * Reads ReturnFlag from the feedback reply. On the success marker it shows a thank-you toast and
 * finishes the activity. Otherwise it toasts the server's ReturnText after formatMessage.
 */
package com.ixdarix.knowchat.activity.mine.seting;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 反馈提交应答：成功后关闭页面
 */
class FeedbackSuccessListener implements Response.Listener<Object> {

    private final FeedbacksActivity activity;

    FeedbackSuccessListener(FeedbacksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object reply) {
        Map<String, String> fields = PackXml.fields(String.valueOf(reply));
        if (fields.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            ToastUtils.show(activity, "提交成功，感谢您的反馈");
            // Finishing only on success leaves the page open after a rejected submission.
            activity.finish();
        } else {
            ToastUtils.show(activity, StringUtils.formatMessage(fields.get("ReturnText")));
        }
    }
}
