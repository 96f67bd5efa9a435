/*
 * Error callback for the rating submit. It closes the progress dialog and shows the timeout-retry
 * toast; the finish screen stays open, so the user can send the rating again.
 */
package com.melrarel.ui.cacall;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 评价发送失败：提示稍后重试
 */
class EvaluateErrorListener implements Response.ErrorListener {

    private final ConsumeChatFinishActivity activity;

    EvaluateErrorListener(ConsumeChatFinishActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.circleDialog.dismissDialog();
        ToastUtils.showToast(activity, R.string.timeout_retry);
    }
}
