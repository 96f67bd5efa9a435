/*
 * Immutable event; isHidden true means the home page is hidden.
 */
package com.ixdarix.knowchat.event;

/**
 * 首页显示或隐藏
 */
public class MeetHiddenEvent {

    public final boolean isHidden;

    public MeetHiddenEvent(boolean isHidden) {
        this.isHidden = isHidden;
    }
}
