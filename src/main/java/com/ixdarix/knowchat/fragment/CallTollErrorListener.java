/*
 * Location callback that stores a fix on the activity only when it came from GPS or the network.
 * Other location types, and null, leave the previous value in place.
 */
package com.ixdarix.knowchat.fragment;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;

/** 定位结果：成功的定位记到页面上，由 MemberIdleErrorListener 取用 */
class CallTollErrorListener implements BDLocationListener {

	private final AddPublish activity;

	CallTollErrorListener(AddPublish activity) {
		this.activity = activity;
	}

	@Override
	public void onReceiveLocation(BDLocation location) {
		if (location != null && (location.getLocType() == BDLocation.TypeGpsLocation || location.getLocType() == BDLocation.TypeNetWorkLocation)) {
			activity.pnLocation = location;
		}
	}
}
