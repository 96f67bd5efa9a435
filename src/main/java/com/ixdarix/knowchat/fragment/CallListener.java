/*
 * Runnable that stops the activity's location client only when the client exists and is still
 * started; otherwise it does nothing.
 */
package com.ixdarix.knowchat.fragment;

/** 进页 3 秒后：定位还没结束就停掉定位 */
class CallListener implements Runnable {

	private final AddPublish activity;

	CallListener(AddPublish activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.mLocationClient != null && activity.mLocationClient.isStarted()) {
			activity.mLocationClient.stop();
		}
	}
}
