/*
 * Runs repeatedly until NearbyLocationListener has stored a location or the retries run out,
 * reposting itself on the activity's handler one second apart. On success or give-up it stops the
 * location client.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.view.View;

/**
 * 等定位结果：最多等 10 秒，取到后交给 Handler，否则显示定位失败
 */
class LocationPollTask implements Runnable {

    private final PeopleNearbyActivity activity;

    LocationPollTask(PeopleNearbyActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        if (activity.pnLocation != null) {
            activity.pnLocationClient.stop();
            activity.handler.sendEmptyMessage(PeopleNearbyHandler.GET_LOCATION_SUCCESS);
        } else if (activity.runTimes4pn < 10) {
            // From a count of 0 this branch runs ten times, one second apart, so an eleventh run
            // still without a location falls to the give-up branch, which shows the second layout.
            activity.runTimes4pn++;
            activity.handler.postDelayed(this, 1000);
        } else {
            activity.pnLocationClient.stop();
            activity.progressLayout.setVisibility(View.GONE);
            activity.pullToRefreshListView.onRefreshComplete();
            activity.switchLayout(View.GONE, View.VISIBLE, View.GONE);
        }
    }
}
