/*
 * Stops the location client if it is still running. Both checks are needed: the client may never
 * have been created, or it may have stopped already.
 */
package com.ixdarix.knowchat.activity.friendcircle;

/** 进页 3 秒后：定位还没结束就停掉定位 */
class DelayedStartRunnable implements Runnable {

	private final ReleaseContentActivity activity;

	DelayedStartRunnable(ReleaseContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		if (activity.mLocationClient != null && activity.mLocationClient.isStarted()) {
			activity.mLocationClient.stop();
		}
	}
}
