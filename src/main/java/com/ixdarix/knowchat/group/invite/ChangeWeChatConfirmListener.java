/*
 * Confirm handler for changing the WeChat withdrawal account; it asks the fragment to remove the
 * current authorization.
 */
package com.ixdarix.knowchat.group.invite;

import android.view.View;

/**
 * 确认更换微信提现账户：先取消原授权
 */
class ChangeWeChatConfirmListener implements View.OnClickListener {

    private final InviteWithdrawFragment fragment;

    ChangeWeChatConfirmListener(InviteWithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.deleteOauth();
    }
}
