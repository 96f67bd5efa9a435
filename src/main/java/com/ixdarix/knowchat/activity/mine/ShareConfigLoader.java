/*
 * Runnable that starts a ShareConfigManager request with the application context and argument 1.
 * The bridge passed to the constructor is not kept.
 */
package com.ixdarix.knowchat.activity.mine;

import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.entity.ShareConfigManager;

/**
 * 页面要分享而还没有分享文案：先取文案，取到后（InviteWordEvent 1）再打开分享框
 */
class ShareConfigLoader implements Runnable {

    /** 由页面的 JS 接口创建 */
    ShareConfigLoader(InvitationRewardsH5Activity.JsBridge bridge) {
    }

    @Override
    public void run() {
        new ShareConfigManager().request(MyApplication.getContext(), 1);
    }
}
