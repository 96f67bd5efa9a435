/*
 * Ends the refresh state through completeRefresh and shows a retry toast when a people-search
 * request fails. The list and paging are left untouched.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;

/**
 * 人物搜索失败
 */
class PeopleSearchErrorListener implements Response.ErrorListener {

    private final ChatFriendListActivity activity;

    PeopleSearchErrorListener(ChatFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.completeRefresh();
        activity.showToastAlert(R.string.retry_later);
    }
}
