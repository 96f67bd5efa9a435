/*
 * Polls once a second for a location fix. When one arrives it stops the client and, if the site
 * text is not blank, reports that city.
 */
package com.ixdarix.knowchat.activity.friendcircle;

/** 每秒看一次定位：取到后停止定位并把已选城市报给服务器，最多等 5 次 */
class LocateRunnable implements Runnable {

	private final ReleaseContentActivity activity;

	LocateRunnable(ReleaseContentActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		// pnLocation is set by LocationListener. Only the city text on the page is sent, not the
		// coordinates.
		if (activity.pnLocation != null) {
			activity.mLocationClient.stop();
			String city = activity.site_text.getText().toString();
			if (city.trim().length() > 0) {
				activity.updataCity(city);
			}
		} else if (activity.locateNum++ < 5) {
			activity.mHandler.postDelayed(this, 1000);
		} else {
			activity.mLocationClient.stop();
		}
	}
}
