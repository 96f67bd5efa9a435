/*
 * Click handler that clears the task reward state in three places, the stored flag, the host field
 * and the dot view, then launches the invite reward page with a fixed text argument.
 */
package com.ixdarix.knowchat.group.mine;

import android.view.View;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.group.invite.InviteRewardActivity;

/**
 * 任务奖励：清除奖励红点并打开邀请奖励页
 */
class TaskRewardActionListener implements View.OnClickListener {

    private final MineFragment host;

    TaskRewardActionListener(MineFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        UserManager.setTaskReward(false);
        host.hasTaskReward = false;
        host.mTaskPoint.setVisibility(View.INVISIBLE);
        InviteRewardActivity.launch(v.getContext(), "任务奖励");
    }
}
