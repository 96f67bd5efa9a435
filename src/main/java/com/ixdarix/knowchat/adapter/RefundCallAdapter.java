/*
 * Shows refund-call messages with the reminder list's rows, keeping the sender-name title and
 * swapping only the row text for the shared message summary.
 */
package com.ixdarix.knowchat.adapter;

import android.content.Context;

import com.ixdarix.knowchat.entity.KnowMessage;

import java.util.List;

/**
 * 退款通话中的消息：发送者与内容
 */
public class RefundCallAdapter extends RmdMessageAdapter {

	public RefundCallAdapter(Context context, List<KnowMessage> messages) {
		super(context, messages);
	}

	/** 内容同私信聊天的消息行（文字消息的正文，其他消息按类型的简称） */
	@Override
	protected String text(KnowMessage msg) {
		return MessageAdapter.contentOf(msg);
	}
}
