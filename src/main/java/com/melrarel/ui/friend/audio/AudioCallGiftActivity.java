/*
 * Hosts a gift window during a voice or video call, switching among three fragments (send gift,
 * gifts received, gifts given) inside one container. onCreate publishes this activity through a
 * static instance and exposes the request queue, message DAO, call ID and member ID as public
 * fields. It opens on the received tab when the Intent reports unread gift messages, and on the
 * send tab otherwise. Tab clicks call changeFragment, which hides every fragment already created,
 * adds or shows the chosen one in a single transaction, and restyles the tab labels.
 */
package com.melrarel.ui.friend.audio;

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

import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.db.dao.MessageDao;
import com.ixdarix.knowchat.network.RequestManager;

/**
 * 语音视频中的打赏窗口
 */
@SuppressLint("ResourceAsColor")
public class AudioCallGiftActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Points at the most recently created instance until onDestroy clears it, so isInstanciated
	 * tells whether one is currently alive.
	 */
	private static AudioCallGiftActivity instance;
	public static AudioCallGiftActivity instance() {
		return instance;
	}
	public static boolean isInstanciated() {
		return instance != null;
	}


	private TextView sendGift_textView,hasReceived_textView,hasPresented_textView;
	private ImageView gift_close;

	/**
	 * These are the tab codes accepted by changeFragment. SEND_GIFT is public, so callers outside
	 * this class can switch to the send tab.
	 */
	public final int SEND_GIFT = 1;
	private final int HASRECEIVED_GIFT = 2;
	private final int HASPRESENTED_GIFT = 3;

	public com.android.volley.RequestQueue mQueue;
	public MessageDao messageDao;

	private SendGiftFragment sendGiftFragment;
	private HasReceivedGiftFragment hasReceivedGiftFragment;
	private HasPresentedGiftFragment hasPresentedGiftFragment;

	/**
	 * 当前主叫ID
	 */
	public String callID = "";

	/**
	 * 当前登陆用户会员ID
	 */
	public String memberID = "";


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Set before any fragment transaction, so instance() already returns this activity by the
		// time the first fragment is attached.
		instance = this;
		setContentView(R.layout.calling_gift_audio_activity_layout);

		mQueue = RequestManager.getInstance(this).getRequestQueue();
        messageDao = MessageDao.getInstance(this);

		callID = getIntent().getStringExtra("callID");
		// A count above zero, for example 3 unread gift messages, opens the received tab. A
		// missing extra defaults to 0 and opens the send tab.
		int giftMsgNoReadCount = getIntent().getIntExtra("giftMsgNoReadCount",0);
		// With no logged-in member the field access throws, the exception is swallowed, and
		// memberID stays empty.
		try{
			memberID = MyApplication.loginMember.memberID;
		}catch(Exception e){}

		// The widgets must exist before changeFragment runs, because it sets their selected state
		// and text colour.
		initWidget();

		if(giftMsgNoReadCount > 0){
			changeFragment(HASRECEIVED_GIFT);
		}else{
			changeFragment(SEND_GIFT);
		}
	}

	private void initWidget() {
		sendGift_textView = (TextView)findViewById(R.id.sendGift_textView);
		hasReceived_textView = (TextView)findViewById(R.id.hasReceived_textView);
		hasPresented_textView = (TextView)findViewById(R.id.hasPresented_textView);

		gift_close = (ImageView)findViewById(R.id.gift_close);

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
		// Umeng analytics session timing, paired with MobclickAgent.onPause below.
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
		case R.id.sendGift_textView:
			changeFragment(SEND_GIFT);
			break;
		case R.id.hasReceived_textView:
			changeFragment(HASRECEIVED_GIFT);
			break;
		case R.id.hasPresented_textView:
			changeFragment(HASPRESENTED_GIFT);
			break;

		case R.id.gift_close:
			finish();
			break;
		}
	}


	public void changeFragment(int fragtype) {
		// Hiding and then adding or showing in one transaction means only the chosen fragment is
		// visible after commit.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		hideFragments(transaction);
		if (fragtype == SEND_GIFT) {
			// The first visit creates and adds the fragment, and later visits just show the kept
			// instance with its state intact.
			if (sendGiftFragment == null) {
				sendGiftFragment = new SendGiftFragment();
				transaction.add(R.id.gift_container, sendGiftFragment);
			} else {
				transaction.show(sendGiftFragment);
			}
			// The selected tab gets black text and the other two get white, and each branch
			// repeats this pattern.
			sendGift_textView.setSelected(true);
			sendGift_textView.setTextColor(getResources().getColor(R.color.black));
			hasReceived_textView.setSelected(false);
			hasReceived_textView.setTextColor(getResources().getColor(R.color.white));
			hasPresented_textView.setSelected(false);
			hasPresented_textView.setTextColor(getResources().getColor(R.color.white));

		}  else if (fragtype == HASRECEIVED_GIFT) {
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

		}  else if (fragtype == HASPRESENTED_GIFT) {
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

		// A fragtype outside 1 to 3 still commits, leaving every fragment hidden and the tab
		// styles unchanged.
		transaction.commit();
	}


	private void hideFragments(FragmentTransaction fragmentTransaction) {
		if (sendGiftFragment != null) {
			fragmentTransaction.hide(sendGiftFragment);
		}
		if (hasReceivedGiftFragment != null) {
			fragmentTransaction.hide(hasReceivedGiftFragment);
		}
		if (hasPresentedGiftFragment != null) {
			fragmentTransaction.hide(hasPresentedGiftFragment);
		}

	}

	/**
	 * Storing a fragment here makes changeFragment show that instance instead of creating and
	 * adding another one.
	 */
	public void bindSendGiftFragment(SendGiftFragment sendGiftFragment){
		this.sendGiftFragment = sendGiftFragment;
	}

	public void bindHasReceivedGiftFragment(HasReceivedGiftFragment hasReceiveGiftFragment){
		this.hasReceivedGiftFragment = hasReceiveGiftFragment;
	}

	public void bindHasPresentedGiftFragment(HasPresentedGiftFragment hasPresentedGiftFragment){
		this.hasPresentedGiftFragment = hasPresentedGiftFragment;
	}


	@Override
	protected void onDestroy() {
		// Cleared only while it still points here, because a newer instance may already have
		// replaced it in its own onCreate.
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

}
