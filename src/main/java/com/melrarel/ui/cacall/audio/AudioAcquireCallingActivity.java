/*
 * Runs the answering side of a voice call screen. onCreate reads the call ID, both member IDs, the
 * dialer's nickname and icon URL, and the price from the launching Intent, then writes a "Picking"
 * call record, starts a repeating timer and registers a Linphone core listener. During the call,
 * receiveMessage keeps gift and picture counters and panels current, the buttons toggle mute and
 * speaker or open the gift and camera screens, and onActivityResult sends gifts, sends images and
 * tracks which pictures were read. Requests go through the shared Volley queue mQueue. hangUp sets
 * isCallEnd, which onPause and onStop read, and onDestroy releases the timer, listener,
 * notification, record and bitmap and reports the member as Idle.
 */
package com.melrarel.ui.cacall.audio;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.melrarel.LinphoneManager;
import com.melrarel.notification.NotificationHelper;
import com.melrarel.ui.cacall.AcquireChatFinishActivity;
import com.melrarel.ui.friend.SendMessageTask;
import com.melrarel.ui.friend.audio.PicPagerAdapter;
import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.detail.IconPageIndicator;
import com.ixdarix.knowchat.activity.message.CameraActivity;
import com.ixdarix.knowchat.activity.message.FriendChatActivity;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.call.CallState;
import com.ixdarix.knowchat.db.dao.MessageDao;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.CallRecord;
import com.ixdarix.knowchat.entity.CallRefundEvaluatePack;
import com.ixdarix.knowchat.entity.ChatCommentPack;
import com.ixdarix.knowchat.entity.Gift;
import com.ixdarix.knowchat.entity.GiftReceive;
import com.ixdarix.knowchat.entity.GiftSendPack;
import com.ixdarix.knowchat.entity.ImageUploadPack;
import com.ixdarix.knowchat.entity.KnowMessage;
import com.ixdarix.knowchat.entity.KnowMessageHome;
import com.ixdarix.knowchat.entity.MemberStatusPack;
import com.ixdarix.knowchat.entity.MessageBody;
import com.ixdarix.knowchat.entity.MessageSendPack;
import com.ixdarix.knowchat.entity.MessageType.GiftMessageType;
import com.ixdarix.knowchat.entity.ReportPack;
import com.ixdarix.knowchat.utils.DateUtils;
import com.ixdarix.knowchat.utils.ImageUtil;
import com.ixdarix.knowchat.utils.MessageBodyParser;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.DensityUtils;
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

/**
 * 语音聊天接听方界面
 */
