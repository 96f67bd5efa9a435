/*
 * Reply to the order step on one recharge path. A success ReturnFlag moves on to getUnionPayTN,
 * and any other flag shows errorAlertDialog.
 */
package com.ixdarix.knowchat.activity.mine.wallet;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 银联下单应答：下单成功后取银联交易流水号
 */
class BalanceDialogListener implements Response.Listener<Object> {

    private final RechargeWayActivity activity;

    BalanceDialogListener(RechargeWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object reply) {
        Map<String, String> fields = PackXml.fields(String.valueOf(reply));
        // The next request starts only here, so a rejected order never reaches getUnionPayTN.
        if (fields.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            activity.getUnionPayTN();
        } else {
            activity.errorAlertDialog();
        }
    }
}
