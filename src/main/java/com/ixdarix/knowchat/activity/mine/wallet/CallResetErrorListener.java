/*
 * Takes the trimmed reply body as a token id and dismisses the loading dialog first in every case.
 * It then shows the error alert on a blank body, or re-enables nextBtn and calls sendWTFPayReq
 * with the token and the order number captured at construction.
 */
package com.ixdarix.knowchat.activity.mine.wallet;

import com.android.volley.Response;

/**
 * 威富通支付凭证应答：调起威富通微信支付
 */
class CallResetErrorListener implements Response.Listener<Object> {

    private final RechargeWayActivity activity;
    private final String outTradeNo;

    CallResetErrorListener(RechargeWayActivity activity, String outTradeNo) {
        this.activity = activity;
        this.outTradeNo = outTradeNo;
    }

    @Override
    public void onResponse(Object reply) {
        String tokenId = String.valueOf(reply).trim();
        if (activity.weiXinPayLoadingDialog != null) {
            activity.weiXinPayLoadingDialog.dismiss();
        }
        if (tokenId.isEmpty()) {
            activity.errorAlertDialog();
        } else {
            activity.nextBtn.setEnabled(true);
            activity.sendWTFPayReq(tokenId, outTradeNo);
        }
    }
}
