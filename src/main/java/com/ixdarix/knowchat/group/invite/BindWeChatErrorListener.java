/*
 * Volley error handler for the bind-WeChat-account request: it hides the withdraw fragment's
 * progress overlay and toasts a bind-failure message.
 */
package com.ixdarix.knowchat.group.invite;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.entity.BindWeChatAccountBean;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 绑定微信账户请求失败：收起进度并提示
 */
class BindWeChatErrorListener implements Response.ErrorListener {

    private final InviteWithdrawFragment fragment;
    private final BindWeChatAccountBean bean;

    BindWeChatErrorListener(InviteWithdrawFragment fragment, BindWeChatAccountBean bean) {
        this.fragment = fragment;
        this.bean = bean;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Progress is hidden on failure too, so the overlay does not stay up after an error.
        fragment.mFlProgress.setVisibility(View.GONE);
        ToastUtils.show(fragment.mContext, "绑定失败，请稍后再试");
    }
}
