/*
 * Chooses the payment path from the switch-query reply. A failed ReturnFlag closes the loading
 * dialog and shows the error alert; WftSwitch "1" calls submitWFTPayOrder, and any other value
 * calls submitWeiXinPayOrder.
 */
package com.ixdarix.knowchat.activity.mine.wallet;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 威富通通道查询应答：开通时走威富通，否则走微信支付
 */
class ConsumeResetErrorListener implements Response.Listener<Object> {

    private final RechargeWayActivity activity;

    ConsumeResetErrorListener(RechargeWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object reply) {
        Map<String, String> fields = PackXml.fields(String.valueOf(reply));
        if (!fields.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            if (activity.weiXinPayLoadingDialog != null) {
                activity.weiXinPayLoadingDialog.dismiss();
            }
            activity.errorAlertDialog();
        } else if ("1".equals(fields.get("WftSwitch"))) {
            activity.submitWFTPayOrder();
        } else {
            activity.submitWeiXinPayOrder();
        }
    }
}
