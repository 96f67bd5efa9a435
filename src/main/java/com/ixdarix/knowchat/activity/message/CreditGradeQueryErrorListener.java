/*
 * When the credit query fails, shows the error dialog and then calls the activity's dismiss, so no
 * price dialog opens.
 */
package com.ixdarix.knowchat.activity.message;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 信用等级查询失败：提示，价格流程结束
 */
class CreditGradeQueryErrorListener implements Response.ErrorListener {

    private final FriendChatSetActivity2 activity;

    CreditGradeQueryErrorListener(FriendChatSetActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.errorAlertDialog();
        activity.dismiss();
    }
}
