/*
 * Shows a network-error toast when the honor free-user query fails, provided the fragment is still
 * attached to its activity.
 */
package com.ixdarix.knowchat.activity.mainframe;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 荣誉免费用户查询失败
 */
class HonorFreeUserErrorListener implements Response.ErrorListener {

    private final ProvideFragment host;

    HonorFreeUserErrorListener(ProvideFragment host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The reply can arrive after the fragment has been removed, and this check keeps the toast
        // from using that fragment's context.
        if (host.isAdded()) {
            ToastUtils.showResource(host.mContext, R.string.provide_network_error);
        }
    }
}
