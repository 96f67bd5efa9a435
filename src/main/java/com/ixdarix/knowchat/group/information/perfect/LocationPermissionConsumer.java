/*
 * RxJava consumer for the location-permission result: a grant registers the fragment's location
 * listener with the LocationHelper singleton, and a denial does nothing.
 */
package com.ixdarix.knowchat.group.information.perfect;

import com.ixdarix.knowchat.location.LocationHelper;

import io.reactivex.functions.Consumer;

/**
 * 定位权限结果：允许后开始定位
 */
class LocationPermissionConsumer implements Consumer<Boolean> {

    private final PerfectInfoFragment fragment;

    LocationPermissionConsumer(PerfectInfoFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void accept(Boolean granted) {
        // The Boolean is unboxed here, so a null result would throw NullPointerException.
        if (granted) {
            LocationHelper.getInstance().register(fragment.mLocationListener);
        }
    }
}
