/*
 * Second step of the call permission chain: a granted camera permission moves on to the record
 * audio request for the same member, and a denial ends the chain with a toast.
 */
package com.ixdarix.knowchat.group.mine.goddess;

import com.ixdarix.knowchat.utils.ToastUtils;

import io.reactivex.functions.Consumer;

/**
 * 相机权限结果：允许后再申请录音权限
 */
class CameraPermissionListener implements Consumer<Boolean> {

    private final FreeGoddessFragment fragment;
    private final FreeGoddessMembers member;

    CameraPermissionListener(FreeGoddessFragment fragment, FreeGoddessMembers member) {
        this.fragment = fragment;
        this.member = member;
    }

    @Override
    public void accept(Boolean granted) {
        if (granted) {
            fragment.requestRecordAudioPermission(member);
        } else {
            ToastUtils.show(fragment.mContext, "需要相机权限才能视频通话");
        }
    }
}
