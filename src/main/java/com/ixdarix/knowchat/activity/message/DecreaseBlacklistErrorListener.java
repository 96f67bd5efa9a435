/*
 * When removing the user from the blacklist fails, hides the spinner and shows the retry-later
 * alert. Neither blackRelation nor any chained follow request changes.
 */
package com.ixdarix.knowchat.activity.message;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import android.view.View;
import com.ixdarix.knowchat.R;

/**
 * 聊天设置移出黑名单失败
 */
class DecreaseBlacklistErrorListener implements Response.ErrorListener {

    private final StrangerChatSetActivity2 activity;

    DecreaseBlacklistErrorListener(StrangerChatSetActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.chatSet_loading_progress.setVisibility(View.GONE);
        activity.showToastAlert(R.string.retry_later);
    }
}
