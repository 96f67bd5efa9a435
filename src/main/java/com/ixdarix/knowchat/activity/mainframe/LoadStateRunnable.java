/*
 * Reloads the contact cache for the current user, then asks the main activity to send the badge
 * update message with argument 0.
 */
package com.ixdarix.knowchat.activity.mainframe;

import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.entity.ContactCache;

/**
 * 后台线程：重新载入联系人备注名（含刚同步的），再通知主界面刷新红点
 */
class LoadStateRunnable implements Runnable {

    private final MainFrameActivity host;

    LoadStateRunnable(MainFrameActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        ContactCache.getInstance().load(UserManager.getUserId());
        // The message is sent after the load, so the badges are worked out from the freshly loaded
        // cache.
        host.sendHandlerMessage(MainFrameActivity.MSG_UPDATE_BADGE, 0);
    }
}
