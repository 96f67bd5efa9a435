/*
 * Handles a failed call-authorization request by showing a generic network toast. The error
 * details are not used.
 */
package com.ixdarix.knowchat.group.coupons;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 通话授权请求失败：提示
 */
class ChatCallErrorListener implements Response.ErrorListener {

    private final CouponsFragment fragment;

    ChatCallErrorListener(CouponsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.show(fragment.mContext, "网络异常，请稍后再试");
    }
}
