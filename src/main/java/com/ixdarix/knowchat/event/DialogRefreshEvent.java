/*
 * Immutable one-flag event; the flag is fixed at construction and read through isRefresh.
 */
package com.ixdarix.knowchat.event;

/**
 * 首页弹窗队列：取消后是否重新开始（EventBus）
 */
public class DialogRefreshEvent {

    private final boolean refresh;

    public DialogRefreshEvent(boolean refresh) {
        this.refresh = refresh;
    }

    public boolean isRefresh() {
        return refresh;
    }
}
