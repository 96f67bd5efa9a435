/*
 * Sends a failed phone-number lookup to PhoneBindStepOneActivity.errorAlertDialog, without reading
 * the VolleyError.
 */
package com.ixdarix.knowchat.activity.mine.accountbind;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 手机号查询失败
 */
class CheckPhoneExistErrorListener implements Response.ErrorListener {

    private final PhoneBindStepOneActivity activity;

    CheckPhoneExistErrorListener(PhoneBindStepOneActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.errorAlertDialog();
    }
}
