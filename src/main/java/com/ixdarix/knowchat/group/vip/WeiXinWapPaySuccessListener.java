package com.ixdarix.knowchat.group.vip;

import android.app.Activity;

import com.android.volley.Response;

/**
 * SVIP 微信 wap 下单结果（订单 orderID）：打开微信支付页
 */
class WeiXinWapPaySuccessListener implements Response.Listener<String> {

    private final SVipPackageBaseFragment host;

    private final String orderID;

    WeiXinWapPaySuccessListener(SVipPackageBaseFragment host, String orderID) {
        this.host = host;
        this.orderID = orderID;
    }

    @Override
    public void onResponse(String response) {
        Activity activity = host.getActivity();
        if (activity == null) {
            return;
        }
        VipPayOrderToPack order = VipPayOrderToPack.parse(String.valueOf(response));
        if (!order.isSuccess()) {
            VipPayLauncher.orderFailed(activity, host.fmProgressRing, order.returnText);
            return;
        }
        host.fmProgressRing.setVisibility(android.view.View.GONE);
        VipPayLauncher.payByWeiXinWap(activity, order.payUrl);
    }
}
