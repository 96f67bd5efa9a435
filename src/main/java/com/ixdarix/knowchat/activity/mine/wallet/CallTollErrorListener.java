/*
 * Checks the order reply. On a success ReturnFlag it requests the token through getWTFTokenId with
 * the order number it was built with; otherwise it shows errorAlertDialog.
 */
package com.ixdarix.knowchat.activity.mine.wallet;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 威富通下单应答：下单成功后取支付凭证
 */
class CallTollErrorListener implements Response.Listener<Object> {

    private final RechargeWayActivity activity;
    private final String outTradeNo;

    CallTollErrorListener(RechargeWayActivity activity, String outTradeNo) {
        this.activity = activity;
        this.outTradeNo = outTradeNo;
    }

    @Override
    public void onResponse(Object reply) {
        Map<String, String> fields = PackXml.fields(String.valueOf(reply));
        if (fields.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            // Passing outTradeNo on keeps the token request tied to the order that was just
            // accepted.
            activity.getWTFTokenId(outTradeNo);
        } else {
            activity.errorAlertDialog();
        }
    }
}
