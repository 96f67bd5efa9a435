/*
 * Drives the caller's side of a paid video call, from dialing to hang-up. onCreate reads the
 * KnowCallInfo extra and creates a 32-character callID. It shows the dial fragment, starts the
 * countdown runnable and the looping dial tone, and registers a Linphone listener. Call states
 * (DialWaiting, CallTalking, DialHang, DialTermination) are written to a local CallRecord and
 * posted as XML to the friend ("FV") or provide-chat ("PV") endpoints, chosen by fromType. Server
 * replies come back through handBuildCallToPack and handCallTollToPack, which end the call, warn
 * the user or adjust the balance. The static instance, CallState fields and mHandler are shared
 * with the helper listener and runnable classes, and onDestroy undoes all of them.
 */
package com.melrarel.ui.friend.video;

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
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;

import com.android.volley.Request;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.google.code.microlog4android.config.PropertyConfigurator;
import com.melrarel.ui.BalanceDialog;
import com.melrarel.ui.friend.FriendDialerFinishActivity;
import com.melrarel.ui.friend.ProvideDialerFinishActivity;
import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.message.FriendChatActivity;
import com.ixdarix.knowchat.activity.release.FileUploader;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.entity.CallRecord;
import com.ixdarix.knowchat.entity.CallRefundEvaluatePack;
import com.ixdarix.knowchat.entity.CallPack2;
import com.ixdarix.knowchat.entity.Gift;
import com.ixdarix.knowchat.entity.GiftReceive;
import com.melrarel.ui.cacall.video.VideoCallGiftActivity;
import com.ixdarix.knowchat.entity.KnowCallInfo;
import com.ixdarix.knowchat.entity.KnowMessage;
import com.ixdarix.knowchat.entity.KnowMessageHome;
import com.ixdarix.knowchat.entity.MessageBody;
import com.ixdarix.knowchat.entity.SaveClipToPack;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.MemberStatusPack;
import com.ixdarix.knowchat.entity.MessageSendPack;
import com.ixdarix.knowchat.entity.MessageType;
import com.ixdarix.knowchat.entity.GiftSendPack;
import com.ixdarix.knowchat.view.AlertDialogBuilder;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Locale;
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
 * 视频通话拨号界面
 */
@SuppressLint({ "NewApi", "HandlerLeak" })
public class VideoDialActivity extends FragmentActivity {
	// Shared logger; onCreate configures it before the debug lines in buildVideoCall and the toll
	// and modify requests write to it.
	final static Logger microLogger = LoggerFactory.getLogger();
	// Set in onCreate and cleared at the start of onDestroy; callers check it through
	// isInstanciated() before calling instance().
	static VideoDialActivity instance;
	public com.android.volley.RequestQueue mQueue; // 请求队列
	VideoDialFragment videoDialFragment;
	VideoCallingFragment videoCallingFragment;
	// Call parameters taken from the launching intent. onCreate finishes the activity when it is
	// missing, so the other methods can read it freely.
	public KnowCallInfo callInfo;// 通话信息
	com.ixdarix.knowchat.db.dao.MessageDao messageDao;
	private final int DIAL_COUNT_TIME1 = 0x1001;
	Animation animKeep;
	private NotificationManager nManager;
	private AudioManager mAudioManager;
	// Id used both to post the ongoing-call notification in onStop and to cancel it in onResume
	// and onDestroy.
	private final int DIAL_NOTIFICATION = 0x1003;
	// Request code for the gift picker; onActivityResult compares against it to take the chosen
	// Gift.
	public final int GIfT_REQUESTCODE = 0x1004;
	// Hex UUID with hyphens removed, in upper case. It names the capture file, keys every
	// CallPack2 and tells this call's gift messages apart from others.
	public String callID;
	// The one player for both the dial tone and the no-answer tone; it is null whenever nothing is
	// playing, which lets the start methods create a new one.
	MediaPlayer mRingerPlayer;
	AlertDialogBuilder incivilizationDialog;
	// Local call record created on DialWaiting and changed in place by the later statuses of
	// buildVideoCall.
	CallRecord kcMain;
	private LinphoneCoreListenerBase mListener;
	public final int CALL_TIME_COUNT = 0x10001;
	// Seconds of talk time as counted elsewhere; callEnd passes it on as refundStatus.
	public int callTimeCount = 0;// 通话时长
	// Per-call price parsed from callInfo.price; NumberParser.toInt turns the string into an int.
	public int callPrice = 0;// 通话价格
	// Running cost of the call; callEnd shows the finish screen only when it is above zero while
	// talking.
	public int sumCosts = 0;
	// "FRIEND" when callInfo.chatId is blank, otherwise "PROVIDE". It picks the endpoints, the
	// "FV"/"PV" tag and the upload pack prefix.
	public String fromType = "";// 通话类型:提供聊天or好友视频

	boolean isCallTalking = false;// 是否正在通话
	public boolean isDialerCancle = false;// 是否取消
	// Marks a call ended by the server or by rejection. It stops onStop from posting a
	// notification and lets onPause save gift read counts.
	public boolean isCallEnd = false;// 是否正常结束通话
	public boolean isPickTimeout = false;// 是否超时
	// Set only after the server accepts DialWaiting; onDestroy then sends a CallReset so the
	// server does not keep the call open.
	public boolean isNeedCallReset = false;// 是否需要复位呼叫
	public boolean isShowLargeCapture = false;// 是否大画面截图
	int sCount = 0;
	int successTollCount = 0;
	// Set when the toll reply reports too little balance, just before the call is torn down.
	boolean balanceInsufficient = false;
	// Talk-time timer; it is cancelled both when the balance runs out and in onDestroy.
	public Timer timer;// 通话计时器
	TimerTask timerTask;
	String chargeInitTime = "";
	// Estimated spendable balance: the server balance minus local unsettled costs, reduced again
	// by each gift sent during the call.
	int sumAccountBalanceTotal = 0;

	// 呼叫主线程处理
	public Handler mHandler = new VideoDialHandler(this);
	// Countdown runnable posted at the end of onCreate; onDestroy removes it with the other
	// handler callbacks.
	Runnable countRun = new CountdownTask(this);

