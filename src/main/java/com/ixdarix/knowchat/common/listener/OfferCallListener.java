/*
 * Callback that starts a video or voice call once the needed permissions are granted.
 */
package com.ixdarix.knowchat.common.listener;

/**
 * 通话权限得到后：发起视频或语音通话
 */
public interface OfferCallListener {

    void onEnterVideo();

    void onEnterAudio();
}
