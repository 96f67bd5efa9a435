/*
 * Task posted on the main activity's handler that starts the next poll by calling updatePolling.
 */
package com.ixdarix.knowchat.activity.mainframe;

/**
 * 下一次消息轮询
 */
class PollRunnable implements Runnable {

    private final MainFrameActivity host;

    PollRunnable(MainFrameActivity host) {
        this.host = host;
    }

    @Override
    public void run() {
        host.updatePolling();
    }
}
