/*
 * Volley error callback for placing that order. It hands every failure to errorAlertDialog without
 * inspecting the error.
 */
package com.ixdarix.knowchat.activity.mine.wallet;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 支付宝下单失败
 */
class CallModifyErrorListener implements Response.ErrorListener {

    private final RechargeWayActivity activity;

    CallModifyErrorListener(RechargeWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.errorAlertDialog();
    }
}
