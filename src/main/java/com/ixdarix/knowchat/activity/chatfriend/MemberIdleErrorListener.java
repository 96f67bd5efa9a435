/*
 * Handles a failed relation query on the person home page. It hides the progress overlay and shows
 * a retry toast through the two-argument showToastAlert, passing true.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.view.View;
import com.ixdarix.knowchat.R;

/**
 * 个人主页查询关系失败
 */
class MemberIdleErrorListener implements Response.ErrorListener {

    private final PersonHomeActivity2 activity;

    MemberIdleErrorListener(PersonHomeActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressLayout.setVisibility(View.GONE);
        activity.showToastAlert(true, R.string.retry_later);
    }
}
