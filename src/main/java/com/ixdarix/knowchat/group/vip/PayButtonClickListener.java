package com.ixdarix.knowchat.group.vip;

import android.view.View;

import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 立即支付：套餐已选定时按所选支付方式下单
 */
class PayButtonClickListener implements View.OnClickListener {

    private final SVipPackageBaseFragment host;

    private final IWXAPI wxapi;

    PayButtonClickListener(SVipPackageBaseFragment host, IWXAPI wxapi) {
        this.host = host;
        this.wxapi = wxapi;
    }

    @Override
    public void onClick(View v) {
        if (host.sVipPayPackageConfigBean != null) {
            host.onSVipSendPayRequest(wxapi);
        }
    }
}
