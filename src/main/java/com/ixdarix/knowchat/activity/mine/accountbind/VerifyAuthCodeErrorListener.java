/*
 * Routes a failed code check from PhoneBindStepOneActivity to its errorAlertDialog, without
 * reading the VolleyError.
 */
package com.ixdarix.knowchat.activity.mine.accountbind;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 验证码核对失败
 */
class VerifyAuthCodeErrorListener implements Response.ErrorListener {

    private final PhoneBindStepOneActivity activity;

    VerifyAuthCodeErrorListener(PhoneBindStepOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.errorAlertDialog();
    }
}
