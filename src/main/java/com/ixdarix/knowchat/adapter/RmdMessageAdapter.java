/*
 * Fills MessageListAdapter's title and text hooks for reminder rows by reading both straight from
 * message fields.
 */
package com.ixdarix.knowchat.adapter;

import android.content.Context;

import com.ixdarix.knowchat.entity.KnowMessage;

import java.util.List;

/**
 * 知聊提醒列表：提醒内容与时间
 */
public class RmdMessageAdapter extends MessageListAdapter {

	public RmdMessageAdapter(Context context, List<KnowMessage> messages) {
		super(context, messages);
	}

	/**
	 * The title is the sender name, and subclasses such as the refund-call list keep it.
	 */
	@Override
	protected String title(KnowMessage msg) {
		return msg.senderName;
	}

	@Override
	protected String text(KnowMessage msg) {
		return msg.messageBody;
	}
}
