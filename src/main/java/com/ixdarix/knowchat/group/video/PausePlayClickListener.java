/*
 * Pause button in the mobile-network notice: posts a StopPlayVideoEvent on the default EventBus,
 * so every subscriber to that event can stop its video.
 */
package com.ixdarix.knowchat.group.video;

import android.view.View;

import com.ixdarix.knowchat.event.StopPlayVideoEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * 非 WiFi 提示中的暂停播放：停下所有视频
 */
class PausePlayClickListener implements View.OnClickListener {

    private final VideoFragment fragment;

    PausePlayClickListener(VideoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        EventBus.getDefault().post(new StopPlayVideoEvent("stop play video"));
    }
}
