/*
 * Screen for the "OFC" conversation. It reuses SystemMessageActivity and keeps a static reference
 * to itself while it is alive.
 */
package com.ixdarix.knowchat.activity.message;

import android.os.Bundle;

/**
 * 官方通知（会话 "OFC"）
 */
public class OFCMessageActivity extends SystemMessageActivity {

	public static OFCMessageActivity ofcMessageActivity;

	public OFCMessageActivity() {
		super("OFC");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The static reference is set after super.onCreate and cleared before super.onDestroy, so
		// it is non-null only between those two calls.
		ofcMessageActivity = this;
	}

	@Override
	protected void onDestroy() {
		ofcMessageActivity = null;
		super.onDestroy();
	}
}
