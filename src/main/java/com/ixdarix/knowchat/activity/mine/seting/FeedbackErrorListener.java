/*
 * Volley error callback for a feedback submission. It hands every failure to the activity's
 * errorAlertDialog without looking at the error.
 */
package com.ixdarix.knowchat.activity.mine.seting;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 反馈提交失败
 */
class FeedbackErrorListener implements Response.ErrorListener {

    private final FeedbacksActivity activity;

    FeedbackErrorListener(FeedbacksActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.errorAlertDialog();
    }
}
