/*
 * Error half of the password change request in ResetPasswordActivity2. Any VolleyError ends in the
 * activity's errorAlertDialog, with no state change here.
 */
package com.ixdarix.knowchat.activity.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** 修改密码失败（网络） */
final class ModifyPasswordErrorListener implements Response.ErrorListener {

    private final ResetPasswordActivity2 activity;

    ModifyPasswordErrorListener(ResetPasswordActivity2 activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.errorAlertDialog();
    }
}
