/*
 * Handles a failed unfollow request on the friend settings screen by showing a retry-later toast;
 * this listener touches no progress overlay.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;

/**
 * 好友设置页取消关注失败
 */
class DecreaseAttentionErrorListener2 implements Response.ErrorListener {

    private final PersonHomeFriendSetActivity activity;

    DecreaseAttentionErrorListener2(PersonHomeFriendSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showToastAlert(R.string.retry_later);
    }
}
