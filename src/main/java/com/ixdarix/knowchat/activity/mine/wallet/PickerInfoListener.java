/*
 * First step of the WeChat flow: reads the order reply's ReturnFlag and, when it starts with
 * "#SUCCESS#", asks the activity for a prepay ID for the same outTradeNo; otherwise it shows the
 * error dialog.
 */
package com.ixdarix.knowchat.activity.mine.wallet;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 微信下单应答：下单成功后取预支付单号
 */
class PickerInfoListener implements Response.Listener<Object> {

    private final RechargeWayActivity activity;
    private final String outTradeNo;

    PickerInfoListener(RechargeWayActivity activity, String outTradeNo) {
        this.activity = activity;
        this.outTradeNo = outTradeNo;
    }

    @Override
    public void onResponse(Object reply) {
        Map<String, String> fields = PackXml.fields(String.valueOf(reply));
        if (fields.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            activity.getWeiXinPrepayId(outTradeNo);
        } else {
            activity.errorAlertDialog();
        }
    }
}
