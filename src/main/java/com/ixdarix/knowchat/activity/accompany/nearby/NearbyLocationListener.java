/*
 * Relays location results to the nearby people fragment: longitude and latitude on success, and on
 * failure the error code together with the fragment itself as host.
 */
package com.ixdarix.knowchat.activity.accompany.nearby;

import com.ixdarix.knowchat.location.LocationHelper;

/**
 * 附近的人的定位结果：成功时按位置加载，失败时显示提示
 */
class NearbyLocationListener implements LocationHelper.LocationCallback {

    private final NearbyPeopleFragment fragment;

    NearbyLocationListener(NearbyPeopleFragment fragment) {
        this.fragment = fragment;
    }


    @Override
    public void onLocationSuccess(String longitude, String latitude) {
        fragment.locationSuccess(longitude, latitude);
    }

    @Override
    public void onLocationError(int errorCode) {
        fragment.locationError(errorCode, fragment);
    }
}
