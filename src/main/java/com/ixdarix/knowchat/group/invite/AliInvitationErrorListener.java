/*
 * Volley error handler for the Alipay withdrawal request: it hides the fragment's progress overlay
 * and toasts a network-error message, without using the error's details.
 */
package com.ixdarix.knowchat.group.invite;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 提现到支付宝的请求失败：收起进度并提示
 */
class AliInvitationErrorListener implements Response.ErrorListener {

    private final InviteWithdrawFragment fragment;

    AliInvitationErrorListener(InviteWithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The progress overlay is hidden here as well as in the success listener, so it comes down
        // whichever way the request ends.
        fragment.mFlProgress.setVisibility(View.GONE);
        ToastUtils.show(fragment.mContext, "网络异常，请稍后再试");
    }
}
