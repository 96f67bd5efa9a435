/*
 * Receives upload broadcasts for the publish screen. Any intent carrying a "yaner" extra is
 * treated as progress and passed on as a whole; otherwise a type of failure or nofile resets the
 * page through setFAILURE.
 */
package com.ixdarix.knowchat.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/** UploadService 的 "test" 广播：进度（yaner）更新进度条，失败或文件缺失时复原页面 */
class PublishBroadcastReceiver extends BroadcastReceiver {

	private final AddPublish activity;

	PublishBroadcastReceiver(AddPublish activity) {
		this.activity = activity;
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		String type = intent.getStringExtra("type");
		// The progress check comes first, so an intent with "yaner" is handled as progress
		// whatever its type says.
		if (intent.getStringExtra("yaner") != null) {
			activity.updataProgressValue(intent);
		} else if ("failure".equals(type) || "nofile".equals(type)) {
			activity.setFAILURE();
		}
	}
}
