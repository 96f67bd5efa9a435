/*
 * Receives the camera-permission result as an RxJava Boolean. When granted, it goes on to request
 * record-audio permission for the same album. A denial does nothing further.
 */
package com.ixdarix.knowchat.activity.provide;

import com.ixdarix.knowchat.entity.MemberAlbum;

import io.reactivex.functions.Consumer;

/**
 * 相机权限结果：允许后申请录音权限
 */
class CameraPermissionConsumer implements Consumer<Boolean> {

    private final ProvideBaseFragment host;
    private final MemberAlbum album;

    CameraPermissionConsumer(ProvideBaseFragment host, MemberAlbum album) {
        this.host = host;
        this.album = album;
    }

    @Override
    public void accept(Boolean granted) {
        if (granted) {
            host.requestRecordAudioPermission(album);
        }
    }
}
