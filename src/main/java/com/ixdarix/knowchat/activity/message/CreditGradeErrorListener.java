/*
 * When the friend charge query fails, shows the error dialog. The switches and prices keep
 * whatever the page showed before.
 */
package com.ixdarix.knowchat.activity.message;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 好友收费设置查询失败
 */
class CreditGradeErrorListener implements Response.ErrorListener {

    private final FriendChatSetActivity2 activity;

    CreditGradeErrorListener(FriendChatSetActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.errorAlertDialog();
    }
}
