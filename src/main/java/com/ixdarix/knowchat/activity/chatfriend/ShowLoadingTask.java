/*
 * Runnable that shows the progress overlay only while pnLocation is still null, so if a location
 * was stored before this runs, the overlay stays hidden.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.view.View;

/**
 * 定位开始后显示加载中
 */
class ShowLoadingTask implements Runnable {

    private final PeopleNearbyActivity activity;

    ShowLoadingTask(PeopleNearbyActivity activity) {
        this.activity = activity;
    }


    @Override
    public void run() {
        if (activity.pnLocation == null) {
            activity.progressLayout.setVisibility(View.VISIBLE);
        }
    }
}
