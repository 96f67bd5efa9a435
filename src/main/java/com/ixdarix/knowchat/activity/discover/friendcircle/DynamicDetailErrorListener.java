/*
 * Volley error callback for the detail request. It hides the loading layout so the page is not
 * left on the spinner, then shows the timeout toast for any failure.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 动态详情请求失败
 */
class DynamicDetailErrorListener implements Response.ErrorListener {

    private final PersonDynamicActivity activity;

    DynamicDetailErrorListener(PersonDynamicActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadingLayout.setVisibility(View.GONE);
        ToastUtils.show(activity, R.string.kc_response_http_timeout);
    }
}
