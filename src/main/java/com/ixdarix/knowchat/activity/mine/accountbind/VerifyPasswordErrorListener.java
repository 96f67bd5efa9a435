/*
 * Routes a failed password check from PhoneChangeStepOneActivity to its errorAlertDialog, ignoring
 * the VolleyError.
 */
package com.ixdarix.knowchat.activity.mine.accountbind;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 密码核对失败
 */
class VerifyPasswordErrorListener implements Response.ErrorListener {

    private final PhoneChangeStepOneActivity activity;

    VerifyPasswordErrorListener(PhoneChangeStepOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.errorAlertDialog();
    }
}
