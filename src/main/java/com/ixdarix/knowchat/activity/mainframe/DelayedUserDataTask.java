/*
 * Runnable that asks the main frame activity to load its state asynchronously when run.
 */
package com.ixdarix.knowchat.activity.mainframe;

/**
 * 用户数据开始载入 2 秒后：在后台载入本地状态
 */
class DelayedUserDataTask implements Runnable {

    private final MainFrameActivity host;

    DelayedUserDataTask(MainFrameActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.loadStateAsync();
    }
}
