/*
 * On a failed credit-grade query it first calls dismiss on the activity and then shows the
 * activity's error alert dialog.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 信用等级查询失败：可再次点击
 */
class UserCreditGradeErrorListener implements Response.ErrorListener {

    private final PersonHomeFriendSetActivity activity;

    UserCreditGradeErrorListener(PersonHomeFriendSetActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.dismiss();
        activity.errorAlertDialog();
    }
}
