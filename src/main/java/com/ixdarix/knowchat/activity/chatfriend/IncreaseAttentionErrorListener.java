/*
 * Handles a failed follow request on the nearby-people screen by hiding the progress overlay and
 * showing a retry-later toast; the row is not changed.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;

/**
 * 关注请求失败
 */
class IncreaseAttentionErrorListener implements Response.ErrorListener {

    private final PeopleNearbyActivity activity;

    IncreaseAttentionErrorListener(PeopleNearbyActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressLayout.setVisibility(View.GONE);
        activity.showToastAlert(R.string.retry_later);
    }
}
