/*
 * Error half of the new-password request in RetrievePasswordActivity3. It closes the progress
 * dialog if one exists, re-enables the complete button, then shows the activity's error dialog.
 */
package com.ixdarix.knowchat.activity.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/** 修改密码失败（网络） */
final class PasswordModifyErrorListener implements Response.ErrorListener {

    private final RetrievePasswordActivity3 activity;

    PasswordModifyErrorListener(RetrievePasswordActivity3 activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.pd != null) {
            activity.pd.cancel();
        }
        activity.findViewById(com.ixdarix.knowchat.R.id.completeBtn_retrieve_password_3).setEnabled(true);
        activity.errorAlertDialog();
    }
}