	// 礼物
	public int giftMsgSumCount = 0; // 总礼物消息数
	// Gifts shown on the badge but not yet counted as read; onPause subtracts it from the total to
	// get the count to mark read.
	public int giftMsgNoReadCount = 0; // 未读礼物消息数

	public static VideoDialActivity instance() {
		return instance;
	}

	public static boolean isInstanciated() {
		return instance != null;
	}

	// Call background decoded once in initCallBg and recycled in onDestroy; it stays null if
	// decoding failed.
	public Bitmap callBg_bitmap;

	// Decodes R.drawable.call_bg as RGB_565, which uses 2 bytes per pixel instead of 4. Any
	// failure while opening or decoding leaves callBg_bitmap null rather than crashing the
	// activity.
	private void initCallBg() {
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream beginRawStream = null;
		try {
			beginRawStream = this.getResources().openRawResource(R.drawable.call_bg);
			callBg_bitmap = BitmapFactory.decodeStream(beginRawStream, null, options);
			beginRawStream.close();
		} catch (Exception e) {
			callBg_bitmap = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A restored instance is not resumed; the activity simply closes, because the call state
		// lives only in memory.
		if (savedInstanceState != null) {
			finish();
			return;
		}
		if (getIntent().getExtras() == null) {
			finish();
			return;
		}

		// Configures microlog so the debug lines written during the call are recorded.
		PropertyConfigurator.getConfigurator(this).configure();// 日志
		// Lets the screen appear over the lock screen, keeps it on during the call and, through
		// FLAG_SECURE, blocks screenshots of the video.
		getWindow().addFlags(
				android.view.WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| android.view.WindowManager.LayoutParams.FLAG_SECURE
						| android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.friendvideo_dial_fragment_layout);
		// Set before the AudioManager lookup below, which reads the service through instance.
		instance = this;
		nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mAudioManager = ((AudioManager) instance.getSystemService(Context.AUDIO_SERVICE));
		messageDao = com.ixdarix.knowchat.db.dao.MessageDao.getInstance(this);
		mQueue = com.ixdarix.knowchat.network.RequestManager.getInstance(this).getRequestQueue();

		// 设置全局之-通话callID
		callID = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase(Locale.getDefault());
		// Publishes the active call id and a status of "0" to the app-wide CallState; callEnd and
		// the failure paths reset both to "".
		com.ixdarix.knowchat.call.CallState.dialCallId = callID;
		com.ixdarix.knowchat.call.CallState.status = "0";
		callInfo = getIntent().getExtras().getParcelable("callInfo");
		if (callInfo == null) {
			finish();
			return;
		}
		String price = callInfo.price;
		callPrice = com.ixdarix.knowchat.utils.NumberParser.toInt(price);

		// 类型:提供聊天or好友视频
		if (com.ixdarix.knowchat.utils.StringUtils.isBlank(callInfo.chatId)) {
			// A blank chatId means a direct call between friends; a present chatId means a paid
			// provide-chat call.
			fromType = "FRIEND";
		} else {
			fromType = "PROVIDE";
		}
		initCallBg();
		videoDialFragment = new VideoDialFragment();
		// commitAllowingStateLoss keeps the fragment add from throwing if the state was already
		// saved while the activity was starting.
		getSupportFragmentManager().beginTransaction()
				.add(R.id.friendvideo_dialer_container, videoDialFragment).commitAllowingStateLoss();
		mHandler.post(countRun);
		startDialRingtone();
		// The listener is kept in a field so onDestroy can remove the same object from the core.
		mListener = new LinphoneCallListener(this);
		// 设置呼叫状态改变监听器
		LinphoneCore lc = com.melrarel.LinphoneManager.getCoreOrNull();
		if (lc != null) {
			// Linphone writes the outgoing video capture as <callID>.h264 in this folder;
			// UploadVideoTask rebuilds the same path, so both must stay in step.
			File destDir = new File(AppConfig.STORAGE_ROOT + File.separator + "knowchat/clip/" + ".videoPic"
					+ File.separator);
			if (!destDir.exists()) {
				destDir.mkdirs();
			}
			String name = destDir.getPath() + File.separator + callID + ".h264";
			lc.setVideoCaptureFilePath(name);
			lc.addListener(mListener);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning to the screen removes the "call in progress" notification that onStop posted.
		nManager.cancel(DIAL_NOTIFICATION);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		// Only once the call has ended are gift read counts saved. Example: 5 gifts received and 2
		// still unread marks 3 as read for pickerId; any error is ignored.
		if (isCallEnd) {
			try {
				int value = giftMsgSumCount - giftMsgNoReadCount;
				messageDao.updateReadCount(value, callInfo.pickerId);
			} catch (Exception e) {
				
			}
		}
		super.onPause();
		MobclickAgent.onPause(this);
	}

	/**
	 * 设置notification
	 */

	@Override
	protected void onStop() {
		super.onStop();
		// A notification is posted only while a call is still dialing or talking and was not
		// cancelled. Its text depends on isCallTalking, and tapping it reopens this activity.
		if (!isDialerCancle) {
			if (!isCallEnd) {
				String statusText = "正在拨打中...";
				if (isCallTalking) {
					statusText = "正在视频通话中...";
				}
				Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
				String pickerName = callInfo.pickerName;
				PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this,
						VideoDialActivity.class), PendingIntent.FLAG_UPDATE_CURRENT);
				Notification notification = com.melrarel.notification.NotificationHelper.createNotification(
						getApplicationContext(), "视频通话", statusText, android.R.drawable.ic_media_play, icon,
						pickerName, contentIntent);
				notification.tickerText = statusText;
				nManager.notify(DIAL_NOTIFICATION, notification);
			}
		}
	}

