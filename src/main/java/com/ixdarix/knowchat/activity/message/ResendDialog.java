/*
 * Dialog asking whether to resend a failed message. Both buttons pass their clicks to the chat
 * activity's own onClick.
 */
package com.ixdarix.knowchat.activity.message;

import android.app.Dialog;
import android.view.View;

import com.ixdarix.knowchat.R;

/**
 * 发送失败的消息是否重发：重发（yesbtn）、取消（cancelbtn）交给聊天页的点击处理
 */
class ResendDialog extends Dialog {

	ResendDialog(FriendChatActivity activity) {
		super(activity);
		setContentView(R.layout.resend_dialog_layout);
		// The activity tells the buttons apart by view id, yesbtn versus cancelbtn.
		findViewById(R.id.yesbtn).setOnClickListener(activity);
		findViewById(R.id.cancelbtn).setOnClickListener(activity);
	}
}
