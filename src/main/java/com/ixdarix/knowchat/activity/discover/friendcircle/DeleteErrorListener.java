/*
 * Volley error callback for the delete request. Whatever the failure, it shows the same timeout
 * toast and changes no state, so the dynamic stays on screen and delete can be tried again.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 删除动态失败
 */
class DeleteErrorListener implements Response.ErrorListener {

    private final PersonDynamicActivity activity;

    DeleteErrorListener(PersonDynamicActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.show(activity, R.string.kc_response_http_timeout);
    }
}
