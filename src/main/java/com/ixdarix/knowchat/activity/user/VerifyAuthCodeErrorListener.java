/*
 * Volley error callback for the verification-code check request. Any network-level failure,
 * whatever the VolleyError, makes the activity show its error alert dialog.
 */
package com.ixdarix.knowchat.activity.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** 核对验证码失败（网络） */
final class VerifyAuthCodeErrorListener implements Response.ErrorListener {

    private final ResetPasswordActivity2 activity;

    VerifyAuthCodeErrorListener(ResetPasswordActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.errorAlertDialog();
    }
}
