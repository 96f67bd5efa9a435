/*
 * Last permission step before the call: a granted record audio permission sends the call
 * authorization check for the same member, and a denial stops with a toast.
 */
package com.ixdarix.knowchat.group.mine.goddess;

import com.ixdarix.knowchat.utils.ToastUtils;

import io.reactivex.functions.Consumer;

/**
 * 录音权限结果：允许后请求通话授权
 */
class RecordAudioPermissionListener implements Consumer<Boolean> {

    private final FreeGoddessFragment fragment;
    private final FreeGoddessMembers member;

    RecordAudioPermissionListener(FreeGoddessFragment fragment, FreeGoddessMembers member) {
        this.fragment = fragment;
        this.member = member;
    }

    @Override
    public void accept(Boolean granted) {
        if (granted) {
            fragment.chatCallVerify(member);
        } else {
            ToastUtils.show(fragment.mContext, "需要录音权限才能视频通话");
        }
    }
}
