/*
 * Marks Alipay as the pay way on whichever package fragment the listener was built with, and
 * notifies that fragment.
 */
package com.ixdarix.knowchat.group.vip;

import android.view.View;

/**
 * 选择支付宝付款（SVIP、VIP 两个套餐页共用）
 */
class AliPayWayClickListener implements View.OnClickListener {

    /**
     * The same value is stored in mPayWay and passed to onPayTypeSelected.
     */
    private static final int ALIPAY = 1;

    private SVipPackageBaseFragment sVipHost;

    private VipPackageBaseFragment vipHost;

    AliPayWayClickListener(SVipPackageBaseFragment host) {
        this.sVipHost = host;
    }

    AliPayWayClickListener(VipPackageBaseFragment host) {
        this.vipHost = host;
    }

    @Override
    public void onClick(View v) {
        // Each constructor sets one host; a null sVipHost means the VIP constructor was used.
        if (sVipHost != null) {
            sVipHost.mPayWay = ALIPAY;
            sVipHost.onPayTypeSelected(ALIPAY);
        } else {
            vipHost.mPayWay = ALIPAY;
            vipHost.onPayTypeSelected(ALIPAY);
        }
    }
}
