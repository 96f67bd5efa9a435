/*
 * Turns a failed query for the friend's charge settings into the activity's error dialog, the same
 * response the reply listener gives to a non-success flag.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 好友收费设置查询失败
 */
class InitDataErrorListener implements Response.ErrorListener {

    private final PersonHomeFriendSetActivity activity;

    InitDataErrorListener(PersonHomeFriendSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.errorAlertDialog();
    }
}
