/*
 * Drives the caller's side of a voice call from dialing to hang-up. onCreate makes a new
 * upper-case hex call ID, publishes it in CallState, shows the dial fragment, starts the looping
 * dial tone and registers a Linphone listener when a core exists. buildAudioCall records each call
 * stage in the local database and posts a CallPack2 to the friend or provider endpoint chosen by
 * fromType; handBuildCallToPack and handCallTollToPack parse the server's replies. During a call,
 * receiveMessage updates gift and photo counters and the calling fragment, and outgoing gifts and
 * photos are sent once picker activities return. The flags isCallTalking, isCallEnd,
 * isDialerCancle and isNeedCallReset decide what onStop, onPause and onDestroy do about the
 * notification, read counts, call termination and the server reset.
 */
package com.melrarel.ui.friend.audio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.google.code.microlog4android.config.PropertyConfigurator;
import com.melrarel.LinphoneManager;
import com.melrarel.notification.NotificationHelper;
import com.melrarel.ui.BalanceDialog;
import com.melrarel.ui.friend.FriendDialerFinishActivity;
import com.melrarel.ui.friend.ProvideDialerFinishActivity;
import com.melrarel.ui.friend.SendMessageTask;
import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.message.FriendChatActivity;
import com.ixdarix.knowchat.db.dao.MessageDao;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.CallPack2;
import com.ixdarix.knowchat.entity.CallRecord;
import com.ixdarix.knowchat.entity.CallRefundEvaluatePack;
import com.ixdarix.knowchat.entity.ChatCommentPack;
import com.ixdarix.knowchat.entity.Gift;
import com.ixdarix.knowchat.entity.GiftReceive;
import com.ixdarix.knowchat.entity.GiftSendPack;
import com.ixdarix.knowchat.entity.ImageUploadPack;
import com.ixdarix.knowchat.entity.KnowCallInfo;
import com.ixdarix.knowchat.entity.KnowMessage;
import com.ixdarix.knowchat.entity.KnowMessageHome;
import com.ixdarix.knowchat.entity.MemberStatusPack;
import com.ixdarix.knowchat.entity.MessageBody;
import com.ixdarix.knowchat.entity.MessageSendPack;
import com.ixdarix.knowchat.entity.MessageType;
import com.ixdarix.knowchat.entity.MessageType.GiftMessageType;
import com.ixdarix.knowchat.entity.ReportPack;
import com.ixdarix.knowchat.call.CallState;
import com.ixdarix.knowchat.utils.DateUtil;
import com.ixdarix.knowchat.utils.ImageUtil;
import com.ixdarix.knowchat.utils.MessageBodyParser;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.view.AlertDialogBuilder;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;
import org.linphone.mediastream.Log;
import org.linphone.mediastream.video.capture.hwconf.Hacks;

/**
 * 语音拨号界面
 *
 */
@SuppressLint({"NewApi","HandlerLeak"})
public class AudioDialActivity extends FragmentActivity {
	// Set in onCreate only after the intent checks pass, and cleared first thing in onDestroy, so
	// instance() returns null both before setup and during teardown.
	static AudioDialActivity instance;
	private NotificationManager nManager;
	public Bitmap callBg_bitmap;
	
	// Shared file logger; onCreate configures it through PropertyConfigurator before any
	// call-stage debug lines are written.
	static final Logger microLogger = LoggerFactory.getLogger();
	
	// Request codes that onActivityResult uses to tell the gift picker, the photo picker and the
	// paid-photo viewer apart.
	public final int GIfT_REQUESTCODE = 4100;
	public final int PIC_REQUESTCODE = 4101;
	public final int PIC_HASREAD_REQUESTCODE = 4102;
	public final int CALL_TIME_COUNT = 65537;
	
	// Running call-time counter; callEnd copies it into the refundStatus field of the summary it
	// passes on.
	public int callTimeCount = 0;//通话时间计数器
	// Per-unit price parsed from callInfo.price in onCreate.
	public int callPrice = 0;//分单价
	// Accumulated call cost; callEnd opens a finish screen only when this is above zero and the
	// call was connected.
	public int sumCosts = 0;
	// Either "FRIEND" or "PROVIDE", fixed in onCreate from whether callInfo.chatId is blank, and
	// used to choose the server endpoints and the role string ("FA" or "PA") for every call pack.
	public String fromType = "";//来源类型
	// 32-character upper-case hex string from a UUID with its hyphens removed; it is sent with
	// every call pack and matched against the call ID in incoming message bodies.
	public String callID = "";//通话ID
	// Local call record created at the DialWaiting stage; the later stages update this same
	// object, so they depend on DialWaiting having run first.
	CallRecord kcMain;
	public KnowCallInfo callInfo;
	public RequestQueue mQueue;	
	
	private AudioManager mAudioManager;
	private LinphoneCoreListenerBase mListener;
	MediaPlayer mRingerPlayer;
	MessageDao messageDao;
	
	AlertDialogBuilder commentDialog,incivilizationDialog;
	
	
	boolean isCallTalking = false;//是否进入通话
	public boolean isDialerCancle = false;//是否拨号者主动取消
	public boolean isCallEnd = false;//是否通话结束
	public boolean isPickTimeout = false;//是否拨号超时 接听超时
	// Set only when the server accepts DialWaiting; onDestroy then posts a CallReset pack to the
	// matching endpoint.
	public boolean isNeedCallReset = false;
	boolean isReadingPaidPic = false;//阅读付费照片
	int sCount = 0;
	int successTollCount = 0;
	boolean balanceInsufficient = false;
	// Estimated remaining balance: the server balance at DialWaiting minus unsettled local costs,
	// then reduced by each gift sent and each paid photo opened.
	String chargeInitTime = "";
	int sumAccountBalanceTotal = 0;
	
	Animation animKeep;
	AudioDialFragment audioDialFragment;
	AudioCallingFragment audioCallingFragment;
	
	// Message codes for mHandler; DIAL_NOTIFICATION is also the ID of the status-bar notification
	// posted in onStop and cancelled in onResume and onDestroy.
	private final int DIAL_COUNT_TIME1 = 4097;
	private final int DIAL_NOTIFICATION = 4099;

	// Static access for other components; it is null whenever no dial screen is alive.
	public static AudioDialActivity instance() {
		return instance;
	}

	public static boolean isInstanciated() {
		return instance != null;
	}
	
