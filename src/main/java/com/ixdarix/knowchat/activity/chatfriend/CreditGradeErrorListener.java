package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 信用等级检查失败
 */
class CreditGradeErrorListener implements Response.ErrorListener {

    private final PersonHomeFriendSetActivity activity;

    CreditGradeErrorListener(PersonHomeFriendSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.errorAlertDialog();
    }
}
