/*
 * Receives the location permission result for the nearby people screen. A grant starts location
 * with the fragment's listener; a denial reports ERROR_PERMISSION through the fragment's error
 * path.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import com.ixdarix.knowchat.location.LocationHelper;

import io.reactivex.functions.Consumer;

/**
 * 定位权限结果：允许时定位，拒绝时提示去设置
 */
class LocationPermissionCallback implements Consumer<Boolean> {

    private final NearbyPeopleFragment fragment;

    LocationPermissionCallback(NearbyPeopleFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void accept(Boolean granted) {
        if (granted) {
            // Uses the fragment's stored listener, so the result comes back to that same fragment.
            LocationHelper.getInstance().startLocation(fragment.mLocationListener);
        } else {
            fragment.locationError(LocationHelper.ERROR_PERMISSION, fragment);
        }
    }
}
