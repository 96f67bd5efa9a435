/*
 * Shows the messages of one system sender as a plain text list with the newest first. onCreate
 * loads the first stored page for the addresser given to the constructor, and later arrivals go
 * through refreshUI. Each row is built the same way by text, so loaded and live rows look alike.
 * refreshUI uses the adapter created in onCreate, so it must not be called before onCreate has
 * run.
 */
package com.ixdarix.knowchat.activity.message;

import android.app.Activity;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixdarix.knowchat.db.dao.MessageDao;
import com.ixdarix.knowchat.entity.KnowMessage;
import com.ixdarix.knowchat.service.MessageNotifyFormatter;

/**
 * 一个系统会话（官方通知、好友邀请、动态评论、收益提醒）的消息，新的在前；
 * 界面开着时 MessageReceiver 经子类的静态实例把新到的消息交给 refreshUI
 */
public abstract class SystemMessageActivity extends Activity {

	private final String addresser;
	private ArrayAdapter<String> adapter;

	protected SystemMessageActivity(String addresser) {
		this.addresser = addresser;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ListView list = new ListView(this);
		adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
		list.setAdapter(adapter);
		setContentView(list);
		// The query is keyed by a KnowMessage built only from the addresser, and it asks for page
		// 1, so only that first page is ever shown here.
		for (KnowMessage m : MessageDao.getInstance(this).queryMessagesPage(new KnowMessage(addresser), 1)) {
			adapter.add(text(m));
		}
	}

	public void refreshUI(KnowMessage msg) {
		// Inserting at index 0 keeps the newest message on top, matching the order of the loaded
		// page.
		adapter.insert(text(msg), 0);
	}

	private static String text(KnowMessage m) {
		String text = MessageNotifyFormatter.getNotifyText(m);
		// With no notify text only the sender name is shown; otherwise for example sender "A" and
		// text "hi" give "A：hi".
		return text == null ? m.senderName : m.senderName + "：" + text;
	}
}
