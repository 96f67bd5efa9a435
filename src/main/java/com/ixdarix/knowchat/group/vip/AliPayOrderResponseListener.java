/*
 * Handles the VIP order reply by parsing its string form as a VipPayOrderToPack. A reply that is
 * not successful shows its returnText through orderFailed, and a successful one launches Alipay
 * with the order info.
 */
package com.ixdarix.knowchat.group.vip;

import android.app.Activity;

import com.android.volley.Response;

/**
 * VIP 支付宝下单结果（订单 orderID）：调起支付宝支付
 */
class AliPayOrderResponseListener implements Response.Listener<Object> {

    private final VipPackageBaseFragment host;

    private final String orderID;

    AliPayOrderResponseListener(VipPackageBaseFragment host, String orderID) {
        this.host = host;
        this.orderID = orderID;
    }

    @Override
    public void onResponse(Object response) {
        Activity activity = host.getActivity();
        // Both outcomes need an activity, so a fragment that has lost its activity stops here.
        if (activity == null) {
            return;
        }
        // String.valueOf turns a null response into the text null instead of throwing.
        VipPayOrderToPack order = VipPayOrderToPack.parse(String.valueOf(response));
        if (!order.isSuccess()) {
            VipPayLauncher.orderFailed(activity, host.fmProgressRing, order.returnText);
            return;
        }
        VipPayLauncher.payByAlipay(activity, host.fmProgressRing, order.orderInfo);
    }
}
