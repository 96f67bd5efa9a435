/*
 * Broadcast receiver that reloads the detail page by calling initPage on every broadcast it gets,
 * whatever the intent's action or extras.
 */
package com.ixdarix.knowchat.activity.detail;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** "release" 广播（这条知聊修改发布了）：重新载入详情 */
class DetailReceiver extends BroadcastReceiver {

	private final ProvideChatDetailActivity activity;

	DetailReceiver(ProvideChatDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		activity.initPage();
	}
}
