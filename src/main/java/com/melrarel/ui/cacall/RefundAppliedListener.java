/*
 * Reason-list reply for CallRefundActivity. On "#SUCCESS#" with at least one reason, the picker
 * gets the server's reasons; otherwise error() supplies the fallback. The submit button is enabled
 * either way.
 */
package com.melrarel.ui.cacall;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.RefundApplyPack;

/**
 * 退款原因应答：换上服务器给的原因并可提交；失败或没有原因时用固定的十条
 */
class RefundAppliedListener implements Response.Listener<Object> {

    private final CallRefundActivity activity;

    RefundAppliedListener(CallRefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        RefundApplyPack pack = RefundApplyPack.parse(String.valueOf(response));
        if ("#SUCCESS#".equals(pack.returnFlag) && !pack.reasons.isEmpty()) {
            activity.refund_content.setData(pack.reasons);
            // The default is the middle reason, e.g. index 3 of 7, or index 1 of 2.
            activity.refundText = pack.reasons.get(pack.reasons.size() / 2);
        } else {
            activity.error();
        }
        activity.refund_submitBtn.setEnabled(true);
    }
}
