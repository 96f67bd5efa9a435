/*
 * Handles the audio-permission result in the fragment. Once the permission is granted, the
 * fragment asks the server to verify the call for this member. A denial ends the flow silently.
 */
package com.ixdarix.knowchat.activity.dynamic.customize;

import com.ixdarix.knowchat.activity.dynamic.entity.MemberAlbum;

import io.reactivex.functions.Consumer;

/**
 * 录音权限结果：允许后请求通话授权
 */
class FragmentRecordAudioPermissionListener implements Consumer<Boolean> {

    private final ProvideCustomizeFragment host;
    /**
     * Carried over from the camera step.
     */
    private final MemberAlbum memberAlbum;

    FragmentRecordAudioPermissionListener(ProvideCustomizeFragment host, MemberAlbum memberAlbum) {
        this.host = host;
        this.memberAlbum = memberAlbum;
    }

    @Override
    public void accept(Boolean granted) {
        if (granted) {
            host.chatCallVerify(memberAlbum);
        }
    }
}
