/*
 * Routes a failed request from PhoneChangeStepTwoActivity to its errorAlertDialog; the VolleyError
 * is not inspected.
 */
package com.ixdarix.knowchat.activity.mine.accountbind;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 更换绑定请求失败
 */
class CommentPositiveListener implements Response.ErrorListener {

    private final PhoneChangeStepTwoActivity activity;

    CommentPositiveListener(PhoneChangeStepTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.errorAlertDialog();
    }
}
