/*
 * Drives the first load of nearby people. Once area data has loaded, it starts location with
 * itself as the callback. On a fix it stores the coordinates and requests page "0" with the
 * current gender filter; on failure it shows the relocate view.
 */
package com.ixdarix.knowchat.activity.discover;

import com.ixdarix.knowchat.data.DataRequestManager;
import com.ixdarix.knowchat.entity.CityEntity;
import com.ixdarix.knowchat.location.LocationHelper;

import java.util.List;

/**
 * 附近的人的定位：地区数据载入后取当前位置，取到后请求第一页，取不到时显示重新定位
 */
class NearbyCallback implements DataRequestManager.Listener, LocationHelper.LocationCallback {

    private final DiscoverPeopleNearbyActivity activity;

    NearbyCallback(DiscoverPeopleNearbyActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLoaded(List<CityEntity> areas) {
        LocationHelper.getInstance().startLocation(this);
    }

    @Override
    public void onLocationSuccess(String longitude, String latitude) {
        // Unregistered on both outcomes, so it reacts only to the first location result.
        LocationHelper.getInstance().removeListener(this);
        activity.longitude = longitude;
        activity.latitude = latitude;
        activity.requestPeople("0", activity.genderFilter);
    }

    @Override
    public void onLocationError(int errorCode) {
        LocationHelper.getInstance().removeListener(this);
        activity.showLocateError();
    }
}
