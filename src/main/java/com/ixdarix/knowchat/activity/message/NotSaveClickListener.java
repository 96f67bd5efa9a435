/*
 * Handles a failed friend profile query on the friend chat settings screen by showing a
 * retry-later toast.
 */
package com.ixdarix.knowchat.activity.message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;

/**
 * 好友资料查询失败
 */
class NotSaveClickListener implements Response.ErrorListener {

    private final FriendChatSetActivity2 activity;

    NotSaveClickListener(FriendChatSetActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Nothing on screen is reset here; only the toast is shown.
        activity.showToastAlert(R.string.retry_later);
    }
}
