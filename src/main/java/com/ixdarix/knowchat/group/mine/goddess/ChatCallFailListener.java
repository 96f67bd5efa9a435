/*
 * Volley error handler for the call authorization request that shows a fixed network error toast
 * through the fragment's context, ignoring the error details.
 */
package com.ixdarix.knowchat.group.mine.goddess;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 通话授权请求失败：提示
 */
class ChatCallFailListener implements Response.ErrorListener {

    private final FreeGoddessFragment fragment;

    ChatCallFailListener(FreeGoddessFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.show(fragment.mContext, "网络异常，请稍后再试");
    }
}
