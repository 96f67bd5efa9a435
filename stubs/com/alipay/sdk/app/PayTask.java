/*
 * Stand-in for the Alipay SDK's PayTask (com.alipay.sdk.app), not served. It is the billing
 * stand-in: no payment is made, every order answers unpaid (resultStatus 6001, as when the payer
 * leaves the cashier without paying).
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {

    public PayTask(Activity activity) {
    }

    /** Returns resultStatus, result and memo of the (unpaid) order. */
    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", "6001");
        result.put("result", "");
        result.put("memo", "未支付");
        return result;
    }

    /** No Alipay account on this device. */
    public boolean checkAccountIfExist() {
        return false;
    }

    /** The older call: the same unpaid answer as one "key={value};…" text. */
    public String pay(String orderInfo) {
        Map<String, String> result = payV2(orderInfo, true);
        return "resultStatus={" + result.get("resultStatus") + "};memo={" + result.get("memo") + "};result={}";
    }
}
