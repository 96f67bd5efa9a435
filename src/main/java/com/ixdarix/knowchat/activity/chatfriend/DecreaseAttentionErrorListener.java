/*
 * Handles a failed unfollow request on the nearby-people screen by hiding its progress overlay and
 * showing a retry-later toast.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;

/**
 * 取消关注请求失败
 */
class DecreaseAttentionErrorListener implements Response.ErrorListener {

    private final PeopleNearbyActivity activity;

    DecreaseAttentionErrorListener(PeopleNearbyActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        // The overlay is hidden first so it does not stay over the list after the failure.
        activity.progressLayout.setVisibility(View.GONE);
        activity.showToastAlert(R.string.retry_later);
    }
}
