/*
 * Immutable one-flag event; the flag is set at construction and read through isRefresh.
 */
package com.ixdarix.knowchat.event;

/**
 * 列表需要刷新（EventBus）
 */
public class RefreshEvent {

    private final boolean refresh;

    public RefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
