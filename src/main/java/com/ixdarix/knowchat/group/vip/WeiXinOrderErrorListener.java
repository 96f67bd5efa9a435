package com.ixdarix.knowchat.group.vip;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 微信 wap 下单请求失败：隐藏进度并提示
 */
class WeiXinOrderErrorListener implements Response.ErrorListener {

    private final VipPackageBaseFragment host;

    WeiXinOrderErrorListener(VipPackageBaseFragment host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (host.getActivity() != null) {
            VipPayLauncher.orderFailed(host.getActivity(), host.fmProgressRing, null);
        }
    }
}
