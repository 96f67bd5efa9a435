/*
 * Opens the invite page from the low-balance sheet. Which item index was tapped is ignored.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.content.Intent;

import com.ixdarix.knowchat.activity.chatfriend.invite.InviteModuleActivity;
import com.ixdarix.knowchat.view.ActionDialogBuilder;

/**
 * 聊币不足：去赚聊币（邀请奖励页）。
 */
class MakeChatCoinClickListener implements ActionDialogBuilder.OnSheetItemClickListener {

    private final DynamicDetailActivity activity;

    MakeChatCoinClickListener(DynamicDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(int which) {
        activity.startActivity(new Intent(activity, InviteModuleActivity.class));
    }
}
