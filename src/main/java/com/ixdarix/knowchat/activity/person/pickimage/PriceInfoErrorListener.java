/*
 * Ends PhotoSetPriceActivity's price-info query on failure. It hides the loading layout and toasts
 * a timeout message for a Volley TimeoutError, or a general network message for every other error.
 */
package com.ixdarix.knowchat.activity.person.pickimage;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 定价信息查询失败：收起加载中，提示超时或网络错误
 */
class PriceInfoErrorListener implements Response.ErrorListener {

    private final PhotoSetPriceActivity host;

    PriceInfoErrorListener(PhotoSetPriceActivity host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        host.loadingLayout.setVisibility(View.GONE);
        ToastUtils.show(host, error instanceof TimeoutError ? R.string.kc_response_http_timeout : R.string.kc_net_error);
    }
}
