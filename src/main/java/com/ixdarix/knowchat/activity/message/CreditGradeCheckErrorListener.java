/*
 * When the credit grade check request fails, shows the settings page's error dialog. The success
 * callback does not run on this path.
 */
package com.ixdarix.knowchat.activity.message;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 信用等级检查失败
 */
class CreditGradeCheckErrorListener implements Response.ErrorListener {

    private final FriendChatSetActivity2 activity;

    CreditGradeCheckErrorListener(FriendChatSetActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.errorAlertDialog();
    }
}
