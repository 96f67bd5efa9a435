/*
 * Immutable event telling listeners whether the call screen has ended and which call it concerns.
 */
package com.ixdarix.knowchat.event;

/**
 * 通话状态变化：isEnd 为 true 表示通话界面已结束
 */
public class CallStateEvent {

    public final boolean isEnd;
    public final String callId;

    public CallStateEvent(boolean isEnd, String callId) {
        this.isEnd = isEnd;
        this.callId = callId;
    }
}
