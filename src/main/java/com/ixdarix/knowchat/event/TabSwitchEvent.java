/*
 * Immutable event whose action string names the home section to switch to.
 */
package com.ixdarix.knowchat.event;

/**
 * 切换首页分区，如 "GoToAcquireFragment"
 */
public class TabSwitchEvent {

    private final String action;

    public TabSwitchEvent(String action) {
        this.action = action;
    }

    public String getAction() {
        return action;
    }
}
