package com.ixdarix.knowchat.group.vip;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 微信 SDK 下单请求失败（SVIP、VIP 两个套餐页共用）
 */
class WeiXinPayErrorListener implements Response.ErrorListener {

    private SVipPackageBaseFragment sVipHost;

    private VipPackageBaseFragment vipHost;

    WeiXinPayErrorListener(SVipPackageBaseFragment host) {
        this.sVipHost = host;
    }

    WeiXinPayErrorListener(VipPackageBaseFragment host) {
        this.vipHost = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (sVipHost != null) {
            if (sVipHost.getActivity() != null) {
                VipPayLauncher.orderFailed(sVipHost.getActivity(), sVipHost.fmProgressRing, null);
            }
        } else if (vipHost.getActivity() != null) {
            VipPayLauncher.orderFailed(vipHost.getActivity(), vipHost.fmProgressRing, null);
        }
    }
}
