/*
 * Volley error callback for fetching the transaction number. Every error goes to errorAlertDialog,
 * and no loading dialog is dismissed here.
 */
package com.ixdarix.knowchat.activity.mine.wallet;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 取银联交易流水号失败
 */
class CallListener implements Response.ErrorListener {

    private final RechargeWayActivity activity;

    CallListener(RechargeWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.errorAlertDialog();
    }
}
