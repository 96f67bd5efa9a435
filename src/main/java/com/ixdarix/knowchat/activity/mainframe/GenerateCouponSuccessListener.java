/*
 * Parses the coupon generation reply. On success it hands the parsed pack to the fragment's
 * permissionVerify; otherwise it toasts the server's return text.
 */
package com.ixdarix.knowchat.activity.mainframe;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.topack.GenerateCouponToPack;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 生成卡券：成功后用卡券向对方发起视频（先校验权限）
 */
class GenerateCouponSuccessListener implements Response.Listener<String> {

    private final ProvideFragment host;

    GenerateCouponSuccessListener(ProvideFragment host) {
        this.host = host;
    }

    @Override
    public void onResponse(String response) {
        GenerateCouponToPack toPack = GenerateCouponToPack.parse(response);
        // An unparseable reply or a detached fragment ends handling without any message.
        if (toPack == null || !host.isAdded()) {
            return;
        }
        if (toPack.isSuccess()) {
            // The whole pack is passed on, so the later permission and call steps work with this
            // coupon.
            host.permissionVerify(toPack);
        } else {
            ToastUtils.show(host.mContext, toPack.returnText);
        }
    }
}
