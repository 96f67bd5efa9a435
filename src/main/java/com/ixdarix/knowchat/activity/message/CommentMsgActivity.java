/*
 * System-message screen fixed to one conversation key. While it is alive, it publishes itself in a
 * static field.
 */
package com.ixdarix.knowchat.activity.message;

import android.os.Bundle;

/**
 * 动态评论与点赞（会话 "PCC"）
 */
public class CommentMsgActivity extends SystemMessageActivity {

	public static CommentMsgActivity commentMsgActivity;

	public CommentMsgActivity() {
		super("PCC");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The field is set after super.onCreate and cleared before super.onDestroy, so it is null
		// whenever no screen exists.
		commentMsgActivity = this;
	}

	@Override
	protected void onDestroy() {
		commentMsgActivity = null;
		super.onDestroy();
	}
}
