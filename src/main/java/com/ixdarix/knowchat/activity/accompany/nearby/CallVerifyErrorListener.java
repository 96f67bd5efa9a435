/*
 * Volley error callback for the call check. It serves either the moments fragment or the
 * nearby-people fragment and shows a timeout toast through whichever one it was built with.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import android.content.Context;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 通话验证请求失败
 */
class CallVerifyErrorListener implements Response.ErrorListener {

    private final DynamicBaseFragment dynamicFragment;
    private final NearbyPeopleFragment nearbyFragment;

    CallVerifyErrorListener(DynamicBaseFragment fragment) {
        this.dynamicFragment = fragment;
        this.nearbyFragment = null;
    }

    CallVerifyErrorListener(NearbyPeopleFragment fragment) {
        this.dynamicFragment = null;
        this.nearbyFragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Each constructor sets exactly one fragment, so the nearby one is used when the moments
        // one is null.
        Context context = dynamicFragment != null ? dynamicFragment.mContext : nearbyFragment.mContext;
        if (context != null) {
            ToastUtils.show(context, R.string.kc_response_http_timeout);
        }
    }
}
