/*
 * Shows a network-error toast when the detail page's photo rating request fails.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 动态详情：查看照片评价请求失败，提示网络异常。
 */
class CommentPositiveListener implements Response.ErrorListener {

    private final DynamicDetailActivity activity;

    CommentPositiveListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Every VolleyError, timeouts included, gets the same message. Page state is left
        // untouched.
        ToastUtils.show(activity, R.string.ha1_network_error);
    }
}
