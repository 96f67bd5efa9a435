/*
 * Handles a failed pre-publish check. It hides the progress layer, makes the release button
 * clickable again so publishing can be retried, and shows the timeout message.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 发布前的检查失败：可以再点发布
 */
class PublishErrorListener implements Response.ErrorListener {

    private final ReleaseDynamicActivity activity;

    PublishErrorListener(ReleaseDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressLayout.setVisibility(View.GONE);
        activity.releaseButton.setClickable(true);
        ToastUtils.show(activity, R.string.kc_response_http_timeout);
    }
}
