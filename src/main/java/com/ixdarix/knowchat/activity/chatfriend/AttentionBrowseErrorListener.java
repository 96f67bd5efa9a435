/*
 * Volley error callback for a page of the followed list: it ends the pull to refresh animation and
 * shows the retry later toast.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;

/**
 * 关注列表加载失败
 */
class AttentionBrowseErrorListener implements Response.ErrorListener {

    private final ChatFriendListActivity activity;

    AttentionBrowseErrorListener(ChatFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Ending the refresh first keeps the list from spinning after a failed page.
        activity.completeRefresh();
        activity.showToastAlert(R.string.retry_later);
    }
}
