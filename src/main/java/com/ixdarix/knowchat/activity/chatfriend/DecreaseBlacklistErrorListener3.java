/*
 * Handles a failed remove-from-blacklist from the friend list screen: completeRefresh ends the
 * refresh state, then a retry-later toast is shown.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;

/**
 * 列表中移出黑名单失败
 */
class DecreaseBlacklistErrorListener3 implements Response.ErrorListener {

    private final ChatFriendListActivity activity;

    DecreaseBlacklistErrorListener3(ChatFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.completeRefresh();
        activity.showToastAlert(R.string.retry_later);
    }
}
