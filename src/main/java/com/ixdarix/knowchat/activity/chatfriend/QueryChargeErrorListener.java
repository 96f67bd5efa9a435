/*
 * Handles a failed query of the stranger-message charge setting: it hides the activity's progress
 * overlay and shows a retry-later alert, and it does not change the charge option already on
 * screen.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.view.View;
import com.ixdarix.knowchat.R;

/**
 * 陌生人消息收费设置查询失败
 */
class QueryChargeErrorListener implements Response.ErrorListener {

    private final PersonHomeStrangerSetActivity activity;

    QueryChargeErrorListener(PersonHomeStrangerSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressLayout.setVisibility(View.GONE);
        activity.showToastAlert(R.string.retry_later);
    }
}
