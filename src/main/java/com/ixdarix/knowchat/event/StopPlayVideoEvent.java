/*
 * Immutable event that asks for video playback to stop and carries an action string with it.
 */
package com.ixdarix.knowchat.event;

/**
 * 停止播放视频
 */
public class StopPlayVideoEvent {

    private final String action;

    public StopPlayVideoEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
