/*
 * Handles the camera-permission result in the fragment. A grant (true) requests audio permission
 * for the same member, and a denial stops the chain without a message.
 */
package com.ixdarix.knowchat.activity.dynamic.customize;

import com.ixdarix.knowchat.activity.dynamic.entity.MemberAlbum;

import io.reactivex.functions.Consumer;

/**
 * 相机权限结果：允许后申请录音权限
 */
class FragmentCameraPermissionListener implements Consumer<Boolean> {

    private final ProvideCustomizeFragment host;
    /**
     * The member chosen at the start, passed on unchanged.
     */
    private final MemberAlbum memberAlbum;

    FragmentCameraPermissionListener(ProvideCustomizeFragment host, MemberAlbum memberAlbum) {
        this.host = host;
        this.memberAlbum = memberAlbum;
    }

    @Override
    public void accept(Boolean granted) {
        if (granted) {
            host.requestRecordAudioPermission(memberAlbum);
        }
    }
}
