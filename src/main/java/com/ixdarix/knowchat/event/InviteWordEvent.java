/*
 * Immutable event whose type decides what a listener does next.
 */
package com.ixdarix.knowchat.event;

/**
 * 分享文案已取到：type 为 1 时打开邀请分享框
 */
public class InviteWordEvent {

    public final int type;

    public InviteWordEvent(int type) {
        this.type = type;
    }
}