	// Decodes the call background as RGB_565, which uses 2 bytes per pixel instead of 4 for
	// ARGB_8888. Any failure leaves callBg_bitmap null, so readers must null-check it. onDestroy
	// recycles it.
	private void initCallBg(){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream is;
		try {
			is = this.getResources().openRawResource(R.drawable.call_bg);
			callBg_bitmap = BitmapFactory.decodeStream(is, null, options);
			is.close();
		} catch (Exception e) {
			callBg_bitmap = null;
		}
	}

	// Created when the activity is constructed, so it is bound to the main thread;
	// displayCustomToast and delayedFinish post to it so that UI work runs there.
	public Handler mHandler = new CallHandler(this);
	public Timer timer;
	TimerTask timerTask;
	
	Runnable countRun = new CallTimeRunnable(this);

	//礼物数量
	public int giftMsgSumCount = 0;
	// Gifts received during this call that have not been opened; giftMsgSumCount minus this value
	// gives the gifts already seen, which onPause counts as read.
	public int giftMsgNoReadCount = 0;
	
	//照片数量
	public int picMsgSumCount = 0;
	//照片查阅数量
	public int picMsgHasReadCount = 0;
	/**
	 * 照片数据集
	 */
	public List<KnowMessage> picMsgList = new ArrayList<KnowMessage>();
	/**
	 * page数据集
	 */
	public Map<Integer, List<KnowMessage>> picMsgMap = new HashMap<Integer, List<KnowMessage>>();
	
	// Listener for gift-layout animations.
	Animation.AnimationListener giftAnimationListener = new GiftAnimationListener(this);

