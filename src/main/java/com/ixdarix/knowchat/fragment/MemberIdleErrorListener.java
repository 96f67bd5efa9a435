/*
 * Polls once per second on the publish screen for a location fix. When pnLocation is set, it stops
 * the location client and reports the logged-in member's city if that city is non-empty.
 */
package com.ixdarix.knowchat.fragment;

import com.ixdarix.knowchat.activity.MyApplication;

/** 每秒看一次定位：取到后停止定位并把本人城市报给服务器，最多等 5 次 */
class MemberIdleErrorListener implements Runnable {

	private final AddPublish activity;

	MemberIdleErrorListener(AddPublish activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.pnLocation != null) {
			activity.mLocationClient.stop();
			if (MyApplication.loginMember != null && MyApplication.loginMember.city.length() > 0) {
				activity.updataCity(MyApplication.loginMember.city);
			}
		} else if (activity.locateNum++ < 5) {
			activity.mHandler.postDelayed(this, 1000);
		} else {
			activity.mLocationClient.stop();
		}
	}
}
