/*
 * Handler bound to the main looper, so posted runnables run on the UI thread whatever thread posts
 * them.
 */
package com.melrarel.ui;

import android.os.Handler;
import android.os.Looper;

/**
 * 来电界面的主线程队列：振铃倒计时、延时检查与提示都经它执行
 */
class IncomingHandler extends Handler {

	IncomingHandler(IncomingReceivedActivity activity) {
		super(Looper.getMainLooper());
	}
}
