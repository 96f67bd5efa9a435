/*
 * Click handler that zeroes the host's visitor count and hides its dot, calls onShowMinePoint only
 * after that reset, then starts MeetUserActivity.
 */
package com.ixdarix.knowchat.group.mine;

import android.view.View;
import com.ixdarix.knowchat.group.notice.meet.MeetUserActivity;

/**
 * 谁看过我：打开访客列表并清除红点
 */
class WhoSeeActionListener implements View.OnClickListener {

    private final MineFragment host;

    WhoSeeActionListener(MineFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        host.mWhoSeeCount = 0;
        host.mWhoSeePoint.setVisibility(View.INVISIBLE);
        host.onShowMinePoint();
        MeetUserActivity.start(v.getContext());
    }
}
