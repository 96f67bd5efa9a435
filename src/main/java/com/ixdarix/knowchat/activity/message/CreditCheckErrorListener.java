/*
 * A network failure on the unfollow request shows the retry-later alert and leaves
 * attentionRelation and the screen unchanged.
 */
package com.ixdarix.knowchat.activity.message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;

/**
 * 聊天设置取消关注失败
 */
class CreditCheckErrorListener implements Response.ErrorListener {

    private final FriendChatSetActivity2 activity;

    CreditCheckErrorListener(FriendChatSetActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showToastAlert(R.string.retry_later);
    }
}
