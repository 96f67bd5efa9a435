/*
 * Stores a location fix on the activity for LocateRunnable to pick up. Only GPS and network fixes
 * are accepted. A null result or any other location type leaves pnLocation as it was.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/** 定位结果：成功的定位记到页面上，由 LocateRunnable 取用 */
class LocationListener implements BDLocationListener {

	private final ReleaseContentActivity activity;

	LocationListener(ReleaseContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation)) {
			activity.pnLocation = location;
		}
	}
}
