/*
 * Chooses the main button's action from the loaded profile: video call permission first, audio
 * call second, private message last. Before the profile loads, the tap is ignored.
 */
package com.ixdarix.knowchat.group.person.fragment;

import android.view.View;

import com.ixdarix.knowchat.common.manager.GenderUtils;

/**
 * 底部主按钮：对方开了视频聊则申请视频通话权限，开了语音聊则申请语音权限，都没开则进入私信
 */
class MainActionClickListener implements View.OnClickListener {

    private final PersonHomeFragment fragment;

    MainActionClickListener(PersonHomeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (fragment.mPeronInfoPack == null) {
            return;
        }
        // Video wins when both are enabled, so a member with video and audio both on gets a video
        // call request.
        if (GenderUtils.isVideoEnabled(fragment.mPeronInfoPack.getVideoEnabled())) {
            fragment.mCallPermissionManager.requestVideoCall();
        } else if (GenderUtils.isAudioEnabled(fragment.mPeronInfoPack.getAudioEnabled())) {
            fragment.mCallPermissionManager.requestAudioCall();
        } else {
            fragment.onEnterNotice();
        }
    }
}
