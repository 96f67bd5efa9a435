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
}
