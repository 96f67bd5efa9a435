/*
 * Polling task for AcquireFragment: unless host.isCanceled is set, it resets refreshType to 1 and
 * queries orders again from the newest.
 */
package com.ixdarix.knowchat.activity.acquire;

/**
 * 定时刷新抢聊订单：从最新的订单重新查询
 */
class AcquireTimerTask implements Runnable {

    private final AcquireFragment host;

    AcquireTimerTask(AcquireFragment host) {
        this.host = host;
    }

    @Override
    public void run() {
        if (!host.isCanceled) {
            host.refreshType = 1;
            host.queryAcquireData(host.refreshType);
        }
    }
}
