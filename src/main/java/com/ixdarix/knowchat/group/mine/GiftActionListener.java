/*
 * Clears the gift badge, then opens the user's own home page.
 */
package com.ixdarix.knowchat.group.mine;

import android.view.View;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.group.person.PersonHomeActivity;

/**
 * 收到的礼物：清除红点并打开自己的主页（礼物栏）
 */
class GiftActionListener implements View.OnClickListener {

    private final MineFragment host;

    GiftActionListener(MineFragment host) {
        this.host = host;
    }

    @Override
    public void onClick(View v) {
        // The count is zeroed and the dot hidden before onShowMinePoint runs, so that call already
        // sees no pending gifts.
        host.mGiftCount = 0;
        host.mGiftPoint.setVisibility(View.INVISIBLE);
        host.onShowMinePoint();
        PersonHomeActivity.start(v.getContext(), UserManager.getMemberId());
    }
}
