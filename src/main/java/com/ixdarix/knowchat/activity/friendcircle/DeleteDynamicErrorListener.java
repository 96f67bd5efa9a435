/*
 * Shows a network-error toast when the request to delete a dynamic fails.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 动态详情：删除动态请求失败，提示网络异常。
 */
class DeleteDynamicErrorListener implements Response.ErrorListener {

    private final DynamicDetailActivity activity;

    DeleteDynamicErrorListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The same message is shown for every VolleyError. The page stays open with the dynamic
        // still shown.
        ToastUtils.show(activity, R.string.ha1_network_error);
    }
}
