/*
 * Shows a popup of incoming messages over the lock screen, grouped by sender in an expandable
 * list. The messages live in static collections, so messages gathered by earlier instances are
 * still shown when a new instance opens. onCreate binds MessagePopAdapter to those collections and
 * then adds the message carried by the launching intent through refreshServeralUI, which signals
 * mHandler to redraw. Tapping a group, the close icon or Back opens FragmentMainActivity and sets
 * the static POP flag.
 */
package com.ixdarix.knowchat.service;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;

import com.android.volley.RequestQueue;
import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.adapter.MessagePopAdapter;
import com.ixdarix.knowchat.entity.KnowMessage;
import com.ixdarix.knowchat.fragment.FragmentMainActivity;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.network.RequestManager;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * 消息提示弹窗页面
 */
public class MessagePopActivity extends Activity implements View.OnClickListener,
		ExpandableListView.OnGroupClickListener {
	
	private RequestQueue mQueue;
	MessagePopAdapter popAdapter;
	ExpandableListView msglistView;
	/**
	 * Each sender maps to that sender's messages in arrival order; the map is static, so it
	 * outlives any single activity instance.
	 */
	public static LinkedHashMap<String, List<KnowMessage>> linkedHashMap = new LinkedHashMap<String, List<KnowMessage>>();
	/**
	 * Holds each sender once, in the order the sender first appeared; the adapter reads it
	 * alongside linkedHashMap to order the groups.
	 */
	public static ArrayList<String> memberIDList = new ArrayList<String>();
	private ImageView finishview;
	/**
	 * Set in onCreate and cleared in onDestroy, so it is non-null only while an instance exists.
	 */
	public static MessagePopActivity popActivity = null;
	/**
	 * Set to true on every path that opens FragmentMainActivity from here.
	 */
	public static boolean POP = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.mQueue = RequestManager.getInstance(this).getRequestQueue();
		popActivity = this;
		// These window flags let the popup wake the screen and appear above the keyguard.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
		setContentView(R.layout.messagepop);
		// initViews must run first so the adapter is already bound when initData adds the intent's
		// message.
		initViews();
		initData();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PageNameUtil.getPageName("", this));
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PageNameUtil.getPageName("", this));
		MobclickAgent.onPause(this);
	}

	private void initData() {
		Intent intent = getIntent();
		KnowMessage m = intent
				.getParcelableExtra("message");
		refreshServeralUI(m);
	}

	private void initViews() {
		msglistView = (ExpandableListView) findViewById(R.id.msglist);
		finishview = (ImageView) findViewById(R.id.finishview);

		popAdapter = new MessagePopAdapter(this, linkedHashMap, memberIDList,
				mQueue);
		msglistView.setAdapter(popAdapter);
		msglistView.setOnGroupClickListener(this);
		// This runs before initData adds the intent's message, so only senders already collected
		// are counted; with exactly one sender, its group starts expanded.
		if (memberIDList.size() == 1) {
			msglistView.expandGroup(0);
		}
		finishview.setOnClickListener(this);
	}

	Handler mHandler = new MessagePopHandler(this);

	/**
	 * Appends m to its sender's list, creating the list and recording the sender the first time.
	 * For example, messages from A, B and then A give A:[m1, m3], B:[m2] and memberIDList [A, B].
	 * The method is synchronized on the activity so concurrent calls cannot both add the same new
	 * sender.
	 */
	public synchronized void refreshServeralUI(KnowMessage m) {
		
		if (!linkedHashMap.containsKey(m.sender)) {

			List<KnowMessage> msgList = new ArrayList<KnowMessage>();
			msgList.add(m);
			linkedHashMap.put(m.sender, msgList);
			memberIDList.add(m.sender);
		} else {
			List<KnowMessage> msgList = linkedHashMap.get(m.sender);
			msgList.add(m);
			linkedHashMap.put(m.sender, msgList);
		}
		// Message 0 tells the handler to refresh the list from the updated collections.
		mHandler.sendEmptyMessage(0);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		popActivity = null;
	}

	@Override
	public boolean onGroupClick(ExpandableListView parent, View v,
			final int groupPosition, long id) {
		Intent mIntent = new Intent(MessagePopActivity.this, FragmentMainActivity.class);
		POP = true;
		startActivity(mIntent);
		finish();
		// Returning true consumes the click, so the group does not toggle while the activity
		// closes.
		return true;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.finishview:
				Intent mIntent = new Intent(MessagePopActivity.this, FragmentMainActivity.class);
				POP = true;
				startActivity(mIntent);
				finish();
				break;
		}
	}
	
	@Override
	public void onBackPressed() {
		Intent mIntent = new Intent(MessagePopActivity.this, FragmentMainActivity.class);
		mIntent.putExtra("" , "msg");
		POP = true;
		startActivity(mIntent);
		// The default Back handling finishes this activity once the main activity has been
		// started.
		super.onBackPressed();
	}
}
