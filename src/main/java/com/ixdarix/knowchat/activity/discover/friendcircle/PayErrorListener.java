/*
 * Volley error callback for the pay-to-view request. For any failure it shows the timeout toast
 * and leaves payStatus and the photos unchanged.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 打赏查看请求失败
 */
class PayErrorListener implements Response.ErrorListener {

    private final PersonDynamicActivity activity;

    PayErrorListener(PersonDynamicActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.show(activity, R.string.kc_response_http_timeout);
    }
}
