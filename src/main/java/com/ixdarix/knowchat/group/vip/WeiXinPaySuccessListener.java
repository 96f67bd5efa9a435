package com.ixdarix.knowchat.group.vip;

import android.app.Activity;

import com.android.volley.Response;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * SVIP 微信 SDK 下单结果：调起微信支付
 */
class WeiXinPaySuccessListener implements Response.Listener<String> {

    private final SVipPackageBaseFragment host;

    private final IWXAPI wxapi;

    WeiXinPaySuccessListener(SVipPackageBaseFragment host, IWXAPI wxapi) {
        this.host = host;
        this.wxapi = wxapi;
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
        VipPayLauncher.payByWeiXinSdk(wxapi, order);
    }
}
