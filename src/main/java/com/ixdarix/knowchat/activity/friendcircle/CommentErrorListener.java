/*
 * Turns a failed photo rating request into a toast. The browse page stays open, so the user can
 * rate again.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 照片评价没发出去：提示超时或网络错误，浏览页留着可再评
 */
class CommentErrorListener implements Response.ErrorListener {

    private final BrowsePictureActivity activity;

    CommentErrorListener(BrowsePictureActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // TimeoutError gets its own message. Every other VolleyError falls back to the generic
        // network-error string.
        ToastUtils.show(activity, error instanceof TimeoutError ? R.string.kc_response_http_timeout : R.string.kc_net_error);
    }
}
