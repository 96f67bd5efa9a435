/*
 * Error listener that shows the retry-later toast on the chat settings activity for any request
 * failure.
 */
package com.ixdarix.knowchat.activity.message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;

/**
 * 聊天设置拉黑失败
 */
class AlbumClickListener implements Response.ErrorListener {

    private final FriendChatSetActivity2 activity;

    AlbumClickListener(FriendChatSetActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showToastAlert(R.string.retry_later);
    }
}
