/*
 * Handles a failed request for report reasons. It hides the loading layer and shows the timeout
 * message, whatever the Volley error was.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 举报原因请求失败
 */
class ReportTypesErrorListener implements Response.ErrorListener {

    private final ReportIncreaseActivity activity;

    ReportTypesErrorListener(ReportIncreaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingLayout.setVisibility(View.GONE);
        ToastUtils.show(activity, R.string.kc_response_http_timeout);
    }
}
