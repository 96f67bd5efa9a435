/*
 * Routes a failed request from PhoneResetPasswordActivity to its errorAlertDialog, without reading
 * the VolleyError.
 */
package com.ixdarix.knowchat.activity.mine.accountbind;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 重设密码请求失败
 */
class ImageUploadErrorListener implements Response.ErrorListener {

    private final PhoneResetPasswordActivity activity;

    ImageUploadErrorListener(PhoneResetPasswordActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.errorAlertDialog();
    }
}
