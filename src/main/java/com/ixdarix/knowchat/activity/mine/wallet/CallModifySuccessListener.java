/*
 * Checks ReturnFlag in the order reply. On success it starts a new AliPayTask on the activity; on
 * failure it shows errorAlertDialog.
 */
package com.ixdarix.knowchat.activity.mine.wallet;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 支付宝下单应答：下单成功后调起支付宝支付
 */
class CallModifySuccessListener implements Response.Listener<Object> {

    private final RechargeWayActivity activity;
    private final RechargeWayActivity.OrderInfo trade;

    CallModifySuccessListener(RechargeWayActivity activity, RechargeWayActivity.OrderInfo trade) {
        this.activity = activity;
        this.trade = trade;
    }

    @Override
    public void onResponse(Object reply) {
        Map<String, String> fields = PackXml.fields(String.valueOf(reply));
        if (fields.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            // AliPayTask is an inner class, so it is created through the activity instance. It
            // runs with an empty argument array, cast to Object[] for the varargs of execute.
            activity.new AliPayTask().execute((Object[]) new String[0]);
        } else {
            activity.errorAlertDialog();
        }
    }
}
