/*
 * Shows the timeout string when Volley reports a TimeoutError and the general network-error string
 * for any other failure; mPriceInfo is left unchanged and no dialog opens.
 */
package com.ixdarix.knowchat.activity.person.pickimage;

import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 价格区间查询失败：提示超时或网络错误
 */
class BrowsePriceRangeErrorListener implements Response.ErrorListener {

    private final PickImageBrowseActivity host;

    BrowsePriceRangeErrorListener(PickImageBrowseActivity host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.show(host, error instanceof TimeoutError ? R.string.kc_response_http_timeout : R.string.kc_net_error);
    }
}
