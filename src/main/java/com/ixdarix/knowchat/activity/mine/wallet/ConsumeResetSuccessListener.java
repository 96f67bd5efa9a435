/*
 * Volley error callback for the prepay id request. It dismisses the loading dialog when one is set
 * and shows errorAlertDialog without inspecting the error.
 */
package com.ixdarix.knowchat.activity.mine.wallet;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 取微信预支付单号失败
 */
class ConsumeResetSuccessListener implements Response.ErrorListener {

    private final RechargeWayActivity activity;

    ConsumeResetSuccessListener(RechargeWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (activity.weiXinPayLoadingDialog != null) {
            activity.weiXinPayLoadingDialog.dismiss();
        }
        activity.errorAlertDialog();
    }
}
