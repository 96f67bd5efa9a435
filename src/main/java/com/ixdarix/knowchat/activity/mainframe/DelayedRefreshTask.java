/*
 * Runnable that triggers the fragment's double-tap refresh, skipping it when the fragment is no
 * longer added by the time it runs.
 */
package com.ixdarix.knowchat.activity.mainframe;

/**
 * 刷新事件延迟执行：当前页面自动刷新
 */
class DelayedRefreshTask implements Runnable {

    private final ProvideFragment host;

    DelayedRefreshTask(ProvideFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (host.isAdded()) {
            host.doubleTabRefresh();
        }
    }
}
