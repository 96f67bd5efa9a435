/*
 * Screen for the "POP" conversation. It reuses SystemMessageActivity and keeps a static reference
 * to itself while it is alive.
 */
package com.ixdarix.knowchat.activity.message;

import android.os.Bundle;

/**
 * 好友邀请（会话 "POP"）
 */
public class POPMessageActivity extends SystemMessageActivity {

	public static POPMessageActivity popMessageActivity;

	public POPMessageActivity() {
		super("POP");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The reference is set after super.onCreate and cleared before super.onDestroy, so others
		// see it only while the screen exists.
		popMessageActivity = this;
	}

	@Override
	protected void onDestroy() {
		popMessageActivity = null;
		super.onDestroy();
	}
}
