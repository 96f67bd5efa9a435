/*
 * Handles a failed unfollow from the friend list screen: completeRefresh ends the list's refresh
 * state, then a retry-later toast is shown.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;

/**
 * 列表中取消关注失败
 */
class DecreaseAttentionErrorListener4 implements Response.ErrorListener {

    private final ChatFriendListActivity activity;

    DecreaseAttentionErrorListener4(ChatFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.completeRefresh();
        activity.showToastAlert(R.string.retry_later);
    }
}
