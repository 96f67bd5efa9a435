/*
 * On a failed advertisement query, shows the list without a banner by passing null to
 * showAdvertisement. It does nothing once the fragment's view is gone.
 */
package com.ixdarix.knowchat.activity.provide;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 广告查询失败：不显示广告头，只显示列表
 */
class AdvertisementErrorListener implements Response.ErrorListener {

    private final ProvideBaseFragment host;

    AdvertisementErrorListener(ProvideBaseFragment host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        if (host.getView() != null) {
            host.showAdvertisement(null);
        }
    }
}
