/*
 * Volley error callback for the switch query that picks the payment path. It closes the loading
 * dialog if present and shows errorAlertDialog, so neither order path starts.
 */
package com.ixdarix.knowchat.activity.mine.wallet;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 威富通通道查询失败
 */
class CallTollSuccessListener implements Response.ErrorListener {

    private final RechargeWayActivity activity;

    CallTollSuccessListener(RechargeWayActivity activity) {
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
