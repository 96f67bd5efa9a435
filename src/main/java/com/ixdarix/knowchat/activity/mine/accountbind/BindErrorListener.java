/*
 * Sends any failed bind request to PhoneBindStepTwoActivity.errorAlertDialog; the VolleyError
 * details are not read or passed on.
 */
package com.ixdarix.knowchat.activity.mine.accountbind;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 绑定请求失败
 */
class BindErrorListener implements Response.ErrorListener {

    private final PhoneBindStepTwoActivity activity;

    BindErrorListener(PhoneBindStepTwoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.errorAlertDialog();
    }
}
