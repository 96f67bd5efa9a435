/*
 * Carries out the in-call More menu choices on the NIM AV chat manager. Mute and speaker each flip
 * their current state and toast the new one. The camera item only switches cameras.
 */
package com.zalravan.common;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.netease.nimlib.sdk.avchat.AVChatManager;

/**
 * "更多" 菜单的动作：静音、扬声器、切换摄像头
 */
class MorePopupItemListener implements MorePopupWindow.OnItemClickListener {

    private final NimVideoCallingFragment fragment;

    MorePopupItemListener(NimVideoCallingFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onItemClick(int item) {
        AVChatManager manager = AVChatManager.getInstance();
        if (item == MorePopupWindow.ITEM_MUTE) {
            // Reads the live mute state and inverts it, so the toggle stays correct even if audio
            // was muted through another control.
            boolean mute = !manager.isLocalAudioMuted();
            manager.muteLocalAudio(mute);
            ToastUtils.showResource(fragment.getActivity(), mute ? R.string.kc_call_muted : R.string.kc_call_unmuted);
        } else if (item == MorePopupWindow.ITEM_SPEAKER) {
            boolean speaker = !manager.speakerEnabled();
            manager.setSpeaker(speaker);
            ToastUtils.showResource(fragment.getActivity(), speaker ? R.string.kc_call_speaker_on : R.string.kc_call_speaker_off);
        } else if (item == MorePopupWindow.ITEM_CAMERA) {
            // No toast here, and item values other than the three constants do nothing.
            manager.switchCamera();
        }
    }
}