	// Any run that recreates the activity from saved state, or that lacks extras or a callInfo
	// parcel, finishes at once without setting instance or starting a call, so later code can
	// assume callInfo is non-null.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (savedInstanceState != null){
			finish();
		}else{
			if(getIntent().getExtras() == null){
				finish();
			}else{
				PropertyConfigurator.getConfigurator(this).configure();
				final Window win = getWindow();
				// Keeps the screen on and lets the dial screen show above the lock screen for the
				// whole call.
				win.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON | WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED);
				
				setContentView(R.layout.friendaudio_dial_fragment_layout);
				
				// Must be assigned before startDialRingtone below, which passes instance as the
				// Context to MediaPlayer.create.
				instance = this;
				messageDao = MessageDao.getInstance(this);
				nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
				mAudioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
				mQueue = RequestManager.getInstance(this).getRequestQueue();
				callID = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
				// Status "0" marks that a call is being dialed; callEnd, pickerReject and the
				// failure branches reset both fields to empty strings.
				CallState.dialCallId = callID;
				CallState.status = "0";
				
				callInfo = (KnowCallInfo) getIntent().getExtras().getParcelable("callInfo");
				
				if(callInfo == null){
					finish();
				}else{
					callPrice = NumberParser.toInt(callInfo.price);
					if(StringUtils.isBlank(callInfo.chatId)){
						fromType = "FRIEND";
					}else{
						fromType = "PROVIDE";
					}
					
					//获取通话背景图片
					initCallBg();
					
					audioDialFragment = new AudioDialFragment();
					// commitAllowingStateLoss lets the fragment be added even if state has already
					// been saved.
					getSupportFragmentManager().beginTransaction().add(R.id.friendaudio_dialer_container, audioDialFragment).commitAllowingStateLoss();
					
					// Starts the repeating call-time runnable on the main-thread handler;
					// onDestroy removes all pending callbacks.
					mHandler.post(countRun);
					startDialRingtone();//开始播放拨号音
					
					mListener = new LinphoneCallListener(this);
					LinphoneCore lc = LinphoneManager.getCoreOrNull();
					if(lc != null){
						// The listener is only attached when a Linphone core exists; onDestroy
						// removes it the same way.
						lc.addListener(mListener);
					}
				}
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		LinphoneManager.onActivityResume(this);
		
		// 4099 equals DIAL_NOTIFICATION, so returning to the screen removes the "dialing or
		// talking" notification posted in onStop.
		nManager.cancel(4099);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

	@Override
	protected void onPause() {
		LinphoneManager.onActivityPause(this);
		
		// After the call ends, marks this contact's messages as read: gifts already seen plus
		// photos opened. For example, 5 gifts with 2 unseen and 1 photo opened gives 3 + 1 = 4.
		// The count is floored at 0, and any database error is ignored.
		if(isCallEnd){
			try {
				int giftMsgcount = giftMsgSumCount - giftMsgNoReadCount;
				int imgReceiveMsgCount = picMsgHasReadCount;
				int oldmsgcount = giftMsgcount + imgReceiveMsgCount;
				oldmsgcount = (oldmsgcount < 0) ? 0 : oldmsgcount;
				messageDao.updateReadCount(oldmsgcount, callInfo.pickerId);
			} catch (Exception e) {}
		}
		
		super.onPause();
		MobclickAgent.onPause(this);
	}
	
	
	@Override
	protected void onStop() {
		// 拨号中或通话中压后台处理  压到后台 通话中更新通知栏菜单状态
		if(!isDialerCancle && !isCallEnd){
			int ICON = android.R.drawable.ic_media_play;
			Bitmap LargeICON = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
			String CONTENT_TITLE = "正在拨打中...";
			if(isCallTalking){
				CONTENT_TITLE = "正在语音通话中...";
			}
			String CONTENT_TEXT = callInfo.pickerName;

			Intent contentIntent = new Intent(this,
					AudioDialActivity.class);
			PendingIntent pendIntent = PendingIntent.getActivity(this, 0,
					contentIntent, PendingIntent.FLAG_UPDATE_CURRENT);

			Notification mNotify = NotificationHelper.createNotification(getApplicationContext(), "语音通话", CONTENT_TITLE, ICON,
					LargeICON, CONTENT_TEXT, pendIntent);
			mNotify.tickerText = CONTENT_TITLE;
			
        	nManager.notify(DIAL_NOTIFICATION, mNotify);
		}
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// Cleared first so that callers of instance() stop reaching this activity while it is torn
		// down.
		instance = null;
		
		// Drops every pending message and runnable, including the call-time runnable and any
		// delayed finish.
		mHandler.removeCallbacksAndMessages(null);
		
		// 清空记时器资源
		if(timer != null){
			timer.cancel();
		}
		
		LinphoneCore lc = LinphoneManager.getCoreOrNull();
		if(lc != null){
			lc.removeListener(mListener);
		}
		
		//清除通知栏
		if (nManager != null){
    		nManager.cancel(DIAL_NOTIFICATION);
    	}
		
		//通话中挂断
		if(isCallTalking && lc != null){
			final LinphoneCall call = lc.getCurrentCall();
			if (call != null) {
				lc.terminateCall(call);
			}else if (lc.isInConference()) {
				lc.terminateConference();
			}else {
				lc.terminateAllCalls();//终止所有拨号或通话
			}
		}
		
		//通话锁资源
		if(isNeedCallReset){
			if(StringUtils.isEqual(fromType, "PROVIDE")){
				CallPack2 cPack2 = new CallPack2(callID, "CallReset", callInfo.dialerId, callInfo.pickerId, "PA", callInfo.chatId);
				provideChatCallReset(cPack2);
			}else{
				CallPack2 cPack2 = new CallPack2(callID, "CallReset", callInfo.dialerId, callInfo.pickerId, "FA", "");
				friendCallReset(cPack2);
			}
		}
		
		//释放本地礼物窗口
		if(AudioCallGiftActivity.isInstanciated()){
			final AudioCallGiftActivity audioCallGiftActivity = AudioCallGiftActivity.instance();
			audioCallGiftActivity.finish();
		}
		
		//释放拨号音拨号资源ring
		stopRinging();
		
		//设置status为Idle
		setMemberIdle();
		
		// Recycles the background only if it was not already recycled, and clears the field so
		// that no one uses a recycled bitmap.
		if(callBg_bitmap != null){
			if(!callBg_bitmap.isRecycled()){
				callBg_bitmap.recycle();
				callBg_bitmap = null;
			}
		}
		
		super.onDestroy();
		
		System.gc();
	}
	
	/**
	 * 接收礼物消息即时处理 和 刷新UI
	 * @param kMessage
	 */
	public void receiveMessage(KnowMessage kMessage){
		String type = kMessage.messageType;
		
		MessageBody body = MessageBodyParser.parse(kMessage.messageBody);
		if (body != null && callID.equals(body.callId)) {
			
			if (GiftMessageType.GIFT.equals(type)){
				giftMsgSumCount ++;
				giftMsgNoReadCount ++;
				if(audioCallingFragment != null){
					
					audioCallingFragment.giftLayout.startAnimation(animKeep);
					// Builds the drawable name from the gift ID; if no such resource exists,
					// getIdentifier returns 0.
					String resources_name = "ic_chat_gift_" + body.giftId +"_0";
					int imageId = getResources().getIdentifier(resources_name, "drawable", getPackageName());
					audioCallingFragment.giftImage.setImageResource(imageId);
					String sendTime = "";
					int price = 0;
					try {
						price = Integer.parseInt(body.giftPrice);
						// For a send time laid out as "yyyy-MM-dd HH:mm:ss", characters 11 to 16
						// are "HH:mm". A non-numeric price or a shorter time string is caught,
						// leaving price 0 or an empty time.
						sendTime = kMessage.sendTime.substring(11, 16);
					} catch (Exception e) {}
					
					// Shows 60% of the gift price rounded half up: a price of 15 shows "+9", and 7
					// shows "+4" (4.2 rounds down).
					audioCallingFragment.giftPriceText.setText("+"+new BigDecimal(price*0.6).setScale(0,BigDecimal.ROUND_HALF_UP)+"聊币");
					audioCallingFragment.giftDescText.setText("TA送给您"+body.giftName+"("+sendTime+")");
					audioCallingFragment.giftCountText.setVisibility(View.VISIBLE);
					audioCallingFragment.giftCountText.setText(giftMsgNoReadCount+"");
				}
			}else if (GiftMessageType.CUSTOM_GIFT.equals(type)){
				giftMsgSumCount ++;
				giftMsgNoReadCount ++;
				if(audioCallingFragment != null){
					audioCallingFragment.giftLayout.startAnimation(animKeep);
					String resources_name = "ic_chat_gift_" + body.giftId +"_0";
					int imageId = getResources().getIdentifier(resources_name, "drawable", getPackageName());
					audioCallingFragment.giftImage.setImageResource(imageId);
					String priceString = "";
					String sendTime = "";
					String giftName = "";
					try {
						sendTime = kMessage.sendTime.substring(11, 16);
						// Custom gifts take their display name from the application's gift map.
						// The coin amount comes straight from the message body instead of the 60%
						// rule used above.
						Map<String,GiftReceive> giftsMap = ((MyApplication)getApplicationContext()).getGiftMap();
						GiftReceive gr = giftsMap.get(body.giftId);
						if(gr != null && gr.giftName != null){
							giftName = gr.giftName;
						}
					} catch (Exception e) {}
					
					priceString = "+"+body.giftCoins+"聊币";
					audioCallingFragment.giftPriceText.setText(priceString);
					audioCallingFragment.giftDescText.setText("TA送给您"+giftName+"("+sendTime+")");
					audioCallingFragment.giftCountText.setVisibility(View.VISIBLE);
					audioCallingFragment.giftCountText.setText(giftMsgNoReadCount+"");
				}
			}else if (GiftMessageType.IMAGE.equals(type) || GiftMessageType.PAID_IMAGE.equals(type)){//接收照片
				picMsgSumCount ++;
				picMsgList.add(kMessage);
				
				refershPicMsgData();
				
				audioCallingFragment.giftLayout.setVisibility(View.GONE);
				audioCallingFragment.picLayout.setVisibility(View.VISIBLE);
			}
		}
	}
	
	// Sorts the photos with PicTimeComparator and splits them into pages of three. For example, 7
	// photos give 7/3 = 2 with remainder 1, so 3 pages holding items 0–2, 3–5 and 6. Fewer than
	// three photos put the list itself on page 0. The pager then gets a fresh adapter and jumps to
	// the first page, so it needs a bound calling fragment.
	public synchronized void refershPicMsgData(){
		if (picMsgList != null && picMsgList.size() != 0){
			Collections.sort(picMsgList, new PicTimeComparator(AudioDialActivity.this));
			picMsgMap.clear();
			
			// True for one or two photos, since an empty list was handled above.
			if(picMsgList.size() / 3 == 0){
				picMsgMap.put(0, picMsgList);
			}else{
				int size = picMsgList.size() / 3;
				int others = picMsgList.size() % 3;
				if(others > 0){
					size++;
				}
				for (int i = 0; i < size; i++) {
					List<KnowMessage> temppicList = new ArrayList<KnowMessage>();
					// The final page stops early at the end of the list, so only the last page can
					// hold fewer than three.
					for (int j = i * 3; j < (i + 1) * 3; j++) {
						if(j < picMsgList.size()){
							temppicList.add(picMsgList.get(j));
						}else{
							break;
						}
					}
					picMsgMap.put(i, temppicList);
				}
			}
		}else{
			picMsgMap.clear();
		}
		
		PicPagerAdapter pageadapter = new PicPagerAdapter(getSupportFragmentManager(),picMsgMap,messageDao,mQueue);
		audioCallingFragment.picPager.setAdapter(pageadapter);
		audioCallingFragment.picIndicator.setViewPager(audioCallingFragment.picPager);
		audioCallingFragment.picIndicator.notifyDataSetChanged();
		audioCallingFragment.picIndicator.onPageSelected(0);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled picker returns no data, and nothing happens.
		if(data == null){
			return;
		}
		
		if (requestCode == GIfT_REQUESTCODE) {
			Gift gift_temp = data.getParcelableExtra("gift");
			sendTransmittingGift(gift_temp);
			
			// Deducts the gift price from the local balance estimate right after the send is
			// started.
			sumAccountBalanceTotal = sumAccountBalanceTotal - NumberParser.toInt(gift_temp.price);
		}else if (requestCode == PIC_REQUESTCODE) {
			String imgFilePath = data.getStringExtra("imgpath");
			//判断文件是否存在
			File file =  new File(imgFilePath);
            // The path comes from the picker, so the file is checked before any compression is
            // tried.
            if(!file.exists()){
            	ToastUtils.show(AudioDialActivity.this, getResources().getString(R.string.picture_not_exsite));
            }else{
            	String paidType_temp = data.getStringExtra("paidtype");
            	String paidPrice_temp = data.getStringExtra("price");
            	prepareImageMessage(imgFilePath,paidType_temp,paidPrice_temp);
            }
		}else if (requestCode == PIC_HASREAD_REQUESTCODE) {
			String imgMsgId = data.getStringExtra("messageID");
			String paidType_temp = data.getStringExtra("paidtype");
			String paidPrice_temp = data.getStringExtra("imagePrice");
			if(!StringUtils.isEmpty(imgMsgId)){
				sumAccountBalanceTotal = sumAccountBalanceTotal - NumberParser.toInt(paidPrice_temp);
				// Counts one more opened photo, but never more than the number received.
				picMsgHasReadCount = (picMsgHasReadCount == picMsgSumCount)?picMsgSumCount:picMsgHasReadCount+1;
				// Paid type "20" asks for a rating before anything else happens. Any other type
				// marks the matching message with state "2" in memory and redraws the pager.
				if("20".equals(paidType_temp)){//评论弹窗
					showCommentDialog(imgMsgId);
				}else{//直接更新UI图片查阅
					for (KnowMessage km : picMsgList) {
						if(km.messageId.equals(imgMsgId)){
							km.state = "2";
							break;
						}
					}
					
					refershPicMsgData();
				}
			}
		}
	}
	
    /**
     * 照片好评差评
     * @param messageID
     */
    private void showCommentDialog(final String messageID){
    	// The dialog cannot be cancelled by back or an outside tap, so it closes only through
    	// good, bad or report; the dismiss listener handles what follows.
    	View view = LayoutInflater.from(this).inflate(R.layout.comment_dialog_layout, null);
    	TextView reportTextView = (TextView) view.findViewById(R.id.reportbtn);
    	reportTextView.setOnClickListener(new ReportClickListener(this,messageID));
    	commentDialog = new AlertDialogBuilder(this).builder()
				.setView(view)
				.setNegativeButton("差评", new BadCommentClickListener(this,messageID));
    	commentDialog.setPositiveButton("好评", new GoodCommentClickListener(this,messageID));
    	commentDialog.setOnDismissListener(new CommentDismissListener(this));
    	commentDialog.setCancelable(false);
    	commentDialog.setCanceledOnTouchOutside(false);
    	commentDialog.show();
	}
    
    // Posts a rating for one photo message; the result goes to CommentSuccessListener or
    // CommentErrorListener.
    final void toComent(String messageID, String commentName){
		ChatCommentPack chatCommentPack = new ChatCommentPack(messageID, commentName);
		ApiRequest apiRequest = new ApiRequest(Method.POST, chatCommentPack.getUrl(),
			new CommentSuccessListener(this,commentName,messageID),
			new CommentErrorListener(this));
		
		apiRequest.setBody(chatCommentPack.toXml());
		mQueue.add(apiRequest);
	}
	
	// Reports a message from the called party, sending the caller and picker IDs with the message
	// ID.
	final void toReport(String messageID){
		ReportPack report = new ReportPack(callInfo.dialerId,callInfo.pickerId,"Message",messageID);
		ApiRequest apiRequest = new ApiRequest(Method.POST, report.getUrl(),
				new ReportSuccessListener(this,messageID),
				new ReportErrorListener(this));
			
		apiRequest.setBody(report.toXml());
		mQueue.add(apiRequest);
	}
	
	/**
	 * 准备照片消息 进入异步对话流程
	 * @param imgFilePath 本地文件路径
	 */
	private void prepareImageMessage(String imgFilePath,String paidType,String imagePrice){
		// Compresses the image twice, with arguments 120/200 and 480/800, and saves both. If
		// either saved path is empty, a toast is shown and nothing is sent.
		byte[] imgByte = ImageUtil.compressToBytes(imgFilePath, 120, 200);
		byte[] imgByte2 = ImageUtil.compressToBytes(imgFilePath, 480, 800);
		String bitmapStr1 = ImageUtil.saveImage(imgByte);
		String bitmapStr2 = ImageUtil.saveImage(imgByte2);
	
		if(StringUtils.isEmpty(bitmapStr1) || StringUtils.isEmpty(bitmapStr2)){
			ToastUtils.show(this, "图片保存失败！");
		}else{
			String oid = ImageUtil.getImageKey(bitmapStr1);
			String selfnumber = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
			String sendTime = DateUtil.formatNow(DateUtil.DATE_FORMAT);
			// Paid type "20" first requests an upload slot, and the success listener carries the
			// saved paths, price, message ID and time on to the next step. Type "21" sends at
			// once. Any other value does nothing.
			if("20".equals(paidType)){
				ImageUploadPack ip = new ImageUploadPack(callInfo.dialerId);
				ApiRequest apiRequest = new ApiRequest(Method.POST,ip.getUrl(),
						new ImageUploadSuccessListener(this,bitmapStr1,oid,bitmapStr2,imagePrice,selfnumber,sendTime),
						new ImageUploadErrorListener(this));
					
				apiRequest.setBody(ip.toXml());
				mQueue.add(apiRequest);
			}else if("21".equals(paidType)){//图片消息直接发送 入库  传缩略图和原图
				// The thumbnail entry has the image key appended after "?", and the body carries
				// this call's ID so that receivers can match it.
				String contentMessage = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><KnowCallImage><UrlImage1>" + bitmapStr1+"?"+oid + "</UrlImage1><UrlImage2>"
						+ bitmapStr2 + "</UrlImage2><CallID>"+callID+"</CallID></KnowCallImage>";
				KnowMessage messageBean = new KnowMessage(selfnumber,callInfo.dialerId,callInfo.pickerId,sendTime,"",MessageType.GiftMessageType.IMAGE,contentMessage,"","","","",callID,"","11",
						"","","","");
				// Storage failures are swallowed, so the chat refresh and the network send still
				// happen.
				try {
					messageDao.insertMessage(messageBean);
					KnowMessageHome chatItem = new KnowMessageHome();
					chatItem.addresser = messageBean.receiver;
					chatItem.nickname = callInfo.pickerName;
					chatItem.iconImage = callInfo.pickerPhoto;
					chatItem.messageType = messageBean.messageType;
					chatItem.messageBody = messageBean.messageBody;
					chatItem.sendTime = messageBean.sendTime;
					messageDao.saveMessageHome(chatItem);
				} catch (Exception e) {}
				//向聊天界面追加刷新数据
				if (FriendChatActivity.friendChatActivity != null) {// 判断处于聊天中
					FriendChatActivity.friendChatActivity.refreshUI(messageBean);
				}
				sendMessageByType(MessageType.GiftMessageType.IMAGE, messageBean, bitmapStr1, bitmapStr2);
			}
		}
	}
	
	
	// Starts the gift send with the caller, picker, gift ID, price, the literal type "Video" and
	// the call ID, passing on the picker's name and photo as well.
	private void sendTransmittingGift(Gift gift){
		GiftSendPack gsp = new GiftSendPack(callInfo.dialerId,callInfo.pickerId,gift.giftId+"",gift.price,"Video",callID);
		gsp.send(this,true,callInfo.pickerName,callInfo.pickerPhoto,callID);
	}
	
	/**
	 * 准备礼物消息 进入异步对话流程
	 * @param gift 粗粒度礼物实体
	 */
	private void prepareGiftMessage(Gift gift){
		// Each message gets its own UUID-based ID, made the same way as the call ID.
		String selfnumber = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
		String sendTime = DateUtil.formatNow(DateUtil.DATE_FORMAT);
		String type = MessageType.GiftMessageType.GIFT;
		String contentMessage = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><KnowCallGift><GiftID>" +
				gift.giftId +"</GiftID><GiftName>" + gift.name + "</GiftName><GiftPrice>" + gift.price + "</GiftPrice><CallID>"
				+callID+"</CallID></KnowCallGift>";
		// Stores the gift message and updates the conversation list entry with the picker's name
		// and photo before sending, so the chat shows it even while the send is still pending.
		KnowMessage messageBean = new KnowMessage(selfnumber, callInfo.dialerId, callInfo.pickerId,
				sendTime, "1", type, contentMessage, "", "", "", "",callID,"");
		messageDao.insertMessage(messageBean);
		KnowMessageHome chatItem = new KnowMessageHome();
		chatItem.addresser = messageBean.receiver;
		chatItem.nickname = callInfo.pickerName;
		chatItem.iconImage = callInfo.pickerPhoto;
		chatItem.messageType = messageBean.messageType;
		chatItem.messageBody = messageBean.messageBody;
		chatItem.sendTime = messageBean.sendTime;
		messageDao.saveMessageHome(chatItem);
		
		if (FriendChatActivity.friendChatActivity != null) {// 判断处于聊天中
			FriendChatActivity.friendChatActivity.refreshUI(messageBean);
		}
			
		sendMessageByType(type, messageBean, "", "");
	}
	
	// Runs a SendMessageTask for gift and image types; image types also carry the thumbnail and
	// full-size paths. Any other type is silently ignored.
	final void sendMessageByType(final String type, final KnowMessage messageBean, String url1, String url2) {
		if(MessageType.GiftMessageType.GIFT.equals(type)){
			MessageSendPack msp = new MessageSendPack();
			msp.message =  messageBean;
			msp.memberId = callInfo.dialerId;
			msp.messageType = type;
			SendMessageTask sendMessageTask = new SendMessageTask(this, msp, messageDao, mQueue);
			sendMessageTask.execute();
		}else if(MessageType.GiftMessageType.IMAGE.equals(type) || MessageType.GiftMessageType.PAID_IMAGE.equals(type)){
			MessageSendPack msp = new MessageSendPack();
			msp.urlImage1 = url1;
			msp.urlImage2 = url2;
			msp.memberId = callInfo.dialerId;
			msp.message =  messageBean;
			msp.messageType = type;
			SendMessageTask sendMessageTask = new SendMessageTask(this, msp, messageDao, mQueue);
			sendMessageTask.execute();
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		//按返回键执行的操作  
       if(keyCode == KeyEvent.KEYCODE_BACK) {
       	new android.app.AlertDialog.Builder(AudioDialActivity.this)
           	.setIcon(R.drawable.warn)
           	.setTitle("确定挂断?")
           	.setPositiveButton("确定",new ExitDialogPositiveListener(this)
		           	)
           	.setNegativeButton("取消",new ExitDialogNegativeListener(this)
		           	)
           	.create()
           	.show();
           return true;
        }else{  
            return super.onKeyDown(keyCode, event);  
        } 
	}
	
	// Clears the global call state and builds the end-of-call summary. Its refundStatus field
	// holds the call-time counter and its evaluateScore field holds the total cost. A finish
	// screen opens only if the call was connected and cost more than 0, and the provider flavour
	// also posts a "DialHang" credit event. The "audioCall_end" broadcast and finish() always
	// follow.
	public void callEnd(){
		CallState.dialCallId = "";
		CallState.status = "";
		
		CallRefundEvaluatePack rre = new CallRefundEvaluatePack();
		rre.dialer = callInfo.dialerId;
		rre.picker = callInfo.pickerId;
		rre.pickerNickname = callInfo.pickerName;
		rre.pickerIcon = callInfo.pickerPhoto;
		
		rre.callId = callID;
		rre.chatId = callInfo.chatId;
		rre.refundStatus = callTimeCount;
		rre.evaluateScore = sumCosts;
		
		if(isCallTalking && rre.evaluateScore > 0){
			if(StringUtils.isEqual(fromType, "PROVIDE")){
				provideChatCallModify("DialHang");
				Intent intent = new Intent();
				intent.setClass(this, ProvideDialerFinishActivity.class);
				intent.putExtra("rre", rre);
				startActivity(intent);
			}else{
				Intent intent = new Intent();
				intent.setClass(this, FriendDialerFinishActivity.class);
				intent.putExtra("rre", rre);
				startActivity(intent);
			}
		}
		
		sendBroadcast(new Intent("audioCall_end"));
		
		finish();
	}
	
	
	// Does nothing without callInfo. "DialWaiting" inserts the local record; "CallTalking",
	// "DialHang" and "DialTermination" update that record with a time. Any stage, including
	// unknown ones, is then logged and posted to the server.
	public void buildAudioCall(String pType){
		if(callInfo != null){
			if("DialWaiting".equals(pType)){
				microLogger.debug(DateUtil.formatNow(DateUtil.DATE_FORMAT)+":--------"+callID+"--------");
				kcMain = new CallRecord();
				kcMain.callId = callID;
				kcMain.callerRole = "Dialer";
				kcMain.dialerId = callInfo.dialerId;
				kcMain.pickerId = callInfo.pickerId;
				kcMain.callStatus = "DialWaiting";
				kcMain.updateTime = DateUtil.formatNow("yyyy-MM-dd HH:mm:ss");
				messageDao.insertCallRecord(kcMain);
			}else if("CallTalking".equals(pType)){//接通时间记录
				String callingTime = DateUtil.formatNow("yyyy-MM-dd HH:mm:ss");
				kcMain.talkTime = callingTime;
				kcMain.callStatus = "CallTalking";
				kcMain.updateTime = callingTime;
				messageDao.updateCallTalking(kcMain);
			}else if("DialHang".equals(pType)){//挂断时间记录
				String hangTime = DateUtil.formatNow("yyyy-MM-dd HH:mm:ss");
				kcMain.endTime = hangTime;
				kcMain.callStatus = "DialHang";
				kcMain.updateTime = hangTime;
				messageDao.updateCallEnd(kcMain);
			}else if("DialTermination".equals(pType)){
				String hangTime = DateUtil.formatNow("yyyy-MM-dd HH:mm:ss");
				kcMain.endTime = hangTime;
				kcMain.callStatus = "DialTermination";
				kcMain.updateTime = hangTime;
				messageDao.updateCallEnd(kcMain);
			}
			
			microLogger.debug(DateUtil.formatNow(DateUtil.DATE_FORMAT)+":----"+pType+"----");
			if(StringUtils.isEqual(fromType, "FRIEND")){
				CallPack2 cPack2 = new CallPack2(callID, pType, callInfo.dialerId, callInfo.pickerId, "FA", "");
				friendCall(cPack2);
			}else{
				CallPack2 cPack2 = new CallPack2(callID, pType, callInfo.dialerId, callInfo.pickerId, "PA", callInfo.chatId);
				provideChatCall(cPack2);
			}
		}
	}
	
	// Posts a call stage to the provider call endpoint; the success listener gets the sent pack so
	// it can tell which stage the reply belongs to.
	public void provideChatCall(final CallPack2 cPack2){
		ApiRequest apiRequest = new ApiRequest(Method.POST, cPack2.getProvideCallUrl(),
				new ProvideCallSuccessListener(AudioDialActivity.this,cPack2),
				new ProvideCallErrorListener(AudioDialActivity.this));
			
		apiRequest.setBody(cPack2.toXml(cPack2));
		mQueue.add(apiRequest);
	}
	
	// Posts a billing event for a provider call. handCallTollToPack is the parser for these
	// replies.
	public void provideChatCallToll(final CallPack2 cPack2){
		ApiRequest apiRequest = new ApiRequest(Method.POST, cPack2.getProvideTollUrl(),
				new TollSuccessListener(AudioDialActivity.this),new TollErrorListener(AudioDialActivity.this));
		
		microLogger.debug(DateUtil.formatNow(DateUtil.DATE_FORMAT)+":计费--"+cPack2.event+"--");
		apiRequest.setBody(cPack2.toXml(cPack2));
		mQueue.add(apiRequest);
		
	}
	
	// Asks the provider endpoint to release the call; onDestroy sends it only after DialWaiting
	// was accepted.
	public void provideChatCallReset(final CallPack2 cPack2){
		ApiRequest apiRequest = new ApiRequest(Method.POST, cPack2.getProvideResetUrl(),
				new ResetSuccessListener(AudioDialActivity.this),
				new ResetErrorListener(AudioDialActivity.this));
			
		apiRequest.setBody(cPack2.toXml(cPack2));
		mQueue.add(apiRequest);
	}
	
	// Same as provideChatCall, but for friend calls.
	public void friendCall(final CallPack2 cPack2){
		ApiRequest apiRequest = new ApiRequest(Method.POST, cPack2.getFriendCallUrl(),
				new FriendCallSuccessListener(AudioDialActivity.this,cPack2),
				new FriendCallErrorListener(AudioDialActivity.this));
			
		apiRequest.setBody(cPack2.toXml(cPack2));
		mQueue.add(apiRequest);
	}
	
	// Billing event for a friend call.
	public void friendCallToll(final CallPack2 cPack2){
		ApiRequest apiRequest = new ApiRequest(Method.POST, cPack2.getFriendTollUrl(),
				new FriendTollSuccessListener(AudioDialActivity.this),new FriendTollErrorListener(AudioDialActivity.this));
		
		microLogger.debug(DateUtil.formatNow(DateUtil.DATE_FORMAT)+":计费--"+cPack2.event+"--");
		apiRequest.setBody(cPack2.toXml(cPack2));
		mQueue.add(apiRequest);
	}
	
	// Release request for a friend call.
	public void friendCallReset(final CallPack2 cPack2){
		ApiRequest apiRequest = new ApiRequest(Method.POST, cPack2.getFriendResetUrl(),
				new FriendResetSuccessListener(AudioDialActivity.this),
				new FriendResetErrorListener(AudioDialActivity.this));
			
		apiRequest.setBody(cPack2.toXml(cPack2));
		mQueue.add(apiRequest);
	}
	
	
	/**
	 * 信用分接口
	 * @param eventType
	 */
	public void provideChatCallModify(String eventType){
		CallPack2 cPack2 = new CallPack2(callID, eventType, callInfo.dialerId, callInfo.pickerId, "FV", callInfo.chatId);
		
		ApiRequest apiRequest = new ApiRequest(Method.POST, cPack2.getModifyUrl(),
				new ModifySuccessListener(AudioDialActivity.this),
				new ModifyErrorListener(AudioDialActivity.this));
		
		microLogger.debug(DateUtil.formatNow(DateUtil.DATE_FORMAT)+":信用分--"+eventType+"--");
		apiRequest.setBody(cPack2.toModifyXml(cPack2));
		mQueue.add(apiRequest);
	}

	// Handles the server reply to a call stage. A reply that does not parse ends the call as
	// CallException. For DialWaiting, an accepted "DialWaiting" event arms the reset and sets the
	// balance estimate; every other event ends the call, with a toast and a finish 1.5 s later, or
	// with a dialog. Replies to the other stages change nothing.
	public void handBuildCallToPack(String pType, String pack) {
		final CallPack2 cp = CallPack2.parse(pack);
		if(cp == null){
			isCallEnd = true;
			CallState.dialCallId = "";
			CallState.status = "";
			displayCustomToast(getResources().getString(R.string.CallException),0);
			delayedFinish();
		}else{
			if("DialWaiting".equals(pType)){
				if("DialWaiting".equals(cp.event)){
					isNeedCallReset = true;
					
					// For example, a server balance of "100" with "30" in unsettled local costs
					// gives an estimate of 70.
					sumAccountBalanceTotal = NumberParser.toInt(cp.balance);
					String accountBalance = messageDao.getUnsettledCosts();
					sumAccountBalanceTotal = sumAccountBalanceTotal - NumberParser.toInt(accountBalance);
					
					// Only provider calls whose reply has incivility set to "Yes" get the warning;
					// the call goes on after it.
					if(StringUtils.isEqual(fromType, "PROVIDE") && "Yes".equals(cp.incivility)){
						incivilizationDialog = new AlertDialogBuilder(this).builder();
						incivilizationDialog.setTitle(getString(R.string.hint));
						incivilizationDialog.setMessage(getString(R.string.dialer_incivilization_hint));
						incivilizationDialog.setNegativeButton(getString(R.string.i_know), new BalanceAckListener(this));
						incivilizationDialog.setCancelable(true);
						incivilizationDialog.setCanceledOnTouchOutside(true);
						incivilizationDialog.show();
					}
				}else if("PickerOffline".equals(cp.event)){
					isCallEnd = true;
					CallState.dialCallId = "";
					CallState.status = "";
					displayCustomToast(getResources().getString(R.string.PickerOffline),0);
					delayedFinish();
				}else if("PickerBusy".equals(cp.event)){
					isCallEnd = true;
					CallState.dialCallId = "";
					CallState.status = "";
					displayCustomToast(getResources().getString(R.string.PickerBusy),0);
					delayedFinish();
				}else if("PickerForbid".equals(cp.event)){
					isCallEnd = true;
					CallState.dialCallId = "";
					CallState.status = "";
					displayCustomToast(getResources().getString(R.string.PickerForbid),0);
					delayedFinish();
				}else if("FriendNone".equals(cp.event)){
					isCallEnd = true;
					CallState.dialCallId = "";
					CallState.status = "";
					displayCustomToast(getResources().getString(R.string.FriendNone),0);
					delayedFinish();
				}else if("HisBlack".equals(cp.event)){
					isCallEnd = true;
					CallState.dialCallId = "";
					CallState.status = "";
					displayCustomToast(getResources().getString(R.string.HisBalck),0);
					delayedFinish();
				}else if("BalanceInsufficient".equals(cp.event)){
					isCallEnd = true;
					CallState.dialCallId = "";
					CallState.status = "";
					try {
						BalanceDialog balanceDialog = new BalanceDialog(this, "");
						balanceDialog.setMessage(getResources().getString(R.string.BalanceInsufficient));
						BalanceDialogListener balanceDialogListener = new BalanceDialogListener(this, balanceDialog);
						balanceDialog.setListener(balanceDialogListener);
						balanceDialog.show();
					} catch (Exception e) {
					}
				}else if("KnowChatPausing".equals(cp.event)){
					isCallEnd = true;
					CallState.dialCallId = "";
					CallState.status = "";
					displayCustomToast(getResources().getString(R.string.KnowChatPausing),0);
					delayedFinish();
				}else if("KnowChatRemoved".equals(cp.event)){
					isCallEnd = true;
					CallState.dialCallId = "";
					CallState.status = "";
					displayCustomToast(getResources().getString(R.string.KnowChatRemoved),0);
					delayedFinish();
				}else if("KnowChatIrregular".equals(cp.event)){
					isCallEnd = true;
					CallState.dialCallId = "";
					CallState.status = "";
					displayCustomToast(getResources().getString(R.string.KnowChatIrregular),0);
					delayedFinish();
				}else if("KnowChatIllegal".equals(cp.event)){
					isCallEnd = true;
					CallState.dialCallId = "";
					CallState.status = "";
					displayCustomToast(getResources().getString(R.string.KnowChatIllegal),0);
					delayedFinish();
				}else if("AudioForbid".equals(cp.event)){
					isCallEnd = true;
					CallState.dialCallId = "";
					CallState.status = "";
					displayCustomToast(getResources().getString(R.string.AudioForbid),0);
					delayedFinish();
				}else if("VideoForbid".equals(cp.event)){
					isCallEnd = true;
					CallState.dialCallId = "";
					CallState.status = "";
					displayCustomToast(getResources().getString(R.string.VideoForbid),0);
					delayedFinish();
				}else if("CallException".equals(cp.event)){
					isCallEnd = true;
					CallState.dialCallId = "";
					CallState.status = "";
					displayCustomToast(getResources().getString(R.string.CallException),0);
					delayedFinish();
				}else if("ProvideCallDialForbid".equals(cp.event)){
					isCallEnd = true;
					CallState.dialCallId = "";
					CallState.status = "";
					AlertDialogBuilder forbidDialog = new AlertDialogBuilder(this).builder();
					forbidDialog.setTitle(getString(R.string.ProvideCallDialForbid));
					forbidDialog.setMessage(cp.message);
					forbidDialog.setNegativeButton(getString(R.string.i_know), new ProvideForbidAckListener(this));
					forbidDialog.setOnDismissListener(new ProvideForbidDismissListener(this));
					forbidDialog.setCancelable(true);
					forbidDialog.setCanceledOnTouchOutside(true);
					forbidDialog.show();
				}else{
					isCallEnd = true;
					CallState.dialCallId = "";
					CallState.status = "";
					displayCustomToast(getResources().getString(R.string.CallException),0);
					delayedFinish();
				}
			}else if("CallTalking".equals(pType)){
				if("CallException".equals(cp.event)){
				}
			}else if("DialHang".equals(pType)){
			}
		}
	}
	
	// Only a parsed billing reply whose event is "BalanceInsufficient" has an effect: it ends the
	// call and shows the balance dialog. "CallTalking" and the other events leave the call
	// running.
	public void handCallTollToPack(String pack) {
		final CallPack2 cp = CallPack2.parse(pack);
		if(cp != null && !"CallTalking".equals(cp.event)){
			if("BalanceInsufficient".equals(cp.event)){
				showBalanceInsufficientDialog(cp.balance);
			}else if("CallException".equals(cp.event)){
			}
		}
	}
	
	
	// Sets the flag, stops the billing timer and terminates the call the same way onDestroy does,
	// then shows a dialog whose listener decides what follows.
	final void showBalanceInsufficientDialog(String balance){
		balanceInsufficient = true;
		if(timer != null){
			timer.cancel();
		}
		
		LinphoneCore lc = LinphoneManager.getCoreOrNull();
		if(lc != null){
			final LinphoneCall call = lc.getCurrentCall();
			if (call != null) {
				lc.terminateCall(call);
			}else if (lc.isInConference()) {
				lc.terminateConference();
			} else {
				lc.terminateAllCalls();//终止所有拨号或通话
			}
		}
		
		BalanceDialog balanceDialog = new BalanceDialog(this, balance);
		BalanceDismissListener balanceDismissListener = new BalanceDismissListener(this, balanceDialog);
		balanceDialog.setListener(balanceDismissListener);
		balanceDialog.show();
	}
	
	/**
	 * 绑定拨号Fragment
	 * @param fragment
	 */
	public void bindDialFragment(AudioDialFragment fragment) {
		audioDialFragment = fragment;
	}
	
	/**
	 * 绑定呼叫Fragment
	 * @param fragment
	 */
	public void bindCallingFragment(AudioCallingFragment fragment) {
		audioCallingFragment = fragment;
	}
	
	/**
	 * 显示自定义Toast
	 * @param msg
	 * @param tag
	 */
	public void displayCustomToast(final String msg, final int tag){
		DisplayToastRunnable displayToastRunnable = new DisplayToastRunnable(this, msg, tag);
		mHandler.post(displayToastRunnable);
	}
	
	// Waits 1.5 s so that a failure toast stays visible before the screen closes; onDestroy drops
	// the delay if the activity goes away first.
	public void delayedFinish(){
		mHandler.postDelayed(new DelayedFinishRunnable(this) ,
				1500);
	}

	// The dial tone must be stopped first, because startNoAnswerRingtone only creates a player
	// when none exists. The completion listener is then attached to the new no-answer player.
	public void pickerReject() {
		isCallEnd = true;
		CallState.dialCallId = "";
		CallState.status = "";
		stopRinging();
		startNoAnswerRingtone();
		
		if(audioDialFragment !=null){
			audioDialFragment.enableButtons(false);
			audioDialFragment.statusText.setText("TA不方便接听");
		}
		
		if(mRingerPlayer != null){
			mRingerPlayer.setOnCompletionListener(new RingtoneCompletionListener(this));
		}
	}
	
	// Creates a looping dial-tone player only if none exists; a second call just logs a warning.
	// Failures are logged and leave mRingerPlayer as it was.
	public synchronized void startDialRingtone() {
		// Devices that need the Galaxy S audio hack are switched to ringtone mode; stopRinging
		// puts them back to normal.
		if (Hacks.needGalaxySAudioHack()) mAudioManager.setMode(AudioManager.MODE_RINGTONE);
        try {
            if (mRingerPlayer == null) {
                mRingerPlayer = MediaPlayer.create(instance, R.raw.dialer_ring);
                mRingerPlayer.setLooping(true);
                mRingerPlayer.start();
            } else {
            	Log.w("already ringing");
            }
        } catch (Exception e) {
        	Log.e(e,"cannot handle incoming call");
        }
    }
	
	
	// Plays the no-answer tone once, without looping, and only when no player is active.
	public synchronized void startNoAnswerRingtone() {
		if (Hacks.needGalaxySAudioHack()) mAudioManager.setMode(AudioManager.MODE_RINGTONE);
        try {
            if (mRingerPlayer == null) {
                mRingerPlayer = MediaPlayer.create(instance, R.raw.unable_answer);
                mRingerPlayer.start();
            } else {
            	Log.w("already ringing");
            }
        } catch (Exception e) {
        	Log.e(e,"cannot handle incoming call");
        }
    }
	
	// Stops and releases the player and clears the field, so either ringtone can be started again;
	// calling it with no player does nothing.
	public synchronized void stopRinging() {
		if (mRingerPlayer != null) {
			mRingerPlayer.stop();
			mRingerPlayer.release();
			mRingerPlayer = null;
		}

		if (Hacks.needGalaxySAudioHack() && mAudioManager != null) {
			mAudioManager.setMode(AudioManager.MODE_NORMAL);
		}
	}
	
	/**
	 * 设置status状态为 idle
	 */
	private void setMemberIdle(){
		if(MyApplication.loginMember != null && !StringUtils.isBlank(MyApplication.loginMember.memberID)){
			MemberStatusPack msp = new MemberStatusPack(MyApplication.loginMember.memberID, "Idle");
			ApiRequest apiRequest = new ApiRequest(Method.POST, msp.getUrl(),
					new MemberIdleSuccessListener(this),
					new MemberIdleErrorListener(this));
			
			apiRequest.setBody(msp.toXml());
			if(mQueue != null){
				mQueue.add(apiRequest);
			}
		}
	}
}
