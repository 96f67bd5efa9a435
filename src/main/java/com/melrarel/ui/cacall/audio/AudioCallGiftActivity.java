/*
 * Gift panel for an audio call that switches one container among three fragments: send a gift,
 * gifts received and gifts presented. onCreate reads the call id and unread gift count from the
 * intent and wires the three tabs and the close button. It then opens the received tab if there
 * are unread gifts and the send tab otherwise. changeFragment adds each fragment on first use,
 * hides the others and recolours the tabs, and the bind methods replace the cached fragments it
 * reuses.
 */
package com.melrarel.ui.cacall.audio;

import android.annotation.SuppressLint;
import android.os.Bundle;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.melrarel.ui.HasPresentedGiftFragment;
import com.melrarel.ui.HasReceivedGiftFragment;
import com.melrarel.ui.SendGiftFragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.db.dao.MessageDao;
import com.ixdarix.knowchat.network.RequestManager;

@SuppressLint("ResourceAsColor")
public class AudioCallGiftActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Set first in onCreate, before the layout is inflated, and cleared in onDestroy only if it
	 * still points to this object.
	 */
	private static AudioCallGiftActivity instance;

	private TextView sendGift_textView, hasReceived_textView, hasPresented_textView; // 发送礼物,收到礼物,发出礼物

	private ImageView gift_close; // 关闭

	private SendGiftFragment sendGiftFragment;
	private HasReceivedGiftFragment hasReceivedGiftFragment;
	private HasPresentedGiftFragment hasPresentedGiftFragment;

	/**
	 * The queue, message DAO, call id and member id are public and are set in onCreate before any
	 * fragment is added.
	 */
	public RequestQueue mQueue;

	public MessageDao messageDao;

	/**
	 * Tab ids passed to changeFragment; any other value only hides every existing fragment and
	 * commits.
	 */
	public final int SEND_GIFT = 1;
	private final int HASRECEIVED_GIFT = 2;
	private final int HASPRESENTED_GIFT = 3;

	/**
	 * Empty by default, but onCreate replaces it with the intent extra, which is null when
	 * "callID" is absent.
	 */
	public String callID = "";

	public String memberID = "";

	public static AudioCallGiftActivity instance() {
		return instance;
	}

	public static boolean isInstanciated() {
		return instance != null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		instance = this;

		setContentView(R.layout.calling_gift_audio_activity_layout);
		mQueue = RequestManager.getInstance(this).getRequestQueue();

		messageDao = MessageDao.getInstance(this);

		callID = getIntent().getStringExtra("callID");
		// The unread gift count picks the first tab: any value above 0 opens received gifts, and 0
		// or a missing extra opens send gifts.
		int giftMsgNoReadCount = getIntent().getIntExtra("giftMsgNoReadCount", 0);
		// Any exception while reading the logged-in member is swallowed, leaving memberID as "".
		try {
			memberID = MyApplication.loginMember.memberID;
		} catch (Exception e) {
		}
		// Must run before changeFragment, which sets the selected state and colour on these tab
		// views.
		initWidget();

		if (giftMsgNoReadCount > 0) {
			changeFragment(HASRECEIVED_GIFT);
		} else {
			changeFragment(SEND_GIFT);
		}

	}

	private void initWidget() {
		sendGift_textView = (TextView) findViewById(R.id.sendGift_textView);
		hasReceived_textView = (TextView) findViewById(R.id.hasReceived_textView);
		hasPresented_textView = (TextView) findViewById(R.id.hasPresented_textView);
		gift_close = (ImageView) findViewById(R.id.gift_close);
		setEvent();
	}

	private void setEvent() {
		sendGift_textView.setOnClickListener(this);
		hasReceived_textView.setOnClickListener(this);
		hasPresented_textView.setOnClickListener(this);
		gift_close.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendGift_textView: // 选择送礼

			changeFragment(SEND_GIFT);

			break;
		case R.id.hasReceived_textView: // 收到礼物列表

			changeFragment(HASRECEIVED_GIFT);

			break;
		case R.id.hasPresented_textView: // 送出礼物列表

			changeFragment(HASPRESENTED_GIFT);

			break;
		case R.id.gift_close: // 关闭

			finish();

			break;
		}
	}

	/**
	 * Each fragment is created and added only on its first selection and is just shown after that;
	 * hideFragments runs first, so only the chosen one stays visible. The chosen tab is marked
	 * selected with black text and the other two with white.
	 */
	public void changeFragment(int checkedId) {
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

		// 想要显示一个fragment,先隐藏所有fragment,防止重叠

		hideFragments(transaction);

		if (checkedId == SEND_GIFT) {
			if (sendGiftFragment == null) {
				sendGiftFragment = new SendGiftFragment();
				transaction.add(R.id.gift_container, sendGiftFragment);
			} else {
				transaction.show(sendGiftFragment);
			}
			sendGift_textView.setSelected(true);
			sendGift_textView.setTextColor(getResources().getColor(R.color.black));

			hasReceived_textView.setSelected(false);
			hasReceived_textView.setTextColor(getResources().getColor(R.color.white));

			hasPresented_textView.setSelected(false);
			hasPresented_textView.setTextColor(getResources().getColor(R.color.white));

		} else if (checkedId == HASRECEIVED_GIFT) {
			if (hasReceivedGiftFragment == null) {
				hasReceivedGiftFragment = new HasReceivedGiftFragment();
				transaction.add(R.id.gift_container, hasReceivedGiftFragment);
			} else {
				transaction.show(hasReceivedGiftFragment);
			}
			sendGift_textView.setSelected(false);
			sendGift_textView.setTextColor(getResources().getColor(R.color.white));

			hasReceived_textView.setSelected(true);
			hasReceived_textView.setTextColor(getResources().getColor(R.color.black));

			hasPresented_textView.setSelected(false);
			hasPresented_textView.setTextColor(getResources().getColor(R.color.white));

		} else if (checkedId == HASPRESENTED_GIFT) {
			if (hasPresentedGiftFragment == null) {
				hasPresentedGiftFragment = new HasPresentedGiftFragment();
				transaction.add(R.id.gift_container, hasPresentedGiftFragment);
			} else {
				transaction.show(hasPresentedGiftFragment);
			}
			sendGift_textView.setSelected(false);
			sendGift_textView.setTextColor(getResources().getColor(R.color.white));

			hasReceived_textView.setSelected(false);
			hasReceived_textView.setTextColor(getResources().getColor(R.color.white));

			hasPresented_textView.setSelected(true);
			hasPresented_textView.setTextColor(getResources().getColor(R.color.black));

		}

		// All the hide, add and show steps queued above take effect together in this one commit.
		transaction.commit();
	}

	// 将所有的Fragment都置为隐藏状态
	private void hideFragments(FragmentTransaction transaction) {
		if (sendGiftFragment != null) {
			transaction.hide(sendGiftFragment);
		}
		if (hasReceivedGiftFragment != null) {
			transaction.hide(hasReceivedGiftFragment);
		}
		if (hasPresentedGiftFragment != null) {
			transaction.hide(hasPresentedGiftFragment);
		}
	}

	/**
	 * Replaces the cached fragment that changeFragment and hideFragments use, so a fragment bound
	 * before its tab is first chosen is shown rather than a new one being added.
	 */
	public void bindSendGiftFragment(SendGiftFragment sendGiftFragment) {
		this.sendGiftFragment = sendGiftFragment;
	}

	public void bindHasReceivedGiftFragment(HasReceivedGiftFragment hasReceivedGiftFragment) {
		this.hasReceivedGiftFragment = hasReceivedGiftFragment;
	}

	public void bindHasPresentedGiftFragment(HasPresentedGiftFragment hasPresentedGiftFragment) {
		this.hasPresentedGiftFragment = hasPresentedGiftFragment;
	}

	@Override
	protected void onDestroy() {
		// Cleared before teardown, if this is still the current instance, so isInstanciated()
		// returns false from here on.
		if (instance == this) {
			instance = null;
		}

		super.onDestroy();
	}

}
