/*
 * Shows a location failure on one of two fragments. It hides the progress overlay, stops the swipe
 * refresh spinner and passes the code to the fragment's error layout. The host is kept as Object
 * and its type is checked when run.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import android.view.View;

/**
 * 在界面线程显示定位失败
 */
class LocationErrorRunnable implements Runnable {

    /**
     * Set only through the two constructors, so it is always one of the two fragment types and the
     * else branch always holds a NearbyPeopleFragment.
     */
    private final Object host;
    private final int code;

    LocationErrorRunnable(DynamicBaseFragment host, int code) {
        this.host = host;
        this.code = code;
    }

    LocationErrorRunnable(NearbyPeopleFragment host, int code) {
        this.host = host;
        this.code = code;
    }

    @Override
    public void run() {
        if (host instanceof DynamicBaseFragment) {
            DynamicBaseFragment fragment = (DynamicBaseFragment) host;
            fragment.flProgress.setVisibility(View.GONE);
            fragment.srlNearbyDynamic.setRefreshing(false);
            fragment.locationErrorLayout.showError(code);
        } else {
            NearbyPeopleFragment fragment = (NearbyPeopleFragment) host;
            fragment.flProgress.setVisibility(View.GONE);
            fragment.srlNearbyPeople.setRefreshing(false);
            fragment.locationErrorLayout.showError(code);
        }
    }
}
