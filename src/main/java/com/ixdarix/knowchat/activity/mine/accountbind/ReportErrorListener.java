/*
 * Routes a failed request from PhoneResetPasswordActivity to its errorAlertDialog; the VolleyError
 * is ignored.
 */
package com.ixdarix.knowchat.activity.mine.accountbind;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 验证码核对失败
 */
class ReportErrorListener implements Response.ErrorListener {

    private final PhoneResetPasswordActivity activity;

    ReportErrorListener(PhoneResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.errorAlertDialog();
    }
}
