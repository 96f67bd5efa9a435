/*
 * Builds the rows of a private chat list in code. Each row has an optional centred time line, then
 * one text line with the message content, right-aligned for the logged-in member's own messages.
 * contentOf turns a message into that text and is static, so other code can call it too. A tap on
 * a row goes to the registered chat listener: own failed messages send a "resend" action, and
 * every other row sends a cancel. updateList swaps in a whole new list.
 */
package com.ixdarix.knowchat.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.message.FriendChatActivity;
import com.ixdarix.knowchat.audio.AudioLoader;
import com.ixdarix.knowchat.entity.KnowMessage;
import com.ixdarix.knowchat.entity.MessageBody;
import com.ixdarix.knowchat.utils.MessageBodyParser;

import java.util.List;

/**
 * 私信聊天的消息行：需要时先显示时间，再显示内容（自己发的靠右）；发送失败的行点一下重发，其余点一下收起输入区（长按整行删除由列表处理）
 */
public class MessageAdapter extends BaseAdapter {

	private final Context context;
	private List<KnowMessage> messages;
	/** 对方头像、语音播放与请求队列（图片、语音行共用） */
	final String iconImage;
	final AudioLoader audioLoader;
	final RequestQueue queue;
	private FriendChatActivity.ChatItemListener listener;
	/** 正在用听筒放语音时为 true：距离传感器才切换听筒与扬声器 */
	public boolean proximityEnabled;

	public MessageAdapter(Context context, List<KnowMessage> messages, String iconImage, AudioLoader audioLoader, RequestQueue queue) {
		this.context = context;
		this.messages = messages;
		this.iconImage = iconImage;
		this.audioLoader = audioLoader;
		this.queue = queue;
	}

	public void setTouchBlankListener(FriendChatActivity.ChatItemListener listener) {
		this.listener = listener;
	}

	/**
	 * Keeps the passed list reference rather than copying it, then redraws. Later changes to that
	 * list show on the next redraw.
	 */
	public void updateList(List<KnowMessage> list) {
		messages = list;
		notifyDataSetChanged();
	}

	/** 列表换了整页数据后，停掉正在放的语音 */
	public void reset() {
		proximityEnabled = false;
	}

	@Override
	public int getCount() {
		return messages.size();
	}

	@Override
	public KnowMessage getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/** 行里显示的内容：文字消息的正文，其他消息按类型的简称 */
	public static String contentOf(KnowMessage km) {
		// The parsed body's text wins when it is non-empty; only otherwise does the message type
		// choose a label.
		MessageBody body = MessageBodyParser.parse(km.messageBody);
		String type = km.messageType;
		if (!body.text.isEmpty()) {
			return body.text;
		}
		// The type is matched by substring in this order: Image, Video, Audio, then Gift or GFT.
		// An audio message with audioSize 5 reads [语音] 5 followed by a double quote. A type that
		// matches none of these gives an empty string.
		return type.contains("Image") ? "[图片]" : type.contains("Video") ? "[视频]" : type.contains("Audio") ? "[语音] " + body.audioSize + "\""
				: type.contains("Gift") || type.contains("GFT") ? "[礼物]" : "";
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// A fresh row is built on every call and convertView is ignored, so nothing from a
		// previous message carries over.
		LinearLayout row = new LinearLayout(context);
		row.setOrientation(LinearLayout.VERTICAL);
		KnowMessage km = getItem(position);
		if (km.showTime) {
			TextView time = new TextView(context);
			time.setGravity(Gravity.CENTER);
			time.setText(km.sendTime);
			row.addView(time);
		}
		// With no logged-in member, every message counts as not mine, so all rows are left-aligned
		// and none is treated as failed.
		boolean mine = MyApplication.loginMember != null && km.sender.equals(MyApplication.loginMember.memberID);
		// Only own messages with state "0" count as failed; they get a leading "!" and resend when
		// tapped.
		final boolean failed = mine && "0".equals(km.state);
		TextView content = new TextView(context);
		content.setGravity(mine ? Gravity.END : Gravity.START);
		// A readState of "10" appends a check mark after the content.
		content.setText((failed ? "! " : "") + contentOf(km) + ("10".equals(km.readState) ? " ✓" : ""));
		row.addView(content, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		content.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Taps do nothing until setTouchBlankListener has been called.
				if (listener == null) {
					return;
				}
				if (failed) {
					listener.onItemAction(v, position, "resend");
				} else {
					listener.onCancel();
				}
			}
		});
		return row;
	}
}
