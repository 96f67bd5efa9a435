/*
 * Stores a BDLocation on the activity only when it is a GPS or network fix. Null results and every
 * other location type are ignored, so pnLocation stays null and LocationPollTask keeps waiting.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 定位结果：有效的位置留给 LocationPollTask
 */
class NearbyLocationListener implements BDLocationListener {

    private final PeopleNearbyActivity activity;

    NearbyLocationListener(PeopleNearbyActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onReceiveLocation(BDLocation location) {
        if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation)) {
            activity.pnLocation = location;
        }
    }
}
