/*
 * Parses the price-info reply into the host's priceInfo and picks one of three outcomes. Success
 * opens the price-range dialog, a failure with a tip title shows the tip, and any other failure
 * toasts the return text.
 */
package com.ixdarix.knowchat.activity.person.pickimage;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.notice.PriceInfo;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 定价信息应答：成功时弹出定价框；不能定价时显示服务器给的提示框，否则提示失败原因
 */
class PriceInfoResponseListener implements Response.Listener<String> {

    private final PhotoSetPriceActivity host;

    PriceInfoResponseListener(PhotoSetPriceActivity host) {
        this.host = host;
    }

    @Override
    public void onResponse(String response) {
        // The loading layout is hidden before parsing, so it disappears whatever the outcome.
        host.loadingLayout.setVisibility(View.GONE);
        PriceInfo info = PriceInfo.parse(response);
        host.priceInfo = info;
        if (info.isSuccess()) {
            host.showPriceRangeDialog();
        } else if (!StringUtils.isEmpty(info.tipTitle)) {
            host.showPriceTip(info);
        } else {
            ToastUtils.show(host, info.returnText);
        }
    }
}
