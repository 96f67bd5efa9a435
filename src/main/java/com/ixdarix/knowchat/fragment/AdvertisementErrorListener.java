/*
 * Handles a failed pop-up advert query by only logging the Volley error, so no dialog appears.
 */
package com.ixdarix.knowchat.fragment;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.LogUtil;

/**
 * 弹窗广告查询失败：不弹窗
 */
class AdvertisementErrorListener implements Response.ErrorListener {

    AdvertisementErrorListener(FragmentMainActivity activity) {
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        LogUtil.log("advertisement: " + error);
    }
}
