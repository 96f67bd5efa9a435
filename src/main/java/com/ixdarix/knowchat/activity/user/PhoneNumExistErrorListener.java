/*
 * Shared error handler for the phone number lookup in two pages. The constructor used decides, for
 * the object's whole life, which page it reports to.
 */
package com.ixdarix.knowchat.activity.user;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 查询手机号失败（网络）：收起进度，弹出错误提示
 */
final class PhoneNumExistErrorListener implements Response.ErrorListener {

    private final ResetPasswordActivity resetActivity;
    private final RetrievePasswordActivity retrieveActivity;

    PhoneNumExistErrorListener(ResetPasswordActivity activity) {
        this.resetActivity = activity;
        this.retrieveActivity = null;
    }

    PhoneNumExistErrorListener(RetrievePasswordActivity activity) {
        this.resetActivity = null;
        this.retrieveActivity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Exactly one of the two fields is non-null. ResetPasswordActivity hides its inline
        // progress_layout, RetrievePasswordActivity closes its progress dialog, and both then show
        // their error dialog.
        if (resetActivity != null) {
            resetActivity.progress_layout.setVisibility(android.view.View.GONE);
            resetActivity.errorAlertDialog();
        } else {
            retrieveActivity.cancelProgressDialg();
            retrieveActivity.errorAlertDialog();
        }
    }
}
