/*
 * The handler is bound to the main looper, so work posted to it runs on the UI thread.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.os.Handler;
import android.os.Looper;

/** 发布页的主线程 Handler：延时任务（定位超时等）都投到这里 */
class ReleaseHandler extends Handler {

	ReleaseHandler(ReleaseContentActivity activity) {
		super(Looper.getMainLooper());
	}
}
