package com.ixdarix.knowchat.group.vip;

import android.view.View;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 立即支付：套餐已选定时按所选支付方式下单
 */
class PayNowClickListener implements View.OnClickListener {

    private final VipPackageBaseFragment host;

    private final IWXAPI wxapi;

    PayNowClickListener(VipPackageBaseFragment host, IWXAPI wxapi) {
        this.host = host;
        this.wxapi = wxapi;
    }

    @Override
    public void onClick(View v) {
        if (host.vipPayPackageConfigBean != null) {
            host.onVipSendPayRequest(wxapi);
        }
    }
}
