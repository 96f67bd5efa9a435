/*
 * Starts the permission check for a video call to one member after disabling the given button and
 * posting its re-enable 1000 ms later on that view, so a second tap within that second is ignored.
 */
package com.ixdarix.knowchat.activity.notice;

import android.view.View;

import com.ixdarix.knowchat.bean.IntimacyMembersBean;

/**
 * 亲密列表“视频通话”：按钮停用 1 秒防止连点，再检查权限
 */
class IntimacyCallVideoClickListener implements View.OnClickListener {

    private final NoticeIntimacyFragment host;
    private final View button;
    private final IntimacyMembersBean membersBean;

    IntimacyCallVideoClickListener(NoticeIntimacyFragment host, View button, IntimacyMembersBean membersBean) {
        this.host = host;
        this.button = button;
        this.membersBean = membersBean;
    }

    @Override
    public void onClick(View v) {
        button.setEnabled(false);
        button.postDelayed(() -> button.setEnabled(true), 1000);
        host.permissionVerify(membersBean);
    }
}
