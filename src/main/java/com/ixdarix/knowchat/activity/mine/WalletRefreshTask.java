/*
 * Runnable that re-runs the activity's initData wallet load, unless the activity is already
 * finishing when it runs.
 */
package com.ixdarix.knowchat.activity.mine;

/**
 * 充值返回后延时再查一次余额
 */
class WalletRefreshTask implements Runnable {

    private final MyWalletActivity activity;

    WalletRefreshTask(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (!activity.isFinishing()) {
            activity.initData();
        }
    }
}
