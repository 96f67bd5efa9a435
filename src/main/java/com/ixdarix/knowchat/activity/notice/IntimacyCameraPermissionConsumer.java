/*
 * RxJava consumer for the camera-permission result in the call flow: when granted it asks the host
 * for the record-audio permission for the same member, chaining the two requests, and when denied
 * it toasts the permission-denied message and stops there.
 */
package com.ixdarix.knowchat.activity.notice;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.bean.IntimacyMembersBean;
import com.ixdarix.knowchat.utils.ToastUtils;

import io.reactivex.functions.Consumer;

/**
 * 相机权限结果：允许后再申请录音权限
 */
class IntimacyCameraPermissionConsumer implements Consumer<Boolean> {

    private final NoticeIntimacyFragment host;
    private final IntimacyMembersBean membersBean;

    IntimacyCameraPermissionConsumer(NoticeIntimacyFragment host, IntimacyMembersBean membersBean) {
        this.host = host;
        this.membersBean = membersBean;
    }

    @Override
    public void accept(Boolean granted) {
        if (granted) {
            host.requestRecordAudioPermission(membersBean);
        } else {
            ToastUtils.show(host.mContext, R.string.kc_permission_denied);
        }
    }
}
