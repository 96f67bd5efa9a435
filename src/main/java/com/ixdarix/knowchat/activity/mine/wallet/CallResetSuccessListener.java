/*
 * Volley error callback for placing the order on that path. It closes the loading dialog when one
 * exists and then shows errorAlertDialog.
 */
package com.ixdarix.knowchat.activity.mine.wallet;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 威富通下单失败
 */
class CallResetSuccessListener implements Response.ErrorListener {

    private final RechargeWayActivity activity;

    CallResetSuccessListener(RechargeWayActivity activity) {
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
