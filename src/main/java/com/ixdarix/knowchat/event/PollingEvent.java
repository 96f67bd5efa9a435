/*
 * Immutable event; enabled true starts message polling and false stops it.
 */
package com.ixdarix.knowchat.event;

/**
 * 开启或关闭消息轮询
 */
public class PollingEvent {

    public final boolean enabled;

    public PollingEvent(boolean enabled) {
        this.enabled = enabled;
    }
}
