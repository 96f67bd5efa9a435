/*
 * Volley error callback for the token request. It dismisses the loading dialog when one is set,
 * then shows errorAlertDialog without inspecting the error.
 */
package com.ixdarix.knowchat.activity.mine.wallet;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 取威富通支付凭证失败
 */
class CallTimerTask implements Response.ErrorListener {

    private final RechargeWayActivity activity;

    CallTimerTask(RechargeWayActivity activity) {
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
