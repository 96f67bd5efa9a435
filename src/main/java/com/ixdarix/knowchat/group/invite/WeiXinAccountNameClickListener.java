/*
 * Chooses the WeChat account action from mOpenID, which WithdrawAccountSuccessListener fills from
 * the account query.
 */
package com.ixdarix.knowchat.group.invite;

import android.view.View;

import com.ixdarix.knowchat.utils.StringUtils;

/**
 * 点微信账户一行：未绑定时去微信授权，已绑定时询问是否更换
 */
class WeiXinAccountNameClickListener implements View.OnClickListener {

    private final InviteWithdrawFragment fragment;

    WeiXinAccountNameClickListener(InviteWithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // An empty openid means no account is bound yet, so WeChat authorization starts instead of
        // the change prompt.
        if (StringUtils.isEmpty(fragment.mOpenID)) {
            fragment.weiXinAuth();
        } else {
            fragment.changeWeChatAccount();
        }
    }
}
