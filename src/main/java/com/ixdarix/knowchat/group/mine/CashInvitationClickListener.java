/*
 * Same as the action entry: when linkShareList is null or empty it starts a refresh without
 * waiting, then opens the invite reward page with "我的页面".
 */
package com.ixdarix.knowchat.group.mine;

import android.view.View;
import com.ixdarix.knowchat.group.invite.InviteRewardActivity;

/**
 * 现金邀请图标：打开邀请奖励页（分享文案未取到时先刷新）
 */
class CashInvitationClickListener implements View.OnClickListener {

    private final MineFragment host;

    CashInvitationClickListener(MineFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        if (host.linkShareList == null || host.linkShareList.isEmpty()) {
            host.onAppWordConfigRefresh();
        }
        InviteRewardActivity.launch(v.getContext(), "我的页面");
    }
}
