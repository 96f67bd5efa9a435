/*
 * Polls the page's location once a second through its handler, keeping the run count on the page.
 */
package com.ixdarix.knowchat.activity.user;

/**
 * 每秒查一次定位结果（至多 120 次）：有了发 4097，没有发 4098 再等
 */
class CheckLocationTask implements Runnable {

    private final RegsPersonInfoActivity activity;

    CheckLocationTask(RegsPersonInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.runTimes++;
        // The counter is bumped first, so polling stops once it reaches 120; a found location
        // sends 4097 and stops rescheduling.
        if (activity.runTimes < 120) {
            if (activity.mLocation != null) {
                activity.mHandler.sendEmptyMessage(4097);
            } else {
                activity.mHandler.sendEmptyMessage(4098);
                activity.mHandler.postDelayed(this, 1000);
            }
        }
    }
}
