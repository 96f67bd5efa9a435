/*
 * Error handler for the exchange request: it hides the exchange fragment's progress overlay and
 * toasts a network-error message.
 */
package com.ixdarix.knowchat.group.invite;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 兑换请求失败：收起进度并提示
 */
class ConvertErrorListener implements Response.ErrorListener {

    private final InviteExchangeFragment fragment;

    ConvertErrorListener(InviteExchangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // This progress field is mFmProgress, the exchange fragment's own overlay.
        fragment.mFmProgress.setVisibility(View.GONE);
        ToastUtils.show(fragment.mContext, "网络异常，请稍后再试");
    }
}
