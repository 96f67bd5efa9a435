/*
 * Volley error handler for an SVIP Alipay order: if the fragment still has an activity, calls
 * orderFailed with its progress ring and a null message.
 */
package com.ixdarix.knowchat.group.vip;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 支付宝下单请求失败：隐藏进度并提示
 */
class AliPayErrorListener implements Response.ErrorListener {

    private final SVipPackageBaseFragment host;

    AliPayErrorListener(SVipPackageBaseFragment host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (host.getActivity() != null) {
            VipPayLauncher.orderFailed(host.getActivity(), host.fmProgressRing, null);
        }
    }
}
