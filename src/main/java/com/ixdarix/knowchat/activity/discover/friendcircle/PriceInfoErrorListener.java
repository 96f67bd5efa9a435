/*
 * Handles a failed request for price options. It hides the progress layer and shows the timeout
 * message, treating every Volley error the same way.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 价格选项请求失败
 */
class PriceInfoErrorListener implements Response.ErrorListener {

    private final ReleaseDynamicActivity activity;

    PriceInfoErrorListener(ReleaseDynamicActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressLayout.setVisibility(View.GONE);
        ToastUtils.show(activity, R.string.kc_response_http_timeout);
    }
}
