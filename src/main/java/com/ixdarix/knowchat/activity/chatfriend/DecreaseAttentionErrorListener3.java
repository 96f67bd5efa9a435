/*
 * Handles a failed unfollow on the stranger settings screen: the progress overlay is hidden and a
 * retry-later toast is shown, leaving the relation and buttons unchanged.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.view.View;
import com.ixdarix.knowchat.R;

/**
 * 陌生人设置页取消关注失败
 */
class DecreaseAttentionErrorListener3 implements Response.ErrorListener {

    private final PersonHomeStrangerSetActivity activity;

    DecreaseAttentionErrorListener3(PersonHomeStrangerSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressLayout.setVisibility(View.GONE);
        activity.showToastAlert(R.string.retry_later);
    }
}