	@Override
	protected void onDestroy() {
		// instance is cleared first so other components stop sending events to a closing screen.
		// Removing all handler messages also drops any pending delayedFinish or toast.
		instance = null;
		mHandler.removeCallbacksAndMessages(null);
		if (timer != null) {
			timer.cancel();
		}
		LinphoneCore lc = com.melrarel.LinphoneManager.getCoreOrNull();
		if (lc != null) {
			lc.removeListener(mListener);
		}
		if (nManager != null) {
			nManager.cancel(DIAL_NOTIFICATION);
		}
		// An active call is ended by the most specific means available: the current call, then the
		// conference, then all calls.
		if (isCallTalking) {
			LinphoneCall currentCall = lc.getCurrentCall();
			if (currentCall != null) {
				lc.terminateCall(currentCall);
			} else if (lc.isInConference()) {
				lc.terminateConference();
			} else {
				lc.terminateAllCalls();
			}
		}
		// The reset goes to the same family of endpoint as the original call: PV with chatId for
		// provide chats, FV with an empty chat id for friends.
		if (isNeedCallReset) {
			if (com.ixdarix.knowchat.utils.StringUtils.isEqual(fromType, "PROVIDE")) {
				CallPack2 callPack = new CallPack2(callID, "CallReset", callInfo.dialerId, callInfo.pickerId, "PV",
						callInfo.chatId);
				provideChatCallReset(callPack);
			} else {
				CallPack2 callPack = new CallPack2(callID, "CallReset", callInfo.dialerId, callInfo.pickerId, "FV", "");
				friendCallReset(callPack);
			}
		}
		// The gift picker belongs to this call, so it is closed along with it.
		if (VideoCallGiftActivity.isInstanciated()) {
			VideoCallGiftActivity.instance().finish();
		}
		stopRinging();
		// After ringing stops, the logged-in member is reported as Idle to the server.
		setMemberIdle();

		if (callBg_bitmap != null && !callBg_bitmap.isRecycled()) {
			callBg_bitmap.recycle();
			callBg_bitmap = null;
		}

		super.onDestroy();
		// Asks the VM for garbage collection right after the bitmap is recycled.
		System.gc();
	}

