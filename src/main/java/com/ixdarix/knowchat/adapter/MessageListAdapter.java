/*
 * Binds a list of messages to inflated rows that show a title, a text and the send time. The title
 * comes from the refund call record parsed from the message body when there is one; otherwise it
 * is the sender's name. The text is the message remark. title and text are protected, so a
 * subclass can change what the rows show.
 */
package com.ixdarix.knowchat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.CallRecord2;
import com.ixdarix.knowchat.entity.KnowMessage;
import com.ixdarix.knowchat.utils.MessageBodyParser;

import java.util.List;

/**
 * 消息列表：每行标题、内容与时间（此为退款消息：通话双方与退款说明）
 */
public class MessageListAdapter extends BaseAdapter {

	private final Context context;
	private List<KnowMessage> messages;

	public MessageListAdapter(Context context, List<KnowMessage> messages) {
		this.context = context;
		this.messages = messages;
	}

	public void updateMessages(List<KnowMessage> messages) {
		this.messages = messages;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so updateMessages(null) clears the rows instead of failing
		// here.
		return messages == null ? 0 : messages.size();
	}

	@Override
	public KnowMessage getItem(int position) {
		return messages.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated without attaching, because the list adds the row itself; a passed-back row
			// is reused as is.
			convertView = LayoutInflater.from(context).inflate(R.layout.message_list_item, parent, false);
		}
		KnowMessage msg = getItem(position);
		((TextView) convertView.findViewById(R.id.msg_title)).setText(title(msg));
		((TextView) convertView.findViewById(R.id.msg_text)).setText(text(msg));
		((TextView) convertView.findViewById(R.id.msg_time)).setText(msg.sendTime);
		return convertView;
	}

	protected String title(KnowMessage msg) {
		CallRecord2 call = MessageBodyParser.parseRefund(msg.messageBody);
		// With a parsed record, the title joins the caller and callee names with " - ". For
		// example, callerName Lin and calleeName Wu give "Lin - Wu".
		return call == null ? msg.senderName : call.callerName + " - " + call.calleeName;
	}

	protected String text(KnowMessage msg) {
		return msg.remark;
	}
}
