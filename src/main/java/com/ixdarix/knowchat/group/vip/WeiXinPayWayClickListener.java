package com.ixdarix.knowchat.group.vip;

import android.view.View;

/**
 * 选择微信付款（SVIP、VIP 两个套餐页共用）
 */
class WeiXinPayWayClickListener implements View.OnClickListener {

    private static final int WEIXIN = 2;

    private SVipPackageBaseFragment sVipHost;

    private VipPackageBaseFragment vipHost;

    WeiXinPayWayClickListener(SVipPackageBaseFragment host) {
        this.sVipHost = host;
    }

    WeiXinPayWayClickListener(VipPackageBaseFragment host) {
        this.vipHost = host;
    }

    @Override
    public void onClick(View v) {
        if (sVipHost != null) {
            sVipHost.mPayWay = WEIXIN;
            sVipHost.onPayTypeSelected(WEIXIN);
        } else {
            vipHost.mPayWay = WEIXIN;
            vipHost.onPayTypeSelected(WEIXIN);
        }
    }
}