	/**
	 * 接收消息
	 */
	public void receiveMessage(KnowMessage kMessage) {
		// Handles gift messages for this call only: messages with a different or missing callId in
		// the parsed body are ignored. Both gift types add to both counters, but the UI changes
		// only once the calling fragment is bound.
		String messageType = kMessage.messageType;
		MessageBody kcBody = com.ixdarix.knowchat.utils.MessageBodyParser.parse(kMessage.messageBody);
		// 礼物消息
		if (kcBody != null && callID.equals(kcBody.callId)) {
			if (MessageType.GiftMessageType.KNOW_CALL_GIFT.equals(messageType)) {
				giftMsgSumCount++;
				giftMsgNoReadCount++;
				int id = 0;
				if (videoCallingFragment != null) {
					videoCallingFragment.giftAnimView.startAnimation(animKeep);
					// Looks up the drawable ic_chat_gift_<giftId>_0 by name; the result is 0 when
					// no such drawable exists.
					id = getResources().getIdentifier("ic_chat_gift_" + kcBody.giftId + "_0", "drawable",
							getPackageName());
					videoCallingFragment.giftImage.setImageResource(id);
					int count = 0;
					String gungunSum = "";
					String receiveTimeSub = "";
					try {
						// For call gifts the coin amount comes from giftPrice. If parsing fails,
						// count stays 0 and the time text stays empty, because the time is read
						// only after the parse.
						count = Integer.parseInt(kcBody.giftPrice);
						receiveTimeSub = kMessage.sendTime;
						// With a "yyyy-MM-dd HH:mm:ss" sendTime, characters 11 to 16 give "HH:mm";
						// a shorter string throws and leaves the text empty.
						receiveTimeSub = receiveTimeSub.substring(11, 16);
					} catch (Exception e) {
					}
					// The coin text is price × 0.6 rounded half-up to a whole number. Example:
					// price 7 gives 4.2 → "4聊币"; price 25 gives "15聊币".
					gungunSum = new BigDecimal(count * 0.6).setScale(0, BigDecimal.ROUND_HALF_UP) + "聊币";
					videoCallingFragment.giftCoinText.setText("+" + gungunSum);
					videoCallingFragment.giftInfoText.setText("TA送给您" + kcBody.giftName + "(" + receiveTimeSub + ")");
					videoCallingFragment.giftCountText.setVisibility(View.VISIBLE);
					videoCallingFragment.giftCountText.setText(giftMsgNoReadCount + "");
				}
			} else if (MessageType.GiftMessageType.GIFT_RECEIVE.equals(messageType)) {
				giftMsgSumCount++;
				giftMsgNoReadCount++;
				int id = 0;
				if (videoCallingFragment != null) {
					videoCallingFragment.giftAnimView.startAnimation(animKeep);
					id = getResources().getIdentifier("ic_chat_gift_" + kcBody.giftId + "_0", "drawable",
							getPackageName());
					videoCallingFragment.giftImage.setImageResource(id);
					String gungunSum = "";
					String receiveTimeSub = "";
					String giftName = "";
					try {
						receiveTimeSub = kMessage.sendTime;
						receiveTimeSub = receiveTimeSub.substring(11, 16);
						// For received gifts the name comes from the application's gift map, keyed
						// by giftId. A missing entry or any error gives an empty name.
						Map gifts = ((MyApplication) getApplicationContext()).getGiftMap();
						GiftReceive gift = (GiftReceive) gifts.get(kcBody.giftId);
						if (gift != null && gift.giftName != null) {
							giftName = gift.giftName;
						} else {
							giftName = "";
						}
					} catch (Exception e) {
						giftName = "";
					}
					// Unlike call gifts, the coin amount is taken directly from the message's
					// coinAmount.
					gungunSum = kcBody.coinAmount + "";
					videoCallingFragment.giftCoinText.setText("+" + gungunSum + "聊币");
					videoCallingFragment.giftInfoText.setText("TA送给您" + giftName + "(" + receiveTimeSub + ")");
					videoCallingFragment.giftCountText.setVisibility(View.VISIBLE);
					videoCallingFragment.giftCountText.setText(giftMsgNoReadCount + "");
				}
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case GIfT_REQUESTCODE:
			// The gift button is shown again whether or not a gift was picked; data is null when
			// the picker closed without a choice.
			videoCallingFragment.giftButton.setVisibility(android.view.View.VISIBLE);
			if (data != null) {
				videoCallingFragment.giftButton.setVisibility(android.view.View.VISIBLE);
				Gift gift = data.getParcelableExtra("gift");
				sendTransmittingGift(gift);
				// Deducts the gift price from the estimated balance. Example: 100 minus a price of
				// "30" leaves 70.
				sumAccountBalanceTotal -= com.ixdarix.knowchat.utils.NumberParser.toInt(gift.price);
			}
			break;
		}
	}

	/**
	 * 发送传输礼物
	 */
	private void sendTransmittingGift(final Gift gift) {
		// The gift is sent from dialer to picker with type "Video" and this call's id, so the
		// receiving side can match it to the call.
		GiftSendPack sendPack = new GiftSendPack(callInfo.dialerId, callInfo.pickerId, gift.giftId + "",
				gift.price, "Video", callID);
		sendPack.send(VideoDialActivity.this, true, callInfo.pickerName, callInfo.pickerPhoto, callID);
	}

	/**
	 * 准备礼物消息并发送
	 */
	private void prepareGiftMessage(final Gift gift) {
		// Writes a call-gift message locally, refreshes the conversation and then sends it. The
		// body embeds giftId, name, price and callID in a small KnowCallGift XML document.
		String uuid = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase(Locale.getDefault());
		String date = com.ixdarix.knowchat.utils.DateUtil.getCurrentTime(com.ixdarix.knowchat.utils.DateUtil.DATE_FORMAT);
		String messageType = MessageType.GiftMessageType.KNOW_CALL_GIFT;
		String gift_body = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><KnowCallGift><GiftID>" + gift.giftId
				+ "</GiftID><GiftName>" + gift.name + "</GiftName><GiftPrice>" + gift.price
				+ "</GiftPrice><CallID>" + callID + "</CallID></KnowCallGift>";
		KnowMessage message = new KnowMessage(uuid, callInfo.dialerId, callInfo.pickerId, date, "1", messageType,
				gift_body, "", "", "", "", callID, "");
		// The message row is stored first, then the conversation summary is updated to show this
		// gift as the latest message to the picker.
		messageDao.insertMessage(message);
		KnowMessageHome friend = new KnowMessageHome();
		friend.addresser = message.receiver;// friendID
		friend.nickname = callInfo.pickerName;// nickName
		friend.iconImage = callInfo.pickerPhoto;// imgUrl
		friend.messageType = message.messageType;// messageType
		friend.messageBody = message.messageBody;// messageBody
		friend.sendTime = message.sendTime;// messageDate
		messageDao.saveMessageHome(friend);
		// An open chat screen is refreshed directly through its static reference.
		if (FriendChatActivity.friendChatActivity != null) {
			FriendChatActivity.friendChatActivity.refreshUI(message);
		}
		sendMessageByType(messageType, message);
	}

	/**
	 * 发送消息，根据消息类型
	 */
	private void sendMessageByType(final String messageType, final KnowMessage knowMessage) {
		// Only KNOW_CALL_GIFT messages are sent; any other type does nothing. Sending runs in
		// SendMessageTask, using the dialer as memberId and sharing this activity's DAO and queue.
		if (MessageType.GiftMessageType.KNOW_CALL_GIFT.equals(messageType)) {
			MessageSendPack sendPack = new MessageSendPack();
			sendPack.message = knowMessage;
			sendPack.memberId = callInfo.dialerId;
			sendPack.messageType = messageType;
			com.melrarel.ui.friend.SendMessageTask sendMessageTask = new com.melrarel.ui.friend.SendMessageTask(this,
					sendPack, messageDao, mQueue);
			sendMessageTask.execute();
		}
	}

	/**
	 * 监听事件
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back never closes the screen directly. It opens a hang-up confirmation whose listeners
		// decide what happens, and returning true consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this).setIcon(R.drawable.warn).setTitle("确定挂断?")
					.setPositiveButton("确定", new PositiveClickListener(this))
					.setNegativeButton("取消", new NegativeClickListener(this)).create().show();
			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 上传视频截图
	 */
	final void uploadVideoPic() {
		// The dialer's id is passed as the upload user id for the capture file.
		new UploadVideoTask().execute(new String[] { callInfo.dialerId });
	}

	/**
	 * 先本地结束通话，后返回相关数据，刷新UI
	 */
	public void callEnd() {
		// Clears the global call state first, so a new call is no longer treated as busy with this
		// one.
		com.ixdarix.knowchat.call.CallState.dialCallId = "";
		com.ixdarix.knowchat.call.CallState.status = "";
		CallRefundEvaluatePack rre = new CallRefundEvaluatePack();
		rre.dialer = callInfo.dialerId;
		rre.picker = callInfo.pickerId;
		rre.pickerNickname = callInfo.pickerName;
		rre.pickerIcon = callInfo.pickerPhoto;
		rre.callId = callID;
		rre.chatId = callInfo.chatId;
		// The finish screen receives talk time in refundStatus and total cost in evaluateScore.
		rre.refundStatus = callTimeCount;
		rre.evaluateScore = sumCosts;
		// Rating and refund follow only a call that was actually talking and cost something. For
		// provide chats the server is also told "DialHang" through the modify endpoint.
		if (isCallTalking && sumCosts > 0) {
			// 开启评价及退款
			if (com.ixdarix.knowchat.utils.StringUtils.isEqual(fromType, "PROVIDE")) {
				provideChatCallModify("DialHang");
				Intent mIntent = new Intent();
				mIntent.setClass(this, ProvideDialerFinishActivity.class);
				mIntent.putExtra("rre", rre);
				startActivity(mIntent);
			} else {
				Intent mIntent = new Intent();
				mIntent.setClass(this, FriendDialerFinishActivity.class);
				mIntent.putExtra("rre", rre);
				startActivity(mIntent);
			}
		}
		// The activity always finishes here, whether or not a finish screen was started.
		VideoDialActivity.this.finish();
	}

	/**
	 * 呼叫数据准备:数据库操作
	 */
	public void buildVideoCall(String status) {
		// Records a status change locally and then reports it to the server. "DialWaiting" must
		// come first, because kcMain is created only there; the other statuses update that same
		// record.
		if (callInfo != null) {
			if ("DialWaiting".equals(status)) {
				// Logs the time and callID at the start of each dial attempt.
				microLogger.debug(com.ixdarix.knowchat.utils.DateUtil.getCurrentTime(com.ixdarix.knowchat.utils.DateUtil.DATE_FORMAT) + ":--------" + callID + "--------");
				kcMain = new CallRecord();
				kcMain.callId = callID;
				kcMain.callerRole = "Dialer";
				kcMain.dialerId = callInfo.dialerId;
				kcMain.pickerId = callInfo.pickerId;
				kcMain.callStatus = status;
				kcMain.updateTime = com.ixdarix.knowchat.utils.DateUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss");
				messageDao.insertCallRecord(kcMain);
			} else if ("CallTalking".equals(status)) {
				String date = com.ixdarix.knowchat.utils.DateUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss");
				kcMain.talkTime = date;
				kcMain.callStatus = status;
				kcMain.updateTime = date;
				messageDao.updateCallTalking(kcMain);
			} else if ("DialHang".equals(status)) {
				String date = com.ixdarix.knowchat.utils.DateUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss");
				kcMain.endTime = date;
				kcMain.callStatus = status;
				kcMain.updateTime = date;
				messageDao.updateCallEnd(kcMain);
			} else if ("DialTermination".equals(status)) {
				String date = com.ixdarix.knowchat.utils.DateUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss");
				kcMain.endTime = date;
				kcMain.callStatus = status;
				kcMain.updateTime = date;
				messageDao.updateCallEnd(kcMain);
			}
			// Every status, including those with no local record change, is posted. Example:
			// "CallTalking" on a friend call sends CallPack2(callID, "CallTalking", dialer,
			// picker, "FV", "").
			if (com.ixdarix.knowchat.utils.StringUtils.isEqual(fromType, "FRIEND")) {
				CallPack2 callPack = new CallPack2(callID, status, callInfo.dialerId, callInfo.pickerId, "FV", "");
				friendCall(callPack);
			} else {
				CallPack2 callPack = new CallPack2(callID, status, callInfo.dialerId, callInfo.pickerId, "PV",
						callInfo.chatId);
				provideChatCall(callPack);
			}
		}
	}

	/**
	 * 提供聊天呼叫
	 */
	public void provideChatCall(final CallPack2 callPack) {
		// Posts the pack as XML to the provide-call URL. The success listener gets the same pack
		// so it can match the reply to the request.
		String BASE_URL = callPack.getProvideCallUrl();
		ApiRequest request = new ApiRequest(Request.Method.POST, BASE_URL, new ProvideChatCallSuccess(this, callPack),
				new ProvideChatCallError(this));
		String requestBody = callPack.toXml(callPack);
		request.setRequestBody(requestBody);
		mQueue.add(request);
	}

	/**
	 * 提供聊天呼叫计费
	 */
	public void provideChatCallToll(final CallPack2 callPack) {
		// Sends a billing tick for a provide chat; the reply is handled through
		// handCallTollToPack.
		String BASE_URL = callPack.getProvideTollUrl();
		ApiRequest request = new ApiRequest(Request.Method.POST, BASE_URL, new ProvideTollSuccess(this), new ProvideTollError(
				this));
		microLogger.debug(com.ixdarix.knowchat.utils.DateUtil.getCurrentTime(com.ixdarix.knowchat.utils.DateUtil.DATE_FORMAT) + ":计费--" + callPack.event + "--");
		String requestBody = callPack.toXml(callPack);
		request.setRequestBody(requestBody);
		mQueue.add(request);
	}

	/**
	 * 提供复位
	 */
	public void provideChatCallReset(final CallPack2 callPack) {
		// Releases the server-side provide-chat call; it is sent from onDestroy when
		// isNeedCallReset is set.
		String BASE_URL = callPack.getProvideResetUrl();
		ApiRequest request = new ApiRequest(Request.Method.POST, BASE_URL, new ProvideResetSuccess(this),
				new ProvideResetError(this));
		String requestBody = callPack.toXml(callPack);
		request.setRequestBody(requestBody);
		mQueue.add(request);
	}

	/**
	 * 好友呼叫:
	 */
	public void friendCall(final CallPack2 callPack) {
		// Friend-call version of provideChatCall, posting to the friend-call URL.
		String BASE_URL = callPack.getFriendCallUrl();
		ApiRequest request = new ApiRequest(Request.Method.POST, BASE_URL, new FriendCallSuccess(this, callPack),
				new FriendCallError(this));
		String requestBody = callPack.toXml(callPack);
		request.setRequestBody(requestBody);
		mQueue.add(request);
	}

	/**
	 * 好友呼叫计费
	 */
	public void friendCallToll(final CallPack2 callPack) {
		// Billing tick for a friend call, logged with its event name before it is sent.
		String BASE_URL = callPack.getFriendTollUrl();
		ApiRequest request = new ApiRequest(Request.Method.POST, BASE_URL, new FriendTollSuccess(this),
				new FriendTollError(this));
		microLogger.debug(com.ixdarix.knowchat.utils.DateUtil.getCurrentTime(com.ixdarix.knowchat.utils.DateUtil.DATE_FORMAT) + ":计费--" + callPack.event + "--");
		String requestBody = callPack.toXml(callPack);
		request.setRequestBody(requestBody);
		mQueue.add(request);
	}

	/**
	 * 好友复位
	 */
	public void friendCallReset(final CallPack2 callPack) {
		// Releases the server-side friend call; it is sent from onDestroy when isNeedCallReset is
		// set.
		String BASE_URL = callPack.getFriendResetUrl();
		ApiRequest request = new ApiRequest(Request.Method.POST, BASE_URL, new FriendResetSuccess(this),
				new FriendResetError(this));
		String requestBody = callPack.toXml(callPack);
		request.setRequestBody(requestBody);
		mQueue.add(request);
	}

	/**
	 * 更改通话信息
	 */
	public void provideChatCallModify(final String status) {
		// Sends a status change to the modify endpoint. Unlike the other requests, the body comes
		// from toModifyXml and the pack carries chatId.
		CallPack2 callPack = new CallPack2(callID, status, callInfo.dialerId, callInfo.pickerId, "FV",
				callInfo.chatId);
		String BASE_URL = callPack.getModifyUrl();
		ApiRequest request = new ApiRequest(Request.Method.POST, BASE_URL, new ModifySuccess(this), new ModifyError(this));
		microLogger.debug(com.ixdarix.knowchat.utils.DateUtil.getCurrentTime(com.ixdarix.knowchat.utils.DateUtil.DATE_FORMAT) + ":信用分--" + status + "--");
		String requestBody = callPack.toModifyXml(callPack);
		request.setRequestBody(requestBody);
		mQueue.add(request);
	}

	/**
	 * 处理建立呼叫数据
	 */
	public void handBuildCallToPack(String status, final String body) {
		// Handles the server reply to a buildVideoCall request. A body that cannot be parsed is
		// treated like CallException: the call is marked ended, shared state is cleared, a toast
		// is shown and the screen closes after 1.5 s.
		CallPack2 callPack = CallPack2.parse(body);
		if (callPack == null) {
			isCallEnd = true;
			com.ixdarix.knowchat.call.CallState.dialCallId = "";
			com.ixdarix.knowchat.call.CallState.status = "";
			displayCustomToast(getResources().getString(R.string.CallException), 0);
			delayedFinish();
		} else {
			if ("DialWaiting".equals(status)) {
				// The server accepted the call. From here on onDestroy must send a reset, and the
				// spendable estimate becomes the server balance minus local unsettled costs.
				// Example: "500" − "120" = 380.
				if ("DialWaiting".equals(callPack.event)) {// 成功入库
					isNeedCallReset = true;// 需要做复位
					String accountBalance = callPack.balance;
					sumAccountBalanceTotal = com.ixdarix.knowchat.utils.NumberParser.toInt(accountBalance);
					String totalCharge = messageDao.getUnsettledCosts();
					int totalChargeInt = com.ixdarix.knowchat.utils.NumberParser.toInt(totalCharge);
					sumAccountBalanceTotal -= totalChargeInt;
					// 针对提供聊天，拨入用户有投诉记录,予以提醒
					if (com.ixdarix.knowchat.utils.StringUtils.isEqual(fromType, "PROVIDE")
							&& "Yes".equals(callPack.incivility)) {
						incivilizationDialog = new AlertDialogBuilder(this).builder();
						incivilizationDialog.setTitle(getString(R.string.hint));
						incivilizationDialog.setMessage(getString(R.string.dialer_incivilization_hint));
						incivilizationDialog.setPositiveButton(getString(R.string.i_know),
								new IncivilizationConfirmListener(this));
						incivilizationDialog.setCancelable(true);
						incivilizationDialog.setCanceledOnTouchOutside(true);
						incivilizationDialog.show();
					}
				} else if ("PickerOffline".equals(callPack.event)) {// 已下线
					isCallEnd = true;
					com.ixdarix.knowchat.call.CallState.dialCallId = "";
					com.ixdarix.knowchat.call.CallState.status = "";
					displayCustomToast(getResources().getString(R.string.PickerOffline), 0);
					delayedFinish();
				} else if ("PickerBusy".equals(callPack.event)) {// 正在通话中
					isCallEnd = true;
					com.ixdarix.knowchat.call.CallState.dialCallId = "";
					com.ixdarix.knowchat.call.CallState.status = "";
					displayCustomToast(getResources().getString(R.string.PickerBusy), 0);
					delayedFinish();
				} else if ("PickerForbid".equals(callPack.event)) {// 被禁用
					isCallEnd = true;
					com.ixdarix.knowchat.call.CallState.dialCallId = "";
					com.ixdarix.knowchat.call.CallState.status = "";
					displayCustomToast(getResources().getString(R.string.PickerForbid), 0);
					delayedFinish();
				} else if ("FriendNone".equals(callPack.event)) {// 非好友关系
					isCallEnd = true;
					com.ixdarix.knowchat.call.CallState.dialCallId = "";
					com.ixdarix.knowchat.call.CallState.status = "";
					displayCustomToast(getResources().getString(R.string.FriendNone), 0);
					delayedFinish();
				} else if ("HisBlack".equals(callPack.event)) {// 已拉黑
					isCallEnd = true;
					com.ixdarix.knowchat.call.CallState.dialCallId = "";
					com.ixdarix.knowchat.call.CallState.status = "";
					displayCustomToast(getResources().getString(R.string.HisBalck), 0);
					delayedFinish();
				} else if ("BalanceInsufficient".equals(callPack.event)) {// 余额不足
					// Unlike the other refusals, no delayed finish is scheduled; the balance
					// dialog's listener decides what happens next, and any failure while building
					// it is ignored.
					isCallEnd = true;
					com.ixdarix.knowchat.call.CallState.dialCallId = "";
					com.ixdarix.knowchat.call.CallState.status = "";
					try {
						BalanceDialog balanceDialog = new BalanceDialog(this, "");
						balanceDialog.setMessage(getResources().getString(R.string.BalanceInsufficient));
						balanceDialog.setListener(new BalanceConfirmClick(this, balanceDialog));
						balanceDialog.show();
					} catch (Exception e) {
						
					}
				} else if ("KnowChatPausing".equals(callPack.event)) {// 聊天号被暂停
					isCallEnd = true;
					com.ixdarix.knowchat.call.CallState.dialCallId = "";
					com.ixdarix.knowchat.call.CallState.status = "";
					displayCustomToast(getResources().getString(R.string.KnowChatPausing), 0);
					delayedFinish();
				} else if ("KnowChatRemoved".equals(callPack.event)) {// 聊天号已被删除
					isCallEnd = true;
					com.ixdarix.knowchat.call.CallState.dialCallId = "";
					com.ixdarix.knowchat.call.CallState.status = "";
					displayCustomToast(getResources().getString(R.string.KnowChatRemoved), 0);
					delayedFinish();
				} else if ("KnowChatIrregular".equals(callPack.event)) {// 聊天号非法
					isCallEnd = true;
					com.ixdarix.knowchat.call.CallState.dialCallId = "";
					com.ixdarix.knowchat.call.CallState.status = "";
					displayCustomToast(getResources().getString(R.string.KnowChatIrregular), 0);
					delayedFinish();
				} else if ("KnowChatIllegal".equals(callPack.event)) {// 聊天号非法
					isCallEnd = true;
					com.ixdarix.knowchat.call.CallState.dialCallId = "";
					com.ixdarix.knowchat.call.CallState.status = "";
					displayCustomToast(getResources().getString(R.string.KnowChatIllegal), 0);
					delayedFinish();
				} else if ("AudioForbid".equals(callPack.event)) {// 语音通话被禁用
					isCallEnd = true;
					com.ixdarix.knowchat.call.CallState.dialCallId = "";
					com.ixdarix.knowchat.call.CallState.status = "";
					displayCustomToast(getResources().getString(R.string.AudioForbid), 0);
					delayedFinish();
				} else if ("VideoForbid".equals(callPack.event)) {// 视频通话被禁用
					isCallEnd = true;
					com.ixdarix.knowchat.call.CallState.dialCallId = "";
					com.ixdarix.knowchat.call.CallState.status = "";
					displayCustomToast(getResources().getString(R.string.VideoForbid), 0);
					delayedFinish();
				} else if ("CallException".equals(callPack.event)) {// 呼叫异常
					isCallEnd = true;
					com.ixdarix.knowchat.call.CallState.dialCallId = "";
					com.ixdarix.knowchat.call.CallState.status = "";
					displayCustomToast(getResources().getString(R.string.CallException), 0);
					delayedFinish();
				}// 求教或合作伙伴禁止拨打电话
				else if ("ProvideCallDialForbid".equals(callPack.event)) {
					// Shows the reason text from the server in a dialog; closing happens through
					// the dialog's confirm and dismiss listeners, not delayedFinish.
					isCallEnd = true;
					com.ixdarix.knowchat.call.CallState.dialCallId = "";
					com.ixdarix.knowchat.call.CallState.status = "";
					AlertDialogBuilder singleAlert = new AlertDialogBuilder(this).builder();
					singleAlert.setTitle(getString(R.string.ProvideCallDialForbid));
					singleAlert.setMessage(callPack.message);// 拨打限制原因
					singleAlert.setPositiveButton(getString(R.string.i_know), new ProvideDialForbidConfirmListener(this));
					singleAlert.setOnDismissListener(new ProvideDialForbidDismissListener(this));
					singleAlert.setCancelable(true);
					singleAlert.setCanceledOnTouchOutside(true);
					singleAlert.show();
				} else {// 呼叫异常
					// Any event not listed above is treated as a call exception.
					isCallEnd = true;
					com.ixdarix.knowchat.call.CallState.dialCallId = "";
					com.ixdarix.knowchat.call.CallState.status = "";
					displayCustomToast(getResources().getString(R.string.CallException), 0);
					delayedFinish();
				}
			} else if ("CallTalking".equals(status)) { // 计时通知
				if ("CallException".equals(callPack.event)) {// 服务异常

				}
			} else if ("DialHang".equals(status)) { // 结束通话
			}
		}
	}

	/**
	 * 计费更改通话信息
	 */
	public void handCallTollToPack(final String body) {
		// Reads the reply to a billing tick. Only BalanceInsufficient leads to action, passing the
		// server's balance to the dialog; unparseable bodies and other events are ignored.
		CallPack2 callPack = CallPack2.parse(body);
		if (callPack != null) {
			if ("CallTalking".equals(callPack.event)) {// 继续通话
			} else {
				if ("BalanceInsufficient".equals(callPack.event)) { // 余额不足
					showBalanceInsufficientDialog(callPack.balance);
				} else {
					if ("CallException".equals(callPack.event)) {// 呼叫异常
					}
				}
			}
		}
	}

	/**
	 * 余额不足对话框
	 */
	final void showBalanceInsufficientDialog(String balance) {
		// Stops billing and the call before showing the dialog, so no more time is counted while
		// the user reads it.
		balanceInsufficient = true;
		if (timer != null) {
			timer.cancel();
		}
		// getCore() is used here, unlike the getCoreOrNull() lookups elsewhere; the call is torn
		// down through the current call, then the conference, then all calls.
		LinphoneCore lc = com.melrarel.LinphoneManager.getCore();
		LinphoneCall currentCall = lc.getCurrentCall();
		if (currentCall != null) {
			lc.terminateCall(currentCall);
		} else if (lc.isInConference()) {
			lc.terminateConference();
		} else {
			lc.terminateAllCalls();
		}
		BalanceDialog balanceDialog = new BalanceDialog(this, balance);
		// The dialog's dismiss listener gets the dialog itself so it can close it and continue.
		balanceDialog.setListener(new BalanceDismissListener(this, balanceDialog));
		balanceDialog.show();
	}

	/**
	 * 绑定DialFragment
	 */
	public void bindDialFragment(VideoDialFragment dialFragment) {
		// Fragments call this to register themselves, because the activity talks to the fragment
		// that is currently shown.
		videoDialFragment = dialFragment;
	}

	/**
	 * 绑定CallingFragment
	 */
	public void bindCallingFragment(VideoCallingFragment callingFragment) {
		videoCallingFragment = callingFragment;
	}

	/**
	 * 自定义Toast
	 */
	public void displayCustomToast(final String info, final int showLong) {
		// The toast is posted through mHandler, so this can be called from network callbacks;
		// posts still pending when onDestroy runs are dropped.
		mHandler.post(new ShowToastRunnable(this, info, showLong));
	}

	/**
	 * 退出
	 */
	public void delayedFinish() {
		// Waits 1.5 s so the user can read the toast before the screen closes.
		mHandler.postDelayed(new FinishDelayedRunnable(this), 1500);
	}

	/**
	 * 拒绝
	 */
	public void pickerReject() {
		// Marks the call ended and switches from the dial tone to the no-answer tone. stopRinging
		// must run first, because startNoAnswerRingtone creates a player only when mRingerPlayer
		// is null.
		isCallEnd = true;
		com.ixdarix.knowchat.call.CallState.dialCallId = "";
		com.ixdarix.knowchat.call.CallState.status = "";
		stopRinging();
		startNoAnswerRingtone();
		if (videoDialFragment != null) {
			videoDialFragment.setCallingState(false);
			String tapying = "TA不方便接听";
			videoDialFragment.dialStatusText.setText(tapying);
		}
		// The completion listener goes on the new no-answer player, so its handling runs once that
		// tone has finished.
		if (mRingerPlayer != null) {
			mRingerPlayer.setOnCompletionListener(new RingtoneCompletionListener(this));
		}
	}

	/*
	 * 拨号音
	 */
	public synchronized void startDialRingtone() {
		// On devices that need the Galaxy S audio hack, the audio mode is switched to ringtone
		// before playing; stopRinging switches it back to normal.
		if (Hacks.needGalaxySAudioHack()) {
			mAudioManager.setMode(AudioManager.MODE_RINGTONE);
		}
		try {
			// A player that already exists is left alone and only a warning is logged. Creation or
			// start errors are logged and swallowed.
			if (mRingerPlayer == null) {
				mRingerPlayer = MediaPlayer.create(instance, R.raw.dialer_ring);
				mRingerPlayer.setLooping(true);
				mRingerPlayer.start();
			} else {
				Log.w("already ringing");
			}
		} catch (Exception e) {
			Log.e(e, "cannot handle incoming call");
		}
	}

	/**
	 * 无应答铃音
	 */
	public synchronized void startNoAnswerRingtone() {
		if (Hacks.needGalaxySAudioHack()) {
			mAudioManager.setMode(AudioManager.MODE_RINGTONE);
		}
		try {
			if (mRingerPlayer == null) {
				// The no-answer tone plays once (no looping), so its completion listener can fire.
				mRingerPlayer = MediaPlayer.create(instance, R.raw.unable_answer);
				mRingerPlayer.start();
			} else {
				Log.w("already ringing");
			}
		} catch (Exception e) {
			Log.e(e, "cannot handle incoming call");
		}
	}

	// Stops and releases the player and then nulls it, which is the condition both start methods
	// check before creating a new one.
	public synchronized void stopRinging() {
		if (mRingerPlayer != null) {
			mRingerPlayer.stop();
			mRingerPlayer.release();
			mRingerPlayer = null;
		}
		if (Hacks.needGalaxySAudioHack()) {
			if (mAudioManager != null) {
				mAudioManager.setMode(AudioManager.MODE_NORMAL);
			}
		}
	}

	/**
	 * 置成Idle状态
	 */
	private void setMemberIdle() {
		// Reports Idle only for a logged-in member with a non-empty id, and only when the request
		// queue exists.
		if (MyApplication.loginMember != null) {
			if (!com.ixdarix.knowchat.utils.StringUtils.isEmpty(MyApplication.loginMember.memberID)) {
				MemberStatusPack statusPack = new MemberStatusPack(MyApplication.loginMember.memberID, "Idle");
				ApiRequest request = new ApiRequest(Request.Method.POST, statusPack.getUrl(), new IdleSuccessListener2(this),
						new IdleErrorListener2(this));
				String requestBody = statusPack.toXml();
				request.setRequestBody(requestBody);
				if (mQueue != null) {
					mQueue.add(request);
				}
			}
		}
	}

	// Uploads the call's .h264 capture off the main thread, then deletes the local file whatever
	// the outcome.
	class UploadVideoTask extends AsyncTask {
		FileUploader uploader;
		String clipPath = "";
		String packName = "";

		@Override
		protected Object doInBackground(Object... params) {
			return uploadClip((String[]) params);
		}

		@Override
		protected void onPostExecute(Object result) {
			deleteClipFile((String) result);
		}

		@Override
		protected void onPreExecute() {
			uploader = new FileUploader(VideoDialActivity.this);
			// Rebuilds the capture path set in onCreate from STORAGE_ROOT and callID; it must
			// match that path exactly.
			clipPath = AppConfig.STORAGE_ROOT + File.separator + "knowchat/clip/" + ".videoPic" + File.separator
					+ callID + ".h264";
			if (com.ixdarix.knowchat.utils.StringUtils.isEqual(fromType, "PROVIDE")) {
				// Pack name prefix "A" for provide chats and "C" for friend calls, followed by
				// callID and "_Picker".
				packName = "A" + "_" + callID + "_Picker";
			} else {
				packName = "C" + "_" + callID + "_Picker";
			}
		}

		protected String uploadClip(String... params) {
			String downloadPath = "";
			try {
				File tempClipFile = new File(clipPath);

				// An existing but empty capture is not uploaded and returns "". A missing file
				// still goes to the uploader, and any exception also returns "".
				if (tempClipFile.exists() && tempClipFile.length() == 0) {
					return downloadPath;
				}

				String targetMethod = "KnowCallScreenShot";
				String uploadUserId = params[0];
				// Uploads to the "KnowCallScreenShot" method and reads the file's download path
				// from the XML reply.
				String xmlResult = uploader.upload(clipPath, uploadUserId, targetMethod);
				SaveClipToPack pack = SaveClipToPack.fromXml(xmlResult);
				downloadPath = pack.httpFile;
			} catch (Exception e) {
				
			}
			return downloadPath;
		}

		protected void deleteClipFile(String result) {
			// Runs on the main thread after the upload; the file is deleted even when the upload
			// failed.
			File videoFile = new File(clipPath);
			if (videoFile.exists()) {
				videoFile.delete();
			}
		}
	}

	/**
	 * 礼物动画监听
	 */
	Animation.AnimationListener giftAnimationListener = new GiftAnimationListener2(this);
}
