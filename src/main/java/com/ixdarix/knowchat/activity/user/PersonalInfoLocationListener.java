/*
 * Location callback for AddPersonalInfoActivity. It applies the same filter as LocationListener
 * but writes to this activity's mLocation.
 */
package com.ixdarix.knowchat.activity.user;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/**
 * 定位结果：成功的定位记到页面上，由页面的定时检查取用
 */
class PersonalInfoLocationListener implements BDLocationListener {

    private final AddPersonalInfoActivity activity;

    PersonalInfoLocationListener(AddPersonalInfoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceiveLocation(BDLocation location) {
        // Only GPS and network fixes replace mLocation. A null location or any other result type
        // keeps the last good fix.
        if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation)) {
            activity.mLocation = location;
        }
    }
}
