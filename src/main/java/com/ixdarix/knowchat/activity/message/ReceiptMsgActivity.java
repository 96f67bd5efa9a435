/*
 * Screen for the "RCT" conversation. It reuses SystemMessageActivity and keeps a static reference
 * to itself while it is alive.
 */
package com.ixdarix.knowchat.activity.message;

import android.os.Bundle;

/**
 * 收益提醒（会话 "RCT"）
 */
public class ReceiptMsgActivity extends SystemMessageActivity {

	public static ReceiptMsgActivity receiptMsgActivity;

	public ReceiptMsgActivity() {
		super("RCT");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The reference is set after super.onCreate and cleared before super.onDestroy, matching
		// the screen's lifetime.
		receiptMsgActivity = this;
	}

	@Override
	protected void onDestroy() {
		receiptMsgActivity = null;
		super.onDestroy();
	}
}
