/*
 * Reports a failed blacklist request from the friend settings screen by showing the retry-later
 * toast. No relation state changes, so the page stays as it was.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;

/**
 * 好友设置页拉黑失败
 */
class IncreaseBlacklistErrorListener implements Response.ErrorListener {

    private final PersonHomeFriendSetActivity activity;

    IncreaseBlacklistErrorListener(PersonHomeFriendSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.showToastAlert(R.string.retry_later);
    }
}
