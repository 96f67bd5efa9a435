/*
 * Opens LeaderboardActivity from the tapped view's context. HonorLevelClickListener opens the same
 * page for the honor level icon.
 */
package com.ixdarix.knowchat.group.mine;

import android.view.View;
import android.content.Intent;

import com.ixdarix.knowchat.activity.discover.leaderboard.LeaderboardActivity;

/**
 * 会员等级：打开排行榜
 */
class MemberLevelClickListener implements View.OnClickListener {

    private final MineFragment host;

    MemberLevelClickListener(MineFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        v.getContext().startActivity(new Intent(v.getContext(), LeaderboardActivity.class));
    }
}
