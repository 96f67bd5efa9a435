/*
 * Volley success callback for the pause report: any delivered reply dismisses the loading dialog
 * and finishes the home screen.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.MemberStatusPack;

/**
 * 暂停接听已上报（Off）：收起等待框，关闭抢聊首页（结果码 3 已设置）
 */
class PauseResponseListener implements Response.Listener<Object> {

    private final AcquireChatHome home;
    private final MemberStatusPack pack;

    PauseResponseListener(AcquireChatHome home, MemberStatusPack pack) {
        this.home = home;
        this.pack = pack;
    }

    @Override
    public void onResponse(Object response) {
        home.dismissLoadingDialog();
        // The reply is not inspected, so finish runs whatever the server sent back.
        home.finish();
    }
}
