/*
 * Shows the gift panel during a call, with three tabs: send, received and presented. Each tab is a
 * fragment created on first use inside gift_container. changeFragment hides every existing
 * fragment, then adds or shows the chosen one and recolours the tab labels. The panel opens on the
 * received tab when the intent reports unread gifts. A static instance lets the call screen close
 * it, and fragments can register themselves through the bind methods.
 */
package com.melrarel.ui.cacall.video;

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

@SuppressLint("ResourceAsColor") 
public class VideoCallGiftActivity extends FragmentActivity  implements View.OnClickListener{
	
	/**
	 * Tab indexes passed to changeFragment. Only SEND_GIFT is visible outside the class.
	 */
	public final int SEND_GIFT = 1;
	private final int HASRECEIVED_GIFT = 2;
	private final int HASPRESENTED_GIFT = 3;
	
	/**
	 * Set in onCreate and cleared in onDestroy. The call activity uses it to finish this panel
	 * when the call ends.
	 */
	private static VideoCallGiftActivity instance;
	
	private TextView sendGift_textView;
	private TextView hasReceived_textView;
	private TextView hasPresented_textView;
	private ImageView gift_close;
	
	 /**实例化碎片*/
    private SendGiftFragment sendGiftFragment;
    private HasReceivedGiftFragment hasReceivedGiftFragment;
    private HasPresentedGiftFragment hasPresentedGiftFragment;
    
	/**
	 * The call ID comes from the intent and the member ID from the logged-in member. Both stay
	 * public alongside messageDao and mQueue.
	 */
	public String callID = "" ;
	public String memberID = "" ;
	
	public MessageDao messageDao;
	public com.android.volley.RequestQueue mQueue;
	
	public static VideoCallGiftActivity instance() {
		return instance;
	}
	
	public static boolean isInstanciated() {
		return instance != null;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;	
		setContentView(R.layout.calling_gift_video_activity_layout);
		mQueue = RequestManager.getInstance(this).getRequestQueue();
		messageDao = MessageDao.getInstance(this);
		callID = getIntent().getStringExtra("callID");//通话ID
		// A missing extra defaults to 0, so the panel opens on the send tab.
		int giftMsgNoReadCount = getIntent().getIntExtra("giftMsgNoReadCount", 0);

		try{
			// A missing logged-in member throws here, and memberID stays empty.
			memberID = MyApplication.loginMember.memberID;
		}catch(Exception e){}
		// Must run before changeFragment, which sets the selection and colour of these labels.
		initWidget();
		if(giftMsgNoReadCount > 0){
			changeFragment(HASRECEIVED_GIFT);
		}else{
			changeFragment(SEND_GIFT);
		}
		
	}
	
	private void initWidget(){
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
		// Each tab label switches fragments, and the close icon finishes the panel.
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
		default:
			break;
		}
	}
	/**切换不同的碎片显示*/
	@SuppressWarnings("deprecation")
	public void changeFragment(int index) {
        // Hiding every existing fragment first leaves only the chosen tab visible after the
        // commit.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        hideFragments(transaction);
        
        if (index == SEND_GIFT) {//显示送礼物
            // The first visit adds a new fragment, and later visits show the same instance, so its
            // state survives tab switches.
            if (sendGiftFragment == null) {
            	sendGiftFragment =new SendGiftFragment();
                transaction.add(R.id.gift_container,sendGiftFragment);
            } else {
                transaction.show(sendGiftFragment);
            }
            // The selected tab is marked selected with black text, and the other two get white
            // text.
            sendGift_textView.setSelected(true);
            sendGift_textView.setTextColor(getResources().getColor(R.color.black));
            hasReceived_textView.setSelected(false);
            hasReceived_textView.setTextColor(getResources().getColor(R.color.white));
            hasPresented_textView.setSelected(false);
            hasPresented_textView.setTextColor(getResources().getColor(R.color.white));
        }else if (index == HASRECEIVED_GIFT) {//显示收到的
            if (hasReceivedGiftFragment == null) {
            	hasReceivedGiftFragment=new HasReceivedGiftFragment();
                transaction.add(R.id.gift_container,hasReceivedGiftFragment);
            } else {
                transaction.show(hasReceivedGiftFragment);
            }
            sendGift_textView.setSelected(false);
            sendGift_textView.setTextColor(getResources().getColor(R.color.white));
            hasReceived_textView.setSelected(true);
            hasReceived_textView.setTextColor(getResources().getColor(R.color.black));
            hasPresented_textView.setSelected(false);
            hasPresented_textView.setTextColor(getResources().getColor(R.color.white));
        } else if ( index == HASPRESENTED_GIFT) {//显示赠送的
            if (hasPresentedGiftFragment == null) {
            	hasPresentedGiftFragment = new HasPresentedGiftFragment();
                transaction.add(R.id.gift_container,hasPresentedGiftFragment);
            }else{
            	transaction.show(hasPresentedGiftFragment);
            }
            sendGift_textView.setSelected(false);
            sendGift_textView.setTextColor(getResources().getColor(R.color.white));
            hasReceived_textView.setSelected(false);
            hasReceived_textView.setTextColor(getResources().getColor(R.color.white));
            hasPresented_textView.setSelected(true);
            hasPresented_textView.setTextColor(getResources().getColor(R.color.black));
        }
        // An index that matches no tab still commits, leaving every fragment hidden.
        transaction.commit();
    }
	
	/**隐藏所有碎片*/
	private void hideFragments(FragmentTransaction transaction) {
		//隐藏所有碎片
        if (sendGiftFragment != null) {
            // Only fragments that already exist are hidden.
            transaction.hide(sendGiftFragment);
        }
        
        if (hasReceivedGiftFragment != null) {
            transaction.hide(hasReceivedGiftFragment);
        }
        if (hasPresentedGiftFragment != null) {
            transaction.hide(hasPresentedGiftFragment);
        }
    }
	/**绑定SendGiftFragment*/
	public void bindSendGiftFragment(SendGiftFragment sendGiftFragment){
		// A fragment registered here before its tab is chosen is shown instead of a new one being
		// added.
		this.sendGiftFragment = sendGiftFragment;
	}
	
	/**绑定HasReceivedGiftFragment*/
	public void bindHasReceivedGiftFragment(HasReceivedGiftFragment hasReceivedGiftFragment){
		this.hasReceivedGiftFragment = hasReceivedGiftFragment;
	}
	
	/**绑定HasPresentedGiftFragment*/
	public void bindHasPresentedGiftFragment(HasPresentedGiftFragment hasPresentedGiftFragment){
		this.hasPresentedGiftFragment = hasPresentedGiftFragment;
	}
	
	@Override
	protected void onDestroy() {
		// Clears the static reference so isInstanciated reports false once the panel is gone.
		instance = null;
		super.onDestroy();
	}
}
