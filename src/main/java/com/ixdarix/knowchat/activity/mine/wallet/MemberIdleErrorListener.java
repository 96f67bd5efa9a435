/*
 * Turns the UnionPay transaction-number reply into an outcome: a blank reply shows the error
 * dialog, and any other reply is reported to the activity as a cancelled payment.
 */
package com.ixdarix.knowchat.activity.mine.wallet;

import com.android.volley.Response;
import android.app.Activity;
import android.content.Intent;

/**
 * 银联交易流水号应答：本机没有银联支付控件，交易按未支付（取消）处理
 */
class MemberIdleErrorListener implements Response.Listener<Object> {

    private final RechargeWayActivity activity;

    MemberIdleErrorListener(RechargeWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object reply) {
        String tn = String.valueOf(reply).trim();
        if (tn.isEmpty()) {
            activity.errorAlertDialog();
            return;
        }
        Intent data = new Intent();
        data.putExtra("pay_result", "cancel");
        // Calls onActivityResult directly with request code 10 and "pay_result" set to "cancel",
        // so the activity handles it as if a payment screen had returned cancelled.
        activity.onActivityResult(10, Activity.RESULT_CANCELED, data);
    }
}
