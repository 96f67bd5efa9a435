/*
 * Handles a failed follow request from the friend list screen: completeRefresh ends the refresh
 * state, then a retry-later toast is shown.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;

/**
 * 列表中关注失败
 */
class IncreaseAttentionErrorListener3 implements Response.ErrorListener {

    private final ChatFriendListActivity activity;

    IncreaseAttentionErrorListener3(ChatFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.completeRefresh();
        activity.showToastAlert(R.string.retry_later);
    }
}
