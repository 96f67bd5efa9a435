/*
 * Volley error handler for the UnionPay order request; any failure, whatever its cause, ends in
 * the activity's error dialog.
 */
package com.ixdarix.knowchat.activity.mine.wallet;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 银联下单失败
 */
class MemberIdleSuccessListener implements Response.ErrorListener {

    private final RechargeWayActivity activity;

    MemberIdleSuccessListener(RechargeWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.errorAlertDialog();
    }
}
