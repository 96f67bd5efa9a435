/*
 * Receives the record-audio permission result for one album; only a grant goes on to the host's
 * call check, and a denial does nothing.
 */
package com.ixdarix.knowchat.activity.provide;

import com.ixdarix.knowchat.entity.MemberAlbum;

import io.reactivex.functions.Consumer;

/**
 * 录音权限结果：允许后请求通话授权
 */
class RecordAudioPermissionConsumer implements Consumer<Boolean> {

    private final ProvideBaseFragment host;
    private final MemberAlbum album;

    RecordAudioPermissionConsumer(ProvideBaseFragment host, MemberAlbum album) {
        this.host = host;
        this.album = album;
    }

    @Override
    public void accept(Boolean granted) {
        if (granted) {
            host.chatCallVerify(album);
        }
    }
}