public class AudioAcquireCallingActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Assigned in onCreate just after the widgets are built and cleared first thing in onDestroy,
	 * so instance() and isInstanciated() reflect whether a live answering screen exists.
	 */
	private static AudioAcquireCallingActivity instance;

	private Bitmap callBg_bitmap; // 背景图
	private RelativeLayout friendaudio_picker_calling_root_layout; // 根布局
	ImageView friendaudio_picker_calling_icon; // 头像
	private TextView friendaudio_picker_calling_nickName; // 昵称
	TextView friendaudio_picker_calling_time; // 计时
	TextView friendaudio_picker_calling_costs; // 费用,需要告诉用户
	private ImageButton friendaudio_picker_calling_voiceBtn; // 静音
	private ImageButton friendaudio_picker_calling_miantiBtn; // 免提
	private ImageButton friendaudio_picker_calling_giftBtn; // 礼品
	private TextView friendaudio_picker_calling_giftCount; // 礼品数量
	private ImageButton friendaudio_picker_calling_picBtn; // 图片
	private ImageButton friendaudio_picker_calling_callStopBtn; // 挂断

	public LinearLayout friendaudio_picker_calling_giftLayout; // 绘制动画的层
	public ImageView friendaudio_picker_calling_giftIv;
	public TextView friendaudio_picker_calling_giftMoney;
	public TextView friendaudio_picker_calling_giftName;

	public LinearLayout friendaudio_picker_calling_picLayout; // 绘制图片的层
	public ViewPager friendaudio_picker_calling_picVp;

	private IconPageIndicator friendaudio_picker_calling_picIndicator;

	Animation animKeep;

	LinearLayout forbid_tips_layout;
	private ImageView forbid_tips_close_iv;

	/**
	 * The expressions evaluate to 4099 for this notification ID and to 4100, 4101 and 4102 for the
	 * three request codes that onActivityResult compares against.
	 */
	private final int PICK_NOTIFICATION = 1024 * 4 + 3;
	public final int GIfT_REQUESTCODE = 1024 * 4 + 4;
	public final int PIC_REQUESTCODE = 1024 * 4 + 5;
	public final int PIC_HASREAD_REQUESTCODE = 1024 * 4 + 6;
	public final int CALL_TIME_COUNT = 0x10001;

	private NotificationManager nManager;

	/**
	 * True means the microphone is muted: toggleMicro passes this value straight to muteMic and
	 * picks the call_mic2 icon.
	 */
	private boolean voiceIsOpened = false; // 静音是否开启的标识
	public boolean miantiIsOpened = false; // 免提是否开启的标识

	private TimerTask timerTask;
	public Timer timer;

	/**
	 * These empty defaults are replaced in onCreate by the Intent extras, which can be null; the
	 * screen finishes at once when callID, dialerMemberID or pickerMemberID is empty.
	 */
	String callID = "";// 通话ID
	String dialerMemberID = "";// 拨打方的MemberID
	String pickerMemberID = "";// 接听方的MemberID
	String dialerNickName = ""; // 拨打方昵称
	String dialerIconImage = ""; // 头像URL
	private LinphoneCoreListenerBase mListener;

	/**
	 * Read from the "callPrice" extra with default 0; only a price of 0 changes the costs text, to
	 * the free-charge string.
	 */
	int callPrice = 0;// 价格
	public int callTimeCount = 0; // 实际通话时间(秒)
	int successTollCount = 0; // 用户实完成收费额度
	/**
	 * When this is 0 or less, callEnd skips the finish screen and onDestroy deletes the call
	 * record written in onCreate.
	 */
	int sumCosts = 0; // 合计费用(异常情况时为0)
	
	/**
	 * Set by hangUp; once true, onPause stores the read count and onStop stops posting the
	 * ongoing-call notification.
	 */
	public boolean isCallEnd = false; // 通话是否结束

	boolean isReadingPaidPic = false; // 是否正在收费阅读图片
	String chargeInitTime = ""; // 计费开始时间

	private Animation.AnimationListener giftAnimationListener = new GiftAnimationListener(this);
	/**
	 * Inserted in onCreate and deleted again in onDestroy if sumCosts is not positive.
	 */
	CallRecord kcMain;// 通话记录

	RequestQueue mQueue;

	/**
	 * onDestroy removes every pending callback and message here, so the delayed check posted in
	 * onCreate cannot run after the screen is gone.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new AcquireCallingHandler(this);

	/** 接收到礼品消息 */
	public int giftMsgSumCount = 0;
	/**
	 * Incremented for each gift message of this call and shown as the badge; reset to 0 when the
	 * gift button opens the gift screen. giftMsgSumCount is never reset.
	 */
	public int giftMsgNoReadCount = 0;
	/** 接收到图片消息 */
	public int picMsgSumCount = 0;
	/**
	 * Incremented once per read picture reported to onActivityResult, but never past
	 * picMsgSumCount.
	 */
	public int picMsgHasReadCount = 0;
	/**
	 * picMsgList holds every picture message of this call in arrival order until refershPicMsgData
	 * sorts it; picMsgMap holds the same messages split into pages of three for the ViewPager.
	 */
	public List<KnowMessage> picMsgList = new ArrayList<KnowMessage>();
	public Map<Integer, List<KnowMessage>> picMsgMap = new HashMap<Integer, List<KnowMessage>>();

	MessageDao messageDao;
	AlertDialogBuilder commentDialog;

	public static AudioAcquireCallingActivity instance() {
		return instance;
	}

	public static boolean isInstanciated() {
		return instance != null;
	}

	/** 背景图片 ***/
	private void initCallBg() {
		// RGB_565 uses 2 bytes per pixel instead of the 4 of ARGB_8888, halving the background's
		// memory cost.
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream is;
		// On any failure the bitmap is left null, and initWidget then falls back to a plain
		// background color.
		try {
			is = getResources().openRawResource(R.drawable.call_bg);
			callBg_bitmap = BitmapFactory.decodeStream(is, null, options);
			is.close();
		} catch (Exception e) {
			callBg_bitmap = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// When the system recreates this screen from saved state, it closes instead of rebuilding
		// a call it no longer holds.
		if (savedInstanceState != null) {
			this.finish();
			return;
		}
		// initWidget must run before the Intent is handled, because the costs and nickname text
		// views it looks up are written below.
		initWidget();
		instance = this;
		// AppConfig.isCalling stays true until onDestroy sets it back to false.
		AppConfig.isCalling = true;
		this.getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		mQueue = RequestManager.getInstance(this).getRequestQueue();
		messageDao = MessageDao.getInstance(this);
		nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		Intent intent = getIntent();
		callID = intent.getStringExtra("callID");
		dialerMemberID = intent.getStringExtra("dialerMemberID");
		pickerMemberID = intent.getStringExtra("pickerMemberID");
		dialerNickName = intent.getStringExtra("dialerNickName");
		dialerIconImage = intent.getStringExtra("dialerIconImage");
		callPrice = intent.getIntExtra("callPrice", 0);

		// finish() still leads to onDestroy, which clears instance and isCalling; kcMain is still
		// null there, so no record is deleted.
		if (StringUtils.isEmpty(callID) || StringUtils.isEmpty(dialerMemberID) || StringUtils.isEmpty(pickerMemberID)) {
			this.finish();
			return;
		}

		// Any non-zero price leaves the costs text as the layout defines it.
		if (callPrice == 0) {
			friendaudio_picker_calling_costs.setText(" " + getString(R.string.free_charge));
		}

		// Both createTime and updateTime use the "yyyy-MM-dd HH:mm:ss" format and are taken at the
		// same moment.
		kcMain = new CallRecord();
		kcMain.callId = callID; // ID
		kcMain.callerRole = "Picker"; // 身份
		kcMain.dialerId = dialerMemberID; // 拨打方ID
		kcMain.pickerId = pickerMemberID; // 接听方ID
		kcMain.createTime = DateUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss"); // 通话时间
		kcMain.callStatus = "Picking"; // 通话状态
		kcMain.updateTime = DateUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss"); // 修改时间
		messageDao.insertCallRecord(kcMain);

		timer = new Timer();
		timerTask = new CallTimeTask(this);
		// CallTimeTask first runs after 6000 ms and then every 1000 ms on the Timer's own
		// background thread; onDestroy cancels the Timer.
		timer.schedule(timerTask, 6000, 1000);

		friendaudio_picker_calling_nickName.setText(dialerNickName);
		loadIconImage(dialerIconImage);

		mListener = new CallListener(this);

		// The listener is added only when a core exists; onDestroy removes it under the same null
		// check.
		LinphoneCore lc = LinphoneManager.getCoreOrNull();

		if (lc != null) {
			lc.addListener(mListener);
		}

		// CheckPickRunnable runs once, 3000 ms after creation, on the main thread through
		// mHandler.
		mHandler.postDelayed(new CheckPickRunnable(this), 3000);
	}

	/** 结束通话，弹出评价界面 **/
	final void callEnd() {
		// The pack carries both members, the call ID, callTimeCount in refundStatus and sumCosts
		// in evaluateScore.
		CallRefundEvaluatePack rre = new CallRefundEvaluatePack();
		rre.dialer = dialerMemberID;
		rre.dialerNickname = dialerNickName;
		rre.dialerIcon = dialerIconImage;
		rre.picker = pickerMemberID;
		rre.callId = callID;
		rre.refundContent = "";
		rre.refundStatus = callTimeCount;
		rre.evaluateScore = sumCosts;
		// With sumCosts at 0 no finish screen opens; the "audioCall_end" broadcast and finish()
		// below happen either way.
		if (sumCosts > 0) {
		Intent acceptFChat = new Intent();
		acceptFChat.setClass(this, AcquireChatFinishActivity.class);
		acceptFChat.putExtra("rre", rre);
		startActivity(acceptFChat);
		}

		sendBroadcast(new Intent("audioCall_end"));
		finish();
	}

	/** 界面恢复时 **/
	@Override
	protected void onResume() {
		super.onResume();
		LinphoneManager.onActivityResume(this);

		// Clears the ongoing-call notification that onStop posts when the user left the screen.
		nManager.cancel(PICK_NOTIFICATION);
		MobclickAgent.onPageStart(PageNameUtil.getPageName("语音通话接听方界面", this));
		MobclickAgent.onResume(this);
	}

	/** 暂停时 **/
	@Override
	protected void onPause() {
		LinphoneManager.onActivityPause(this);
		try {
			if (isCallEnd) {
				// Example: 5 gifts with 2 still unread and 3 pictures read gives (5 - 2) + 3 = 6;
				// a negative result is stored as 0, and any exception during the update is
				// ignored.
				int picCount = (giftMsgSumCount - giftMsgNoReadCount) + picMsgHasReadCount;
				picCount = picCount < 0 ? 0 : picCount;
				messageDao.updateReadCount(picCount, dialerMemberID);
			}
		} catch (Exception e) {
		}
		super.onPause();
		MobclickAgent.onPageEnd(PageNameUtil.getPageName("语音通话接听方界面", this));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		// While the call is still running, leaving the screen posts a notification whose
		// PendingIntent reopens this activity; FLAG_UPDATE_CURRENT updates an existing matching
		// PendingIntent instead of creating a new one.
		if (!isCallEnd) {
			Bitmap bitmap = BitmapFactory
					.decodeResource(getResources(), R.drawable.ic_launcher);
			String msg = "正在语音通话中...";
			Notification noti = NotificationHelper.createNotification(this.getApplicationContext(),
					"语音通话", msg, android.R.drawable.ic_media_play, bitmap, dialerNickName,
					PendingIntent.getActivity(AudioAcquireCallingActivity.this, 0,
							new Intent(AudioAcquireCallingActivity.this,
									AudioAcquireCallingActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));
			noti.tickerText = msg;
			nManager.notify(PICK_NOTIFICATION, noti); // 在通知栏显示正在通话中
		}
		super.onStop();
	}

	/** 界面关闭时 **/
	@Override
	protected void onDestroy() {
		// Runs on every close, including the early finish() calls in onCreate, so each step checks
		// for fields that may never have been set.
		instance = null;
		AppConfig.isCalling = false;
		mHandler.removeCallbacksAndMessages(null);
		if (timer != null) {
			timer.cancel(); // 退出计时器
		}
		// A call with no positive cost leaves no entry in the message list.
		if (messageDao != null && kcMain != null && sumCosts <= 0) { // 收费为0，删除消息列表的记录
			messageDao.deleteCallRecord(kcMain);
		}
		LinphoneCore mlc = LinphoneManager.getCoreOrNull();
		if (mlc != null) {
			mlc.removeListener(mListener);
		}
		if (nManager != null) {
			nManager.cancel(PICK_NOTIFICATION);
		}
		// Clears the shared call state so that other code no longer sees an answered call.
		CallState.answerCallId = "";//清空通话状态
		CallState.currentCallPeer = "";
		// After an early finish from saved state, mQueue is still null and setMemberIdle sends
		// nothing.
		setMemberIdle();// 会员进入空闲态
		if (AudioCallGiftActivity.isInstanciated()) { // 关闭通话礼品界面
			AudioCallGiftActivity.instance().finish();
		}
		// The background is detached before the bitmap is recycled so the view never draws a
		// recycled bitmap.
		if (friendaudio_picker_calling_root_layout != null) {
			friendaudio_picker_calling_root_layout.setBackgroundDrawable(null);
		}
		if (null != callBg_bitmap && !callBg_bitmap.isRecycled()) {
			callBg_bitmap.recycle();
			callBg_bitmap = null;
		}
		super.onDestroy();
		System.gc();
	}

	/** 物理按键回调 **/
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Returning true consumes the back key, so the screen closes only through the confirmation
		// dialog.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// 弹出对话框
			new AlertDialog.Builder(this)
			.setIcon(R.drawable.warn)
			.setTitle("确定挂断?")
			.setPositiveButton("确定",
							new HangUpConfirmListener(this))
			.setNegativeButton("取消",
							new CancelListener(this))
			.create().show();
			return true;
		}

		return super.onKeyDown(keyCode, event);

	}

	/** 绑定widget **/
	public void initWidget() {
		// Must run before the root layout's background is chosen, since that choice tests
		// callBg_bitmap.
		initCallBg();
		setContentView(R.layout.friendaudio_picker_calling_layout);
		friendaudio_picker_calling_root_layout = (RelativeLayout) this
				.findViewById(R.id.friendaudio_picker_calling_root_layout);
		if (callBg_bitmap != null) {
			friendaudio_picker_calling_root_layout
					.setBackgroundDrawable(new BitmapDrawable(callBg_bitmap));
		} else {
			friendaudio_picker_calling_root_layout
					.setBackgroundColor(getResources().getColor(
							R.color.call_bg_color));
		}
		friendaudio_picker_calling_icon = (ImageView) this
				.findViewById(R.id.friendaudio_picker_calling_icon);
		friendaudio_picker_calling_nickName = (TextView) this
				.findViewById(R.id.friendaudio_picker_calling_nickName);
		friendaudio_picker_calling_time = (TextView) this
				.findViewById(R.id.friendaudio_picker_calling_time);
		friendaudio_picker_calling_costs = (TextView) this
				.findViewById(R.id.friendaudio_picker_calling_costs);

		friendaudio_picker_calling_voiceBtn = (ImageButton) this
				.findViewById(R.id.friendaudio_picker_calling_voiceBtn);
		friendaudio_picker_calling_miantiBtn = (ImageButton) this
				.findViewById(R.id.friendaudio_picker_calling_miantiBtn);
		friendaudio_picker_calling_giftBtn = (ImageButton) this
				.findViewById(R.id.friendaudio_picker_calling_giftBtn);
		friendaudio_picker_calling_giftCount = (TextView) this
				.findViewById(R.id.friendaudio_picker_calling_giftCount);
		friendaudio_picker_calling_picBtn = (ImageButton) this
				.findViewById(R.id.friendaudio_picker_calling_picBtn);
		friendaudio_picker_calling_callStopBtn = (ImageButton) this
				.findViewById(R.id.friendaudio_picker_calling_callStopBtn);
		friendaudio_picker_calling_giftLayout = (LinearLayout) this
				.findViewById(R.id.friendaudio_picker_calling_giftLayout);
		friendaudio_picker_calling_giftIv = (ImageView) this
				.findViewById(R.id.friendaudio_picker_calling_giftIv);
		friendaudio_picker_calling_giftMoney = (TextView) this
				.findViewById(R.id.friendaudio_picker_calling_giftMoney);
		friendaudio_picker_calling_giftName = (TextView) this
				.findViewById(R.id.friendaudio_picker_calling_giftName);
		friendaudio_picker_calling_picLayout = (LinearLayout) this
				.findViewById(R.id.friendaudio_picker_calling_picLayout);
		friendaudio_picker_calling_picVp = (ViewPager) this
				.findViewById(R.id.friendaudio_picker_calling_picVp);
		// Makes the picture pager one third of the screen width minus 70 dp; for example, a 1080
		// px wide screen where 70 dp is 210 px gives (1080 - 210) / 3 = 290 px.
		int vpHight = (((int) DensityUtils.getScreenWidth(this) - DensityUtils.dip2px(this,
				70f)) / 3);
		friendaudio_picker_calling_picVp.getLayoutParams().height = vpHight;

		friendaudio_picker_calling_picIndicator = (IconPageIndicator) this
				.findViewById(R.id.friendaudio_picker_calling_picIndicator);

		animKeep = AnimationUtils.loadAnimation(this,
				R.anim.calling_gift_alpha_keep);
		// The same animation object is reused for every gift message that arrives.
		animKeep.setAnimationListener(giftAnimationListener);

		forbid_tips_layout = (LinearLayout) findViewById(R.id.forbid_tips_layout);
		forbid_tips_close_iv = (ImageView) findViewById(R.id.forbid_tips_close_iv);

		TextView navagationiv = (TextView) this.findViewById(R.id.navagationiv);
		navagationiv.setText(AppConfig.forbidTips);
		// The tips bar is hidden when AppConfig.forbidTips is empty; its close button hides it as
		// well.
		if (StringUtils.isEmpty(AppConfig.forbidTips)) {
			forbid_tips_layout.setVisibility(View.GONE);
		}

		setEvent();
	}

	/** 绑定监听器 **/
	public void setEvent() {
		friendaudio_picker_calling_voiceBtn.setOnClickListener(this);
		friendaudio_picker_calling_miantiBtn.setOnClickListener(this);
		friendaudio_picker_calling_giftBtn.setOnClickListener(this);
		friendaudio_picker_calling_picBtn.setOnClickListener(this);
		friendaudio_picker_calling_callStopBtn.setOnClickListener(this);
		forbid_tips_close_iv.setOnClickListener(this);
	}

	/** 接收礼品和图片消息的刷新界面 **/
	public void receiveMessage(KnowMessage data) {
		String msgType = data.messageType;
		String msgBody = data.messageBody;
		MessageBody mb = MessageBodyParser.parse(msgBody);
		// Messages whose body fails to parse or belongs to another call are ignored, so the
		// counters cover this call only.
		if (mb != null && this.callID.equals(mb.callId)) {
			if (GiftMessageType.GIFT.equals(msgType)) { // 礼品消息

				giftMsgSumCount++;
				giftMsgNoReadCount++;

				friendaudio_picker_calling_giftLayout.startAnimation(animKeep);
				// 礼品图标
				int giftId = getResources().getIdentifier(
						"ic_chat_gift_" + mb.giftId + "_0", "drawable",
						getPackageName());
				// The icon is looked up by the name "ic_chat_gift_<giftId>_0"; getIdentifier
				// returns 0 when no such drawable exists.
				friendaudio_picker_calling_giftIv.setImageResource(giftId);
				// 礼品名称 时分
				String eTime = "";
				int giftMoney = 0;
				try {
					giftMoney = Integer.parseInt(mb.giftPrice);
					// Characters 11 to 15 are the HH:mm part of a "yyyy-MM-dd HH:mm:ss" time; if
					// the price does not parse, the exception skips this line, and the time stays
					// empty and the amount 0.
					eTime = data.sendTime.substring(11, 16);
				} catch (Exception exception) {
				}
				// Shows 60% of the gift price rounded half up (mode 4) to a whole number; a price
				// of 3 gives 1.8, shown as "+2".
				double money = giftMoney * 0.6;
				BigDecimal bd = new BigDecimal(money);
				bd = bd.setScale(0, 4);

				// 礼品费
				friendaudio_picker_calling_giftMoney.setText("+" + bd + "聊币");
				friendaudio_picker_calling_giftName.setText("TA送给您"
						+ mb.giftName + "(" + eTime + ")");

				// 礼品图标角标
				friendaudio_picker_calling_giftCount.setVisibility(View.VISIBLE);
				friendaudio_picker_calling_giftCount
						.setText(giftMsgNoReadCount + "");
			} else if (GiftMessageType.GIFT_RECEIVE.equals(msgType)) { // 普通礼品

				// For received gifts the coin amount comes straight from the message body, and the
				// name from the application's gift map keyed by the gift ID.
				giftMsgSumCount++;
				giftMsgNoReadCount++;

				friendaudio_picker_calling_giftLayout.startAnimation(animKeep);
				// 礼品图标
				int giftId = getResources().getIdentifier(
						"ic_chat_gift_" + mb.giftId + "_0", "drawable",
						getPackageName());
				friendaudio_picker_calling_giftIv.setImageResource(giftId);

				// 礼品名称
				String eTime = "";
				String giftName = "";
				try {
					eTime = data.sendTime.substring(11, 16);
					// A missing map entry or a failing cast leaves the name empty rather than
					// stopping the update.
					GiftReceive gift = (GiftReceive) ((MyApplication) getApplicationContext()).getGiftMap().get(mb.giftId);
					if (gift != null && gift.giftName != null) {
						giftName = gift.giftName;
					} else {
						giftName = "";
					}
				} catch (Exception exception) {
				}

				// 礼品费
				friendaudio_picker_calling_giftMoney.setText("+" + mb.coinAmount
						+ "聊币");
				friendaudio_picker_calling_giftName.setText("TA送给您"
						+ giftName + "(" + eTime + ")");

				// 礼品图标角标
				friendaudio_picker_calling_giftCount.setVisibility(View.VISIBLE);
				friendaudio_picker_calling_giftCount
						.setText(giftMsgNoReadCount + "");
			} else if (GiftMessageType.IMAGE.equals(msgType)
					|| GiftMessageType.PAID_IMAGE.equals(msgType)) {
				// A picture message hides the gift panel, shows the picture panel and rebuilds the
				// pages.
				picMsgSumCount++;
				picMsgList.add(data);
				refershPicMsgData();
				friendaudio_picker_calling_giftLayout.setVisibility(View.GONE);
				friendaudio_picker_calling_picLayout.setVisibility(View.VISIBLE);
			}
		}
	}

	/** 刷新图片消息 **/
	public synchronized void refershPicMsgData() {
		// Sorts the list with PicMsgComparator and rebuilds the pages each time; an empty list
		// gives an empty map, and fewer than three messages give one page that is the list object
		// itself.
		if (picMsgList == null || picMsgList.size() == 0) {
			picMsgMap.clear();
		} else {
			Collections.sort(picMsgList, new PicMsgComparator(this));
			picMsgMap.clear();
			if (picMsgList.size() / 3 == 0) {
				picMsgMap.put(0, picMsgList);
			} else {
				// Example: 7 messages give 7 / 3 = 2 full pages plus one for the remainder, so 3
				// pages holding indexes 0-2, 3-5 and 6.
				int voiceMessagePageCount = picMsgList.size() / 3;
				if (picMsgList.size() % 3 > 0) {
					voiceMessagePageCount++;
				}
				for (int i = 0; i < voiceMessagePageCount; i++) {
					List<KnowMessage> voiceMessageList = new ArrayList<KnowMessage>();
					for (int j = i * 3; j < (i + 1) * 3; j++) {
						if (j < picMsgList.size()) {
							voiceMessageList.add(picMsgList.get(j));
						}
					}
					picMsgMap.put(i, voiceMessageList);
				}
			}

		}
		// A fresh adapter is built on every refresh, and the indicator is reset to the first page.
		PicPagerAdapter mvp = new PicPagerAdapter(getSupportFragmentManager(), picMsgMap,
				messageDao, mQueue);
		friendaudio_picker_calling_picVp.setAdapter(mvp);
		friendaudio_picker_calling_picIndicator.setViewPager(friendaudio_picker_calling_picVp);
		friendaudio_picker_calling_picIndicator.notifyDataSetChanged();
		friendaudio_picker_calling_picIndicator.onPageSelected(0);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// The gift panel is cleared and the unread count passed on before the badge is hidden and
		// the count reset to 0.
		case R.id.friendaudio_picker_calling_giftBtn: // 礼品
			friendaudio_picker_calling_giftLayout.clearAnimation();
			friendaudio_picker_calling_giftLayout.setVisibility(View.GONE);
			Intent intent = new Intent(this, AudioCallGiftActivity.class);
			intent.putExtra("callID", callID);
			intent.putExtra("giftMsgNoReadCount", giftMsgNoReadCount);
			startActivityForResult(intent, GIfT_REQUESTCODE);
			friendaudio_picker_calling_giftCount.setVisibility(View.GONE);
			giftMsgNoReadCount = 0;
			break;
		case R.id.friendaudio_picker_calling_picBtn:
			// The camera opens only when the external storage directory exists; otherwise a short
			// "No SDCard" toast appears.
			if (!Environment.getExternalStorageDirectory().exists()) {
				ToastUtils.show(this, "No SDCard");
			} else {
				Intent intentCamera = new Intent(this, CameraActivity.class);
				startActivityForResult(intentCamera, PIC_REQUESTCODE);
			}
			break;
		case R.id.friendaudio_picker_calling_voiceBtn: // 麦克
			toggleMicro();
			break;
		case R.id.friendaudio_picker_calling_callStopBtn: // 挂断
			hangUp();
			break;
		case R.id.friendaudio_picker_calling_miantiBtn: // 免提
			toggleSpeaker();
			break;
		case R.id.forbid_tips_close_iv:
			forbid_tips_layout.setVisibility(View.GONE);
			break;
		}
	}

	/** 麦克开关 **/
	private void toggleMicro() {
		// The flag is flipped before the core call, and any exception is ignored.
		try {
			voiceIsOpened = !voiceIsOpened;
			LinphoneManager.getCore().muteMic(voiceIsOpened);
			if (voiceIsOpened) {
				friendaudio_picker_calling_voiceBtn
						.setBackgroundResource(R.drawable.call_mic2);
			} else {
				friendaudio_picker_calling_voiceBtn
						.setBackgroundResource(R.drawable.call_mic1);
			}
		} catch (Exception e) {
		}
	}

	/** 免提开关 **/
	@SuppressLint("NewApi")
	public void toggleSpeaker() {
		// Turning the speaker on both routes audio to the speaker and enables it in the core;
		// turning it off only routes audio to the earpiece.
		try {
			miantiIsOpened = !miantiIsOpened;
			if (miantiIsOpened) {
				friendaudio_picker_calling_miantiBtn
						.setBackgroundResource(R.drawable.call_mianti2);
				LinphoneManager.getInstance().routeToSpeaker();
				LinphoneManager.getCore().enableSpeaker(miantiIsOpened);
			} else {
				friendaudio_picker_calling_miantiBtn
						.setBackgroundResource(R.drawable.call_mianti1);
				LinphoneManager.getInstance().routeToEarpiece();
			}
		} catch (Exception e) {
		}
	}

	/** 挂机方法 **/
	final void hangUp() {
		// isCallEnd is set first so onPause and onStop treat the call as over; when a current call
		// or conference is ended, this method does not close the screen itself.
		isCallEnd = true;
		LinphoneCore lc = LinphoneManager.getCoreOrNull();
		if (lc != null) {
			LinphoneCall currentCall = lc.getCurrentCall();
			if (currentCall != null) {
				lc.terminateCall(currentCall);
			} else if (lc.isInConference()) {
				lc.terminateConference();
			} else {
				lc.terminateAllCalls();
				finish();
			}
		} else {
			finish();
		}
	}

	/** 通话结束,接听方会员操作状态 **/
	private void setMemberIdle() {
		// Reports the logged-in member as "Idle" with an XML body; nothing is sent when mQueue was
		// never set.
		MemberStatusPack msp = new MemberStatusPack(
				MyApplication.loginMember.memberID, "Idle");
		ApiRequest mgr = new ApiRequest(Request.Method.POST, msp.getUrl(),
				new MemberIdleResponseListener(this),
				new MemberIdleErrorListener(this));
		mgr.setRequestBody(msp.toXml());
		if (mQueue != null) {
			mQueue.add(mgr);
		}
	}

	/** 由Activity跳出带回退调数据时用这个方法响应回退调数据 **/
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results that come back without a data Intent are ignored for all three request codes.
		if (data != null) {
			if (requestCode == GIfT_REQUESTCODE) {// 礼品回传返回
				Gift gift = data.getParcelableExtra("gift");
				sendTransmittingGift(gift);
			} else if (requestCode == PIC_REQUESTCODE) {
				String imgPath = data.getStringExtra("imgpath");
				File file = new File(imgPath);
				if (!file.exists()) {
					ToastUtils.show(this, getResources()
							.getString(R.string.picture_not_exsite));
					return;
				}
				String paidType = data.getStringExtra("paidtype");
				String price = data.getStringExtra("price");
				prepareImageMessage(imgPath, paidType, price);
			} else if (requestCode == PIC_HASREAD_REQUESTCODE) {
				// 图片消息已经读取
				String messageID = data.getStringExtra("messageID");
				String paidType = data.getStringExtra("paidtype");
				if (!StringUtils.isEmpty(messageID)) {
					// Example: with 4 pictures received and 2 read, this becomes 3; with 4 read it
					// stays at 4.
					picMsgHasReadCount = picMsgHasReadCount == picMsgSumCount ? picMsgSumCount
							: picMsgHasReadCount + 1;
					// A paid type of "20" opens the comment dialog; any other type marks the
					// matching message as state "2" and rebuilds the pages.
					if (!"20".equals(paidType)) {
						for (KnowMessage messageItem : picMsgList) {
							if (messageItem.messageId
									.equals(messageID)) {
								messageItem.state = "2";
								break;
							}
						}
						refershPicMsgData();
						return;
					}
					/** 付费图片消息走评论 **/
					showCommentDialog(messageID);
				}
			}
		}
	}

	/** 评论 **/
	private void showCommentDialog(String messageID) {
		// The dialog cannot be cancelled or closed by touching outside; it ends through its report
		// text, its bad and good comment buttons, or its dismiss listener.
		View commentView = LayoutInflater.from(this).inflate(
				R.layout.comment_dialog_layout, null);
		TextView reportTxt = (TextView) commentView
				.findViewById(R.id.reportbtn);
		reportTxt.setOnClickListener(new CityChooseDialog(this,
				messageID));
		commentDialog = new AlertDialogBuilder(this).builder().setView(commentView)
				.setNegativeButton("差评",
						new BadCommentListener(this, messageID));
		commentDialog.setPositiveButton("好评",
				new GoodCommentListener(this, messageID));
		commentDialog.setOnDismissListener(new CommentDismissListener(this));
		commentDialog.setCancelable(false);
		commentDialog.setCanceledOnTouchOutside(false);
		commentDialog.show();
	}

	/** 评论 **/
	final void toComent(String messageID, String commentType) {
		// Posts the comment for one message; the response listener is given the comment type and
		// message ID.
		ChatCommentPack pack = new ChatCommentPack(messageID, commentType);
		ApiRequest gsr = new ApiRequest(Request.Method.POST, pack.getUrl(),
				new CommentResponseListener(this, commentType, messageID),
				new CommentErrorListener(this));
		gsr.setRequestBody(pack.getRequestBody());
		mQueue.add(gsr);
	}

	/** 举报 **/
	final void toReport(String messageID) {
		// The answering member reports the dialer, with the target type "Message" and the message
		// ID.
		ReportPack pack = new ReportPack(this.pickerMemberID,
				this.dialerMemberID, "Message", messageID);
		ApiRequest gsr = new ApiRequest(Request.Method.POST, pack.getUrl(),
				new ReportResponseListener(this, messageID),
				new ReportErrorListener(this));
		gsr.setRequestBody(pack.getRequestBody());
		mQueue.add(gsr);
	}

	/** 压缩图片 **/
	private void prepareImageMessage(String imgPath, String paidType,
			String price) {

		// A blank path shows a long "发送失败" toast and sends nothing.
		if (StringUtils.isBlank(imgPath)) {
			ToastUtils.show(this, "发送失败", Toast.LENGTH_LONG);
			return;
		}

		// The image is compressed twice, with the arguments 120, 200 and 480, 800, and both
		// results are saved; if either save gives an empty path, nothing is sent.
		byte[] thumbData = ImageUtil.compressToBytes(imgPath, 120, 200);
		byte[] bmpData = ImageUtil.compressToBytes(imgPath, 480, 800);

		String bytesFile = ImageUtil.saveImage(thumbData);
		String bmpFile = ImageUtil.saveImage(bmpData);
		if (StringUtils.isEmpty(bytesFile) || StringUtils.isEmpty(bmpFile)) {
			ToastUtils.show(this, "图片保存失败！");
			return;
		}

		// The key is taken from the smaller saved file and is appended after "?" in the first
		// image URL.
		String sign = ImageUtil.getImageKey(bytesFile);
		// A random UUID with its hyphens removed and upper-cased gives a 32-character message ID.
		String imgMesssageID = UUID.randomUUID().toString()
				.replaceAll("-", "").toUpperCase();
		String xSendTime = DateUtils.formatCurrentTime("yyyy-MM-dd HH:mm:ss");

		// Type "20" first makes an upload request and hands the files, key, price, ID and time to
		// its listener; type "21" builds and sends the message here; any other type does nothing.
		if ("20".equals(paidType)) { // 付费图片
			ImageUploadPack pack = new ImageUploadPack(pickerMemberID);
			ApiRequest mgr = new ApiRequest(Request.Method.POST, pack.getUrl(),
					new ImageUploadResponseListener(this,
							bytesFile, sign, bmpFile, price, imgMesssageID,
							xSendTime), new ImageUploadErrorListener(this));
			mgr.setRequestBody(pack.getRequestBody());
			mQueue.add(mgr);
		} else if ("21".equals(paidType)) { // 不付费图片
			// The body names the smaller image with its key, the larger image, and the call ID.
			String imageContent = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><KnowCallImage><UrlImage1>"
					+ bytesFile
					+ "?"
					+ sign
					+ "</UrlImage1><UrlImage2>"
					+ bmpFile
					+ "</UrlImage2><CallID>"
					+ callID
					+ "</CallID></KnowCallImage>";
			KnowMessage data = new KnowMessage(imgMesssageID,
					pickerMemberID, dialerMemberID, xSendTime, "",
					GiftMessageType.IMAGE, imageContent, "", "", "", "", callID, "", "11", "", "",
					"", "");
			// Database errors are ignored so that the message is still shown in an open chat
			// screen and sent.
			try {
				messageDao.insertMessage(data);
				KnowMessageHome con = new KnowMessageHome();
				con.addresser = data.receiver;
				con.nickname = dialerNickName;
				con.iconImage = dialerIconImage;
				con.messageType = data.messageType;
				con.messageBody = data.messageBody;
				con.sendTime = data.sendTime;
				messageDao.saveMessageHome(con);
			} catch (Exception exception) {
			}
			if (FriendChatActivity.friendChatActivity != null) { // 如果用户停留在聊天界面时刷新
				FriendChatActivity.friendChatActivity.refreshUI(data);
			}
			sendMessageByType(GiftMessageType.IMAGE, data, bytesFile, bmpFile);
		}
	}

	/** 发送礼品赠送给对方 **/
	private void sendTransmittingGift(Gift gift) {
		// The gift ID is passed as the pack's name argument and the gift price as its service ID,
		// with "CAChat" and the call ID.
		String giftName = String.valueOf(gift.giftId);// 礼品ID
		String ServiceID = gift.price;
		GiftSendPack gsp = new GiftSendPack(pickerMemberID,
				dialerMemberID, giftName, ServiceID, "CAChat", callID);
		gsp.send(this, true, dialerNickName, dialerIconImage, callID);
	}

	/** 发送信息 **/
	final void sendMessageByType(String messageType, KnowMessage xMessage,
			String bytesFile, String bmpFile) {

		// Gift messages send only the message; image and paid image messages also carry both file
		// paths; any other type sends nothing.
		if (GiftMessageType.GIFT.equals(messageType)) {
			MessageSendPack mp = new MessageSendPack();
			mp.message = xMessage;
			mp.memberId = pickerMemberID;
			mp.messageType = messageType;
			SendMessageTask sa = new SendMessageTask(this, mp,
					messageDao, mQueue);
			sa.execute();
		} else if (GiftMessageType.IMAGE.equals(messageType)
				|| GiftMessageType.PAID_IMAGE.equals(messageType)) {
			MessageSendPack mp = new MessageSendPack();
			mp.urlImage1 = bytesFile;
			mp.urlImage2 = bmpFile;
			mp.memberId = pickerMemberID;
			mp.message = xMessage;
			mp.messageType = messageType;
			SendMessageTask sa = new SendMessageTask(this, mp,
					messageDao, mQueue);
			sa.execute();
		}
	}

	/** 加载图片 **/
	private void loadIconImage(String url) {
		// The icon is requested at most 100 by 100 in ARGB_8888; the result and any error go to
		// the two listeners.
		ImageRequest ir = new ImageRequest(url, new ImageLoadListener(this),
				100, 100, Bitmap.Config.ARGB_8888, new ImageLoadErrorListener(this));
		mQueue.add(ir);

	}

}
