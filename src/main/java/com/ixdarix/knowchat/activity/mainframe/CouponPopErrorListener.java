/*
 * Swallows a failed coupon pop-up query: nothing is stored and nothing is shown.
 */
package com.ixdarix.knowchat.activity.mainframe;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 卡券弹窗查询失败：下次显示页面时再查
 */
class CouponPopErrorListener implements Response.ErrorListener {

    private final ProvideFragment host;

    CouponPopErrorListener(ProvideFragment host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // 失败时不做处理，下次进入页面再查询
    }
}
