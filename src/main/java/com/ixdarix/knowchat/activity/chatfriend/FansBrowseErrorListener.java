/*
 * Handles a failed fans-page request: completeRefresh ends the refresh state, then a retry-later
 * toast is shown; the fans already loaded are left as they were.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;

/**
 * 粉丝列表加载失败
 */
class FansBrowseErrorListener implements Response.ErrorListener {

    private final ChatFriendListActivity activity;

    FansBrowseErrorListener(ChatFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.completeRefresh();
        activity.showToastAlert(R.string.retry_later);
    }
}
