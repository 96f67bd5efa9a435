/*
 * Ignores both the activity it is given and the server's reply, so a city report that succeeds has
 * no visible effect.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import com.android.volley.Response;

/** 城市已报给服务器：应答无需处理 */
class CityUpdateCallback implements Response.Listener<String> {

	CityUpdateCallback(ReleaseContentActivity activity) {
	}

	@Override
	public void onResponse(String response) {
	}
}
