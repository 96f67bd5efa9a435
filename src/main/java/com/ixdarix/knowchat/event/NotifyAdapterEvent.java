/*
 * Immutable event carrying the index of the page whose video should start preparing.
 */
package com.ixdarix.knowchat.event;

/**
 * 通知第 position 页的视频开始准备播放
 */
public class NotifyAdapterEvent {

    public final int position;

    public NotifyAdapterEvent(int position) {
        this.position = position;
    }
}
