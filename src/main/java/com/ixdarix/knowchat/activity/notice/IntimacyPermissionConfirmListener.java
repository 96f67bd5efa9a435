/*
 * Confirm-button handler for the permission explanation shown before an intimacy-list call. It
 * starts the camera permission request for the row's member.
 */
package com.ixdarix.knowchat.activity.notice;

import android.view.View;

import com.ixdarix.knowchat.bean.IntimacyMembersBean;

/**
 * 权限说明确认：申请相机权限
 */
class IntimacyPermissionConfirmListener implements View.OnClickListener {

    private final NoticeIntimacyFragment host;
    private final IntimacyMembersBean membersBean;

    IntimacyPermissionConfirmListener(NoticeIntimacyFragment host, IntimacyMembersBean membersBean) {
        this.host = host;
        this.membersBean = membersBean;
    }

    @Override
    public void onClick(View v) {
        // The member is passed on so that the later permission steps still know whom to call.
        host.requestCameraPermission(membersBean);
    }
}
