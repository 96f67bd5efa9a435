/*
 * Receives the record-audio permission result for an intimacy-list call. If it is granted, the
 * host fragment verifies the call with the server for that member; if it is denied, a
 * permission-denied toast is shown.
 */
package com.ixdarix.knowchat.activity.notice;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.bean.IntimacyMembersBean;
import com.ixdarix.knowchat.utils.ToastUtils;

import io.reactivex.functions.Consumer;

/**
 * 录音权限结果：允许后向服务器校验能否通话
 */
class IntimacyRecordAudioPermissionConsumer implements Consumer<Boolean> {

    private final NoticeIntimacyFragment host;
    private final IntimacyMembersBean membersBean;

    IntimacyRecordAudioPermissionConsumer(NoticeIntimacyFragment host, IntimacyMembersBean membersBean) {
        this.host = host;
        this.membersBean = membersBean;
    }

    @Override
    public void accept(Boolean granted) {
        // granted is unboxed here, so it must arrive as a non-null Boolean.
        if (granted) {
            host.chatCallVerify(membersBean);
        } else {
            ToastUtils.show(host.mContext, R.string.kc_permission_denied);
        }
    }
}
