/*
 * Treats the trimmed raw reply as a prepay id. A blank body dismisses the loading dialog and shows
 * the error alert; any other text goes to sendWeiXinPayReq.
 */
package com.ixdarix.knowchat.activity.mine.wallet;

import com.android.volley.Response;

/**
 * 微信预支付单号应答：调起微信支付
 */
class BuildCallErrorListener implements Response.Listener<Object> {

    private final RechargeWayActivity activity;

    BuildCallErrorListener(RechargeWayActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object reply) {
        String prepayId = String.valueOf(reply).trim();
        if (prepayId.isEmpty()) {
            // The null check allows this branch to run even when the loading dialog was never
            // created.
            if (activity.weiXinPayLoadingDialog != null) {
                activity.weiXinPayLoadingDialog.dismiss();
            }
            activity.errorAlertDialog();
        } else {
            activity.sendWeiXinPayReq(prepayId);
        }
    }
}
