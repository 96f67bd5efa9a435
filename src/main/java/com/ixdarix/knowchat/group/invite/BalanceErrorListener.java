/*
 * Error handler for the invite-balance query that toasts a network-error message while the
 * fragment still has a context.
 */
package com.ixdarix.knowchat.group.invite;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 邀请余额查询失败：提示
 */
class BalanceErrorListener implements Response.ErrorListener {

    private final InviteExchangeFragment fragment;

    BalanceErrorListener(InviteExchangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // A null context means the fragment is no longer attached, so the toast is skipped.
        if (fragment.mContext != null) {
            ToastUtils.show(fragment.mContext, "网络异常，请稍后再试");
        }
    }
}
