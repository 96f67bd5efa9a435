/*
 * Reads the total unread count, sends a local broadcast saying whether the notice red dot should
 * show, and asks the main activity to send the badge update message with the count.
 */
package com.ixdarix.knowchat.activity.mainframe;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.ixdarix.knowchat.common.manager.RedDotManager;
import com.ixdarix.knowchat.constant.BroadcastActions;

/**
 * 未读数变化后：通知信息区更新红点，并重新计算菜单红点
 */
class UpdateBadgeRunnable implements Runnable {

    private final MainFrameActivity host;

    UpdateBadgeRunnable(MainFrameActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        int unread = RedDotManager.getInstance().getUnreadCount();
        Intent intent = new Intent(BroadcastActions.NOTICE_RED_DOT);
        // Example: 3 unread gives true, and 0 gives false.
        intent.putExtra("show_red_dot", unread > 0);
        LocalBroadcastManager.getInstance(host).sendBroadcast(intent);
        host.sendHandlerMessage(MainFrameActivity.MSG_UPDATE_BADGE, unread);
    }
}
