/*
 * Runs the answering side's screen for a voice call. onCreate reads the call and caller data from
 * the launching intent, stores a call record marked "Picking", starts a repeating timer, registers
 * a listener with the Linphone core and loads the caller's avatar. During the call, receiveMessage
 * takes only gift and image messages whose body carries this call's id: gifts play a fading banner
 * and raise an unread badge, and images are split into pages of three inside a ViewPager. Gifts
 * and photos picked in child screens come back through onActivityResult and are sent from there.
 * Hanging up goes through the Linphone core. onDestroy unregisters the listener, cancels the timer
 * and the ongoing-call notification, resets CallState and posts an Idle member status.
 */
package com.melrarel.ui.friend.audio;

import com.android.volley.Request;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.RequestQueue;
import com.umeng.analytics.MobclickAgent;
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

import com.melrarel.LinphoneManager;
import com.melrarel.notification.NotificationHelper;
import com.melrarel.ui.friend.FriendPickerFinishActivity;
import com.melrarel.ui.friend.ProvidePickerFinishActivity;
import com.melrarel.ui.friend.SendMessageTask;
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
import com.ixdarix.knowchat.entity.MessageType;
import com.ixdarix.knowchat.entity.ReportPack;
import com.ixdarix.knowchat.utils.DateUtil;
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
 * 语音通话 接听方界面
 * 
 */
public class AudioPickerCallingActivity extends FragmentActivity implements View.OnClickListener {
	/**
	 * Notification id for the ongoing-call notice. onStop posts it, and onResume and onDestroy
	 * cancel it, so at most one such notice is shown.
	 */
	final private int PICK_NOTIFICATION = 0x1003;

	/** 声明启动送礼、礼物消息界面时，请求返回时进入的IF分支 */
	final public int GIfT_REQUESTCODE = 4100;
	/** 声明启动发图片界面时，请求返回时进入的IF分支 */
	final public int PIC_REQUESTCODE = 4101;
	/** 声明从付费图片查看界面 返回时进入的IF分支 */
	final public int PIC_HASREAD_REQUESTCODE = 4102;

	/**
	 * Set in onCreate once the widgets exist and cleared first thing in onDestroy. A screen that
	 * onCreate finishes because it is being restored never sets it.
	 */
	private static AudioPickerCallingActivity instance = null;

	/**
	 * Returns the live screen or null, so callers must check for null before use.
	 */
	public static AudioPickerCallingActivity instance() {
		return instance;
	}

	public static boolean isInstanciated() {
		return instance != null;
	}

	private RelativeLayout friendaudio_picker_calling_root_layout;
	ImageView friendaudio_picker_calling_icon;// 图标
	private TextView friendaudio_picker_calling_nickName;// 昵称
	TextView friendaudio_picker_calling_time;// 计时
	TextView friendaudio_picker_calling_costs;// 消耗金额

	private ImageButton friendaudio_picker_calling_voiceBtn;// mCallVoiceBtn 声音设置按钮
	private ImageButton friendaudio_picker_calling_miantiBtn;// mCallMiantiBtn 免提设置按钮

	/** 语音通话 礼物图标按钮 */
	private ImageButton friendaudio_picker_calling_giftBtn;
	private TextView friendaudio_picker_calling_giftCount;
	/** 语音通话 发图片图标按钮 */
	private ImageButton friendaudio_picker_calling_picBtn;
	/** 语音通话 挂断按钮 */
	private ImageButton friendaudio_picker_calling_callStopBtn;
	/** 显示礼物界面层 */
	public LinearLayout friendaudio_picker_calling_giftLayout;
	/** 显示GIF礼物的图片 */
	public ImageView friendaudio_picker_calling_giftIv;
	/** 显示礼物的价值 */
	public TextView friendaudio_picker_calling_giftMoney;
	/** 显示送给您的礼物名称 */
	public TextView friendaudio_picker_calling_giftName;
	/** 语音通话 拍照消息界面层 */
	public LinearLayout friendaudio_picker_calling_picLayout;
	/** 语音通话接收图片消息通知 */
	public ViewPager friendaudio_picker_calling_picVp;
	/** 语音通话 拍照消息切换 当前点 */
	private IconPageIndicator friendaudio_picker_calling_picIndicator;
	/** 礼物显示动画 */
	Animation animKeep;

	private LinphoneCoreListenerBase mListener;
	private NotificationManager nManager;
	/**
	 * 计时
	 */
	public Timer timer;
	private TimerTask timerTask;

	/**
	 * This flag is passed straight to muteMic, so true means the microphone is muted. It starts
	 * false.
	 */
	private boolean voiceIsOpened = false;
	/**
	 * True while audio goes to the loudspeaker. toggleSpeaker flips it, and the routing follows
	 * the new value.
	 */
	public boolean miantiIsOpened = false;
	RequestQueue mQueue;
	MessageDao messageDao;

	/**
	 * onCreate finishes the screen if this is empty. receiveMessage drops every message whose body
	 * carries a different call id.
	 */
	String callID = "";// 通话ID
	private String fromType = "";

	String dialerMemberID = "";// 拨打方ID
	String pickerMemberID = "";// 接听方ID

	String dialerNickName = "";// 拨打方昵称
	String dialerIconImage2 = "";// 拨打方图标地址

	/**
	 * A price of 0 is the only value that changes the cost label, which then shows the
	 * free-of-charge text.
	 */
	int callPrice = 0;// 参考价格

	CallRecord kcMain;

	/**
	 * callEnd copies this count into the refund pack's refundStatus field.
	 */
	public int callTimeCount = 0;
	int successTollCount = 0;
	/**
	 * callEnd reads this total. Only a value above zero opens a finish screen.
	 */
	int sumCosts = 0;

	/**
	 * hangUp sets this. While it is false, onStop posts the ongoing-call notification. Once it is
	 * true, onPause writes the read count.
	 */
	public boolean isCallEnd = false;

	boolean isReadingPaidPic = false;

	String chargeInitTime = "";

	/**
	 * onDestroy removes every callback and message on this handler, so the 3-second post from
	 * onCreate cannot run after the screen is gone.
	 */
	@SuppressLint("HandlerLeak")
	public Handler mHandler = new CallingHandler(this);

	private Bitmap callBg_bitmap;

	/**
	 * 加载通话背景图
	 */
	private void initCallBg() {
		// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888. For example, a 720×1280
		// background takes about 1.8 MB instead of 3.7 MB.
		final BitmapFactory.Options opt = new BitmapFactory.Options();
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		InputStream is;
		try {
			is = getResources().openRawResource(R.drawable.call_bg);
			callBg_bitmap = BitmapFactory.decodeStream(is, null, opt);
			is.close();
		} catch (Exception e) {
			// Any decode or stream failure leaves the bitmap null. initWidget then falls back to a
			// solid background color.
			callBg_bitmap = null;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A screen recreated from saved state is finished rather than rebuilt, so it never touches
		// the call record, the timer or the core listener.
		if (savedInstanceState != null) {
			finish();
			return;
		}
		// initWidget builds the views. It must run before the intent data is read, because the
		// cost and nickname labels are filled in below.
		initWidget();
		instance = this;

		// These flags let the call screen appear over the lock screen and keep the display on
		// during the call.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		mQueue = RequestManager.getInstance(this).getRequestQueue();
		messageDao = MessageDao.getInstance(this);
		nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		callID = getIntent().getStringExtra("callID");
		fromType = getIntent().getStringExtra("fromType");

		dialerMemberID = getIntent().getStringExtra("dialerMemberID");
		pickerMemberID = getIntent().getStringExtra("pickerMemberID");
		dialerNickName = getIntent().getStringExtra("dialerNickName");

		dialerIconImage2 = getIntent().getStringExtra("dialerIconImage2");

		callPrice = getIntent().getIntExtra("callPrice", 0);

		// All three ids are required. Finishing here skips the call record, the timer and the
		// listener, which the null checks in onDestroy allow for.
		if (StringUtils.isEmpty(callID) || StringUtils.isEmpty(dialerMemberID)
				|| StringUtils.isEmpty(pickerMemberID)) {
			finish();
			return;
		}

		if (callPrice == 0) {
			friendaudio_picker_calling_costs.setText(" "
					+ getString(R.string.free_charge));
		}

		// The call record starts in status "Picking", and its create and update times are the same
		// moment.
		kcMain = new CallRecord();
		kcMain.callId = callID;
		kcMain.callerRole = "Picker";
		kcMain.dialerId = dialerMemberID;
		kcMain.pickerId = pickerMemberID;
		kcMain.createTime = DateUtil.formatNow("yyyy-MM-dd HH:mm:ss");
		kcMain.callStatus = "Picking";
		kcMain.updateTime = DateUtil.formatNow("yyyy-MM-dd HH:mm:ss");

		messageDao.insertCallRecord(kcMain);

		timer = new Timer();
		timerTask = new ReleaseHandler(this);
		// The task first runs after 6000 ms and then every 1000 ms until onDestroy cancels the
		// timer.
		timer.schedule(timerTask, 6000, 1000);// 启动计时器

		friendaudio_picker_calling_nickName.setText(dialerNickName);

		loadIconImage(dialerIconImage2);

		mListener = new NotSaveClickListener(this);

		// If the core does not exist yet, no listener is registered and core events are not seen
		// by this screen.
		LinphoneCore lc = LinphoneManager.getCoreOrNull();
		if (lc != null) {
			lc.addListener(mListener);
		}

		// This runs 3000 ms later on mHandler unless the screen is destroyed first.
		mHandler.postDelayed(new CreditGradeCallback(this), 3000);

	}

	/**
	 * 通话结束
	 */
	final void callEnd() {
		// Builds the pack the finish screen receives. Note that refundStatus carries the call time
		// count and evaluateScore carries sumCosts.
		CallRefundEvaluatePack rre = new CallRefundEvaluatePack();
		rre.dialer = dialerMemberID;
		rre.dialerNickname = dialerNickName;
		rre.dialerIcon = dialerIconImage2;
		rre.picker = pickerMemberID;
		rre.callId = callID;
		rre.refundContent = "";
		rre.refundStatus = callTimeCount;
		rre.evaluateScore = sumCosts;

		// 有通话费用时进入结束界面
		if (sumCosts > 0) {
			// fromType "PROVIDE" picks the provider finish screen, and any other value picks the
			// friend finish screen. If sumCosts is 0, neither screen opens.
			if (StringUtils.isEqual(fromType, "PROVIDE")) {
				Intent intent = new Intent();
				intent.setClass(this, ProvidePickerFinishActivity.class);
				intent.putExtra("rre", rre);
				startActivity(intent);
			} else {
				Intent intent = new Intent();
				intent.setClass(this, FriendPickerFinishActivity.class);
				intent.putExtra("rre", rre);
				startActivity(intent);
			}
		}

		// This broadcast is sent on every call end, whether or not a finish screen was started.
		sendBroadcast(new Intent("audioCall_end"));
		finish();

	}

	@Override
	protected void onResume() {
		super.onResume();

		LinphoneManager.onActivityResume(this);
		// The screen is visible again, so the ongoing-call notification posted by onStop is
		// removed.
		nManager.cancel(PICK_NOTIFICATION);

		/** 友盟页面统计 */
		MobclickAgent.onPageStart(PageNameUtil.getPageName("语音通话接听方界面", this));
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		LinphoneManager.onActivityPause(this);
		if (isCallEnd) {
			try {
				// The value is gifts already viewed plus images read. For example, 5 gifts with 2
				// unread and 1 image read gives (5−2)+1 = 4. A negative result is clamped to 0,
				// and any exception from the write is ignored.
				int tempNoReadCount = (giftMsgSumCount - giftMsgNoReadCount)
						+ picMsgHasReadCount;
				if (tempNoReadCount < 0) {
					tempNoReadCount = 0;
				}
				messageDao.updateReadCount(tempNoReadCount, dialerMemberID);
			} catch (Exception e) {
			}
		}
		super.onPause();

		/** 友盟页面统计 */
		MobclickAgent.onPageEnd(PageNameUtil.getPageName("语音通话接听方界面", this));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onStop() {
		// While the call is still on, a notification is posted that reopens this screen.
		// FLAG_UPDATE_CURRENT reuses an existing matching PendingIntent and updates its extras.
		if (!isCallEnd) {
			final Bitmap bitmap = BitmapFactory.decodeResource(getResources(),
					R.drawable.ic_launcher);
			// Now show the notification
			final String contentTitle = dialerNickName;
			final PendingIntent pendingIntent = PendingIntent.getActivity(this,
					0, new Intent(this, AudioPickerCallingActivity.class),
					PendingIntent.FLAG_UPDATE_CURRENT);
			final Notification notification = NotificationHelper
					.createNotification(getApplicationContext(), "语音通话", "正在语音通话中...",
							android.R.drawable.ic_media_play, bitmap,
							contentTitle, pendingIntent);
			notification.tickerText = "正在语音通话中...";
			nManager.notify(PICK_NOTIFICATION, notification);
		}
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// The static handle is cleared first so other code stops reaching this screen while it is
		// torn down.
		instance = null;
		mHandler.removeCallbacksAndMessages(null);

		if (timer != null) {
			timer.cancel();
		}
		final LinphoneCore lc = LinphoneManager.getCoreOrNull();
		if (lc != null) {
			lc.removeListener(mListener);
		}

		if (nManager != null) {
			nManager.cancel(PICK_NOTIFICATION);
		}

		// The shared call state is reset to empty strings so other code no longer treats this call
		// as active.
		CallState.answerCallId = "";
		CallState.currentCallPeer = "";

		setMemberIdle();

		// A gift picker opened for this call is closed along with the call screen.
		if (AudioCallGiftActivity.isInstanciated()) {
			AudioCallGiftActivity.instance().finish();
		}

		// The background is detached before the bitmap is recycled, so the view never draws a
		// recycled bitmap.
		if (friendaudio_picker_calling_root_layout != null) {
			friendaudio_picker_calling_root_layout.setBackgroundDrawable(null);
		}
		if (callBg_bitmap != null && !callBg_bitmap.isRecycled()) {
			callBg_bitmap.recycle();
			callBg_bitmap = null;
		}
		super.onDestroy();
		System.gc();
	}

	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// Back never leaves the screen directly. It shows a confirm dialog, and returning true
		// consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK)
		{
			new AlertDialog.Builder(this)
			.setIcon(R.drawable.warn)
			.setTitle("确定挂断?")
			.setPositiveButton("确定", new CreditGradeErrorListener(this))
			.setNegativeButton("取消", new CreditCheckCallback(this)).create().show();

			return true;
		}
		else{
			return super.onKeyDown(keyCode, event);
		}
	}

	/** 收费提示 */
	LinearLayout forbid_tips_layout;
	private ImageView forbid_tips_close_iv;
	public final int CALL_TIME_COUNT = 0x00010001;

	public void initWidget() {
		// The background bitmap must be decoded before the root layout is found, because the root
		// layout uses it as its background.
		initCallBg();
		setContentView(R.layout.friendaudio_picker_calling_layout);

		friendaudio_picker_calling_root_layout = (RelativeLayout) findViewById(R.id.friendaudio_picker_calling_root_layout);
		if (callBg_bitmap != null) {
			friendaudio_picker_calling_root_layout
					.setBackgroundDrawable(new BitmapDrawable(callBg_bitmap));
		} else {
			friendaudio_picker_calling_root_layout
					.setBackgroundColor(getResources().getColor(
							R.color.call_bg_color));
		}

		friendaudio_picker_calling_icon = (ImageView) findViewById(R.id.friendaudio_picker_calling_icon);
		friendaudio_picker_calling_nickName = (TextView) findViewById(R.id.friendaudio_picker_calling_nickName);
		friendaudio_picker_calling_time = (TextView) findViewById(R.id.friendaudio_picker_calling_time);
		friendaudio_picker_calling_costs = (TextView) findViewById(R.id.friendaudio_picker_calling_costs);

		friendaudio_picker_calling_voiceBtn = (ImageButton) findViewById(R.id.friendaudio_picker_calling_voiceBtn);
		friendaudio_picker_calling_miantiBtn = (ImageButton) findViewById(R.id.friendaudio_picker_calling_miantiBtn);

		friendaudio_picker_calling_giftBtn = (ImageButton) findViewById(R.id.friendaudio_picker_calling_giftBtn);
		friendaudio_picker_calling_giftCount = (TextView) findViewById(R.id.friendaudio_picker_calling_giftCount);
		friendaudio_picker_calling_picBtn = (ImageButton) findViewById(R.id.friendaudio_picker_calling_picBtn);

		friendaudio_picker_calling_callStopBtn = (ImageButton) findViewById(R.id.friendaudio_picker_calling_callStopBtn);
		friendaudio_picker_calling_giftLayout = (LinearLayout) findViewById(R.id.friendaudio_picker_calling_giftLayout);
		friendaudio_picker_calling_giftIv = (ImageView) findViewById(R.id.friendaudio_picker_calling_giftIv);
		friendaudio_picker_calling_giftMoney = (TextView) findViewById(R.id.friendaudio_picker_calling_giftMoney);
		friendaudio_picker_calling_giftName = (TextView) findViewById(R.id.friendaudio_picker_calling_giftName);

		friendaudio_picker_calling_picLayout = (LinearLayout) findViewById(R.id.friendaudio_picker_calling_picLayout);
		friendaudio_picker_calling_picVp = (ViewPager) findViewById(R.id.friendaudio_picker_calling_picVp);
		// The pager is one third of the screen width left after a 70 dp margin. For example, on a
		// 1080 px wide screen where 70 dp is 210 px, (1080−210)/3 = 290 px.
		int height = ((int) DensityUtils.getScreenWidth(this) - DensityUtils
				.dip2px(this, 70.0F)) / 3;
		friendaudio_picker_calling_picVp.getLayoutParams().height = height;
		friendaudio_picker_calling_picIndicator = (IconPageIndicator) findViewById(R.id.friendaudio_picker_calling_picIndicator);
		animKeep = AnimationUtils.loadAnimation(this,
				R.anim.calling_gift_alpha_keep);
		// The listener field is initialized with the object's other fields, before onCreate runs,
		// so it is non-null here.
		animKeep.setAnimationListener(giftAnimationListener);

		forbid_tips_layout = (LinearLayout) findViewById(R.id.forbid_tips_layout);
		forbid_tips_close_iv = (ImageView) findViewById(R.id.forbid_tips_close_iv);
		((TextView) findViewById(R.id.navagationiv))
				.setText(AppConfig.forbidTips);
		// The tip text is set even when empty. An empty AppConfig.forbidTips hides the whole tip
		// bar.
		if (StringUtils.isEmpty(AppConfig.forbidTips)) {
			forbid_tips_layout.setVisibility(View.GONE);
		}

		setEvent();
	}

	public void setEvent() {

		// All six clickable views go through onClick, which switches on the view id.
		friendaudio_picker_calling_voiceBtn.setOnClickListener(this);
		friendaudio_picker_calling_miantiBtn.setOnClickListener(this);
		friendaudio_picker_calling_giftBtn.setOnClickListener(this);
		friendaudio_picker_calling_picBtn.setOnClickListener(this);

		friendaudio_picker_calling_callStopBtn.setOnClickListener(this);
		forbid_tips_close_iv.setOnClickListener(this);
	}

	/** 接收礼物的数量 */
	public int giftMsgSumCount = 0;
	/** 未读礼物的数量 */
	public int giftMsgNoReadCount = 0;
	/** 拍照付费图片数量 */
	public int picMsgSumCount = 0;

	/** 已读图片数量 */
	public int picMsgHasReadCount = 0;

	/**
	 * 接收聊天消息
	 * 
	 * @param km
	 *            消息
	 */
	public void receiveMessage(KnowMessage km) {

		// A body that cannot be parsed, or that carries another call's id, is dropped without any
		// UI change.
		String messageType = km.messageType;
		MessageBody body = MessageBodyParser.parse(km.messageBody);
		if (body == null) {
			return;
		}

		if (!callID.equals(body.callId)) {
			return;
		}

		// 接收到
		if (MessageType.GiftMessageType.GIFT.equals(messageType)) {
			// A gift raises both the total and the unread count. The unread count feeds the badge
			// and is reset when the gift screen opens.
			giftMsgSumCount += 1;
			giftMsgNoReadCount += 1;

			friendaudio_picker_calling_giftLayout.startAnimation(animKeep);

			// The drawable is looked up by name from the gift id, so a gift id with no matching
			// drawable gets id 0.
			int iconId = getResources().getIdentifier(
					"ic_chat_gift_" + body.giftId + "_0", "drawable",
					getPackageName());
			friendaudio_picker_calling_giftIv.setImageResource(iconId);
			double tempDoubleReceivePrice = 0;
			String messageTypeTime = "";
			try {
				// The shown amount is the price × 0.6, rounded half up. For example, "13" gives
				// 7.8, which shows as +8. If parsing fails, the amount shows as +0, and the time
				// also stays blank because it is read later in the same try.
				tempDoubleReceivePrice = Integer.parseInt(body.giftPrice) * 0.6;
				// For a "yyyy-MM-dd HH:mm:ss" time, characters 11 to 15 are the "HH:mm" part.
				messageTypeTime = km.sendTime.substring(11, 16);
			} catch (Exception e) {
			}
			friendaudio_picker_calling_giftMoney.setText("+"
					+ (new BigDecimal(tempDoubleReceivePrice).setScale(0,
							BigDecimal.ROUND_HALF_UP)) + "聊币");
			friendaudio_picker_calling_giftName.setText("TA送给您" + body.giftName + "("
					+ messageTypeTime + ")");
			friendaudio_picker_calling_giftCount.setVisibility(View.VISIBLE);
			friendaudio_picker_calling_giftCount.setText(giftMsgNoReadCount
					+ "");
		} else if (MessageType.GiftMessageType.RECEIVED_GIFT.equals(messageType)) {
			// Counted like a gift, but the amount comes straight from giftCoins and the name from
			// the app's gift map.
			giftMsgSumCount += 1;
			giftMsgNoReadCount += 1;

			friendaudio_picker_calling_giftLayout.startAnimation(animKeep);

			int iconId = getResources().getIdentifier(
					"ic_chat_gift_" + body.giftId + "_0", "drawable",
					getPackageName());
			friendaudio_picker_calling_giftIv.setImageResource(iconId);

			String tempGfitName = "";
			String messageTypeTime = "";
			try {
				// The time is read first, so a missing map entry or failed cast still leaves the
				// time shown and only blanks the name.
				messageTypeTime = km.sendTime.substring(11, 16);
				GiftReceive gr = (GiftReceive) ((MyApplication) getApplicationContext())
						.getGiftMap().get(body.giftId);
				if (gr != null) {
					if (gr.giftName != null) {
						tempGfitName = gr.giftName;
					}
				}
			} catch (Exception e) {
			}
			friendaudio_picker_calling_giftMoney.setText("+" + (body.giftCoins) + "聊币");
			friendaudio_picker_calling_giftName.setText("TA送给您" + tempGfitName
					+ "(" + messageTypeTime + ")");
			friendaudio_picker_calling_giftCount.setVisibility(View.VISIBLE);
			friendaudio_picker_calling_giftCount.setText(giftMsgNoReadCount
					+ "");
		} else if (MessageType.GiftMessageType.IMAGE.equals(messageType)
				|| MessageType.GiftMessageType.PAID_IMAGE.equals(messageType)) {
			// Images do not touch the gift counters. Each image is appended, all pages are
			// rebuilt, and the image area replaces the gift banner.
			picMsgSumCount += 1;

			picMsgList.add(km);
			refershPicMsgData();

			friendaudio_picker_calling_giftLayout.setVisibility(View.GONE);
			friendaudio_picker_calling_picLayout.setVisibility(View.VISIBLE);
		}
	}

	/** 图片付费图片消息的列表（一级），展示在界面的每个图片Fragment消息列表（二级） */
	public List<KnowMessage> picMsgList = new ArrayList<KnowMessage>();
	/**
	 * Maps page index to up to three messages. It is rebuilt from picMsgList on every refresh.
	 */
	public Map<Integer, List<KnowMessage>> picMsgMap = new HashMap<Integer, List<KnowMessage>>();

	/**
	 * 刷新付费图片消息界面
	 */
	public synchronized void refershPicMsgData() {

		// An empty list clears the map, and the adapter below is still rebuilt with no pages.
		if (picMsgList == null || picMsgList.size() == 0) {
			picMsgMap.clear();
		} else {

			// The list is sorted in place by the comparator object, so page contents follow its
			// order.
			Collections.sort(picMsgList, new CreditCheckErrorListener(this));

			picMsgMap.clear();
			// Fewer than three messages give a single page 0 holding the list itself rather than a
			// copy.
			if (picMsgList.size() / 3 == 0) {
				picMsgMap.put(0, picMsgList);
			} else {
				// The page count is size/3 rounded up. For example, 7 messages give 2 plus 1 = 3
				// pages holding items 0–2, 3–5 and 6.
				int tempPicPageSize = picMsgList.size() / 3;
				if (picMsgList.size() % 3 > 0) {
					tempPicPageSize++;
				}

				for (int m = 0; m < tempPicPageSize; m++) {
					List<KnowMessage> tempPageMsgList = new ArrayList<KnowMessage>();
					for (int n = m * 3; n < (m + 1) * 3
							&& n < picMsgList.size(); n++) {
						tempPageMsgList.add(picMsgList.get(n));
					}
					picMsgMap.put(m, tempPageMsgList);
				}
			}
		}

		// A new adapter is built on each refresh, and the indicator is rebound and reset to the
		// first page.
		PicPagerAdapter picPagerAdapter = new PicPagerAdapter(
				getSupportFragmentManager(), picMsgMap, messageDao,mQueue);
		friendaudio_picker_calling_picVp.setAdapter(picPagerAdapter);
		friendaudio_picker_calling_picIndicator
				.setViewPager(friendaudio_picker_calling_picVp);
		friendaudio_picker_calling_picIndicator.notifyDataSetChanged();
		friendaudio_picker_calling_picIndicator.onPageSelected(0);
	}

	/**
	 * 语音通话 点击事件
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.friendaudio_picker_calling_voiceBtn:// 声音
			toggleMicro();
			break;
		case R.id.friendaudio_picker_calling_miantiBtn:// 免提
			toggleSpeaker();
			break;
		// ***** 语音通话 开始-选择礼物 *****
		case R.id.friendaudio_picker_calling_giftBtn:
			// 语音通话中，选择礼物
			friendaudio_picker_calling_giftLayout.clearAnimation();
			friendaudio_picker_calling_giftLayout.setVisibility(View.GONE);
			Intent toGiftLayoutIntent = new Intent(this,
					AudioCallGiftActivity.class);
			toGiftLayoutIntent.putExtra("callID", callID);
			// The extra carries the unread count from before the reset two lines below, and the
			// badge is then hidden.
			toGiftLayoutIntent.putExtra("giftMsgNoReadCount",
					giftMsgNoReadCount);
			startActivityForResult(toGiftLayoutIntent, GIfT_REQUESTCODE);
			friendaudio_picker_calling_giftCount.setVisibility(View.GONE);
			giftMsgNoReadCount = 0;
			break;
		// ***** 语音通话 结束-选择礼物 *****
		case R.id.friendaudio_picker_calling_picBtn:
			// The camera screen opens only if the external storage directory exists.
			if (Environment.getExternalStorageDirectory().exists()) {
				Intent i = new Intent(this, CameraActivity.class);
				startActivityForResult(i, PIC_REQUESTCODE);
			} else {
				ToastUtils.show(this, "No SDCard");
			}
			break;
		case R.id.friendaudio_picker_calling_callStopBtn:// 取消通话
			hangUp();

			break;
		case R.id.forbid_tips_close_iv:// 收费提示
			forbid_tips_layout.setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}

	/**
	 * 通话声音开关
	 */
	private void toggleMicro() {
		try {
			// The flag flips first and is then passed to muteMic. The first tap mutes the mic and
			// shows call_mic2, and the next tap unmutes it.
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
			return;
		}
	}

	/**
	 * 通话免提开关
	 */
	@SuppressLint("NewApi")
	public void toggleSpeaker() {
		try {
			// Turning the speaker on routes to the speaker and enables it. Turning it off only
			// routes back to the earpiece.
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
			return;
		}
	}

	/**
	 * 挂断通话
	 */
	final void hangUp() {
		// Set before any teardown so onStop does not post a notification while the screen closes.
		isCallEnd = true;
		LinphoneCore lc = LinphoneManager.getCoreOrNull();
		if (lc != null) {
			// Ends the current call if there is one, otherwise a conference. Only in the last
			// case, or when no core exists, does this method finish the screen itself.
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

	/**
	 * 更新接听方状态为Idle
	 */
	private void setMemberIdle() {
		// No request is made without a logged-in member with a non-blank id.
		if (MyApplication.loginMember == null) {
			return;
		}
		if (StringUtils.isBlank(MyApplication.loginMember.memberID)) {
			return;
		}
		MemberStatusPack msp = new MemberStatusPack(
				MyApplication.loginMember.memberID, "Idle");
		ApiRequest apiRequest = new ApiRequest(Request.Method.POST,
				msp.getUrl(), new TakePhotoClickListener(this),
				new CommentNegativeListener(this));
		apiRequest.setParams(msp.getParams());
		// The request is queued only if the queue was set up in onCreate.
		if (mQueue != null) {
			mQueue.add(apiRequest);
		}
	}

	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results without data, such as a child screen closed with back, are ignored.
		if (data != null) {
			if (requestCode == GIfT_REQUESTCODE) {
				Gift g = (Gift) data.getParcelableExtra("gift");
				sendTransmittingGift(g);
			} else if (requestCode == PIC_REQUESTCODE) {
				String imgpath = data.getStringExtra("imgpath");
				File file_t = new File(imgpath);
				if (!file_t.exists()) {
					ToastUtils.show(this, getResources().getString(
							R.string.picture_not_exsite));
				} else {
					prepareImageMessage(imgpath,
							data.getStringExtra("paidtype"),
							data.getStringExtra("price"));
				}
			} else if (requestCode == PIC_HASREAD_REQUESTCODE) {
				// 图片已阅读后， 图片fragment界面的消息修改
				String imgMesId = data.getStringExtra("messageID");

				String paidType = data.getStringExtra("paidtype");

				if (StringUtils.isEmpty(imgMesId)) {
					return;
				}

				// The read count rises by one but never above the number of images received. For
				// example, with 3 received and 3 read it stays 3, and with 1 read it becomes 2.
				picMsgHasReadCount = picMsgHasReadCount == picMsgSumCount ? picMsgSumCount
						: picMsgHasReadCount + 1;

				// For any paidType other than "20", the matching message's state is set to "2" and
				// the pages are rebuilt. For "20", a rating dialog is shown instead.
				if (!"20".equals(paidType)) {
					for (KnowMessage km : picMsgList) {
						if (km.messageId.equals(imgMesId)) {
							km.state = "2";
							break;
						}
					}
					refershPicMsgData();
				} else {
					// 显示评价
					showCommentDialog(imgMesId);
				}
			}
		}
	}

	AlertDialogBuilder commentDialog;

	/**
	 * 显示图片评价对话框
	 */
	private void showCommentDialog(final String imgMesId) {

		LayoutInflater inflater = LayoutInflater.from(this);
		// The report button and both rating buttons are given the image message id.
		View view = inflater.inflate(R.layout.comment_dialog_layout, null);
		((TextView) view.findViewById(R.id.reportbtn))
				.setOnClickListener(new AudioCallingFragment(this, imgMesId));

		commentDialog = new AlertDialogBuilder(this).builder()
				.setView(view)
				.setNegativeButton("差评", new CommentBadListener(this, imgMesId));
		commentDialog.setPositiveButton("好评", new CommentGoodListener(this, imgMesId));
		commentDialog.setOnDismissListener(new CommentDismissListener(this));
		// The dialog cannot be dismissed by back or by touching outside, so the user must pick one
		// of its buttons.
		commentDialog.setCancelable(false);
		commentDialog.setCanceledOnTouchOutside(false);
		commentDialog.show();
	}

	/**
	 * 发送对图片的评论
	 * 
	 * @param commentContent
	 */
	final void toComent(String commentContent, final String messageID) {
		// Posts the comment for the message. The success listener gets the same id and text.
		ChatCommentPack chatCommentPack = new ChatCommentPack(messageID,
				commentContent);
		ApiRequest request = new ApiRequest(Request.Method.POST,
				chatCommentPack.getUrl(),
				new CommentSuccessListener(this, messageID, commentContent),
				new CommentErrorListener(this));

		request.setParams(chatCommentPack.getParams());
		mQueue.add(request);
	}

	/**
	 * 举报
	 */
	final void toReport(final String messageID) {
		// The reporter is the answering member, the reported member is the caller, and the item
		// type is "Message".
		ReportPack chatDetailPack = new ReportPack(pickerMemberID,
				dialerMemberID, "Message", messageID);
		ApiRequest request = new ApiRequest(Request.Method.POST,
				chatDetailPack.getUrl(), new ReportSuccessListener(this,
						messageID), new ReportErrorListener(this));

		request.setParams(chatDetailPack.getParams());
		mQueue.add(request);

	}

	private void prepareImageMessage(String imgpath, String paidtype, String wz) {
		// A blank path shows a send failure and stops before any compression.
		if (StringUtils.isBlank(imgpath)) {
			ToastUtils.show(this, "发送失败", Toast.LENGTH_LONG);
			return;
		}

		// The image is compressed twice, with 120/200 and 480/800 passed as bounds. The smaller
		// copy serves as the thumbnail and the larger as the full image.
		byte[] temp_thumb_image = ImageUtil.compressToBytes(imgpath, 120, 200);
		byte[] temp_source_image = ImageUtil.compressToBytes(imgpath, 480, 800);

		String urlJPG = ImageUtil.saveImage(temp_thumb_image);
		String urlJPG2 = ImageUtil.saveImage(temp_source_image);

		// If either saved copy has no path, nothing is sent.
		if (StringUtils.isEmpty(urlJPG) || StringUtils.isEmpty(urlJPG2)) {

			ToastUtils.show(this, "图片保存失败！");

		} else {

			String key = ImageUtil.getImageKey(urlJPG);

			// A random UUID with dashes removed and upper-cased gives a 32-character message id.
			String id = UUID.randomUUID().toString().replaceAll("-", "")
					.toUpperCase();
			String time = DateUtil.formatNow(DateUtil.DATE_FORMAT);

			// paidtype "20" first sends an upload request whose listener holds everything needed
			// to send later. "21" sends right away. Any other value does nothing after saving.
			if ("20".equals(paidtype)) {

				ImageUploadPack imageUploadPack = new ImageUploadPack(
						pickerMemberID);
				ApiRequest request = new ApiRequest(Request.Method.POST,
						imageUploadPack.getUrl(),
						new ImageUploadSuccessListener(this, urlJPG, key,
								urlJPG2, wz, id, time),
						new ImageUploadErrorListener(this));

				request.setParams(imageUploadPack.getParams());
				mQueue.add(request);
			} else if ("21".equals(paidtype)) {

				// The thumbnail URL carries the image key after a "?", and the body also carries
				// this call's id so the receiver can tie it to the call.
				String MessageBody = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><KnowCallImage><UrlImage1>"
						+ urlJPG
						+ "?"
						+ key
						+ "</UrlImage1><UrlImage2>"
						+ urlJPG2
						+ "</UrlImage2><CallID>"
						+ callID
						+ "</CallID></KnowCallImage>";

				KnowMessage kmMessage = new KnowMessage(id, pickerMemberID,
						dialerMemberID, time, "",
						MessageType.GiftMessageType.IMAGE, MessageBody, "", "", "",
						"", callID, "", "11", "", "", "", "");

				// Local store failures are ignored, and the message is still passed to the open
				// chat screen and sent.
				try {
					messageDao.insertMessage(kmMessage);
					KnowMessageHome kmHome = new KnowMessageHome();
					kmHome.addresser = kmMessage.receiver;
					kmHome.nickname = dialerNickName;
					kmHome.iconImage = dialerIconImage2;
					kmHome.messageType = kmMessage.messageType;
					kmHome.messageBody = kmMessage.messageBody;
					kmHome.sendTime = kmMessage.sendTime;

					messageDao.saveMessageHome(kmHome);

				} catch (Exception e) {
				}

				if (FriendChatActivity.friendChatActivity != null) {
					FriendChatActivity.friendChatActivity
							.refreshUI(kmMessage);
				}

				sendMessageByType(MessageType.GiftMessageType.IMAGE, kmMessage, urlJPG, urlJPG2);

			}
		}
	}

	private void sendTransmittingGift(Gift g) {

		// The gift pack names the answering member as sender and the caller as receiver, with type
		// "Video" and this call's id.
		GiftSendPack giftSendPack = new GiftSendPack(pickerMemberID,
				dialerMemberID, g.giftId + "", g.price, "Video", callID);
		giftSendPack.send(this, true, dialerNickName, dialerIconImage2, callID);
	}

	/**
	 * Builds a gift message with the same store, home-list and send steps that prepareImageMessage
	 * uses for images.
	 */
	private void prepareGiftMessage(Gift g) {
		String id = UUID.randomUUID().toString().replaceAll("-", "")
				.toUpperCase();
		String time = DateUtil.formatNow(DateUtil.DATE_FORMAT);

		String messageType = MessageType.GiftMessageType.GIFT;

		String messageBody = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><KnowCallGift><GiftID>"
				+ g.giftId
				+ "</GiftID><GiftName>"
				+ g.name
				+ "</GiftName><GiftPrice>"
				+ g.price
				+ "</GiftPrice><CallID>"
				+ callID
				+ "</CallID></KnowCallGift>";

		KnowMessage kmMessage = new KnowMessage(id, pickerMemberID,
				dialerMemberID, time, "1", messageType, messageBody, "", "",
				"", "", callID, "");

		messageDao.insertMessage(kmMessage);

		KnowMessageHome kmHome = new KnowMessageHome();
		kmHome.addresser = kmMessage.receiver;
		kmHome.nickname = dialerNickName;
		kmHome.iconImage = dialerIconImage2;
		kmHome.messageType = kmMessage.messageType;
		kmHome.messageBody = kmMessage.messageBody;
		kmHome.sendTime = kmMessage.sendTime;

		messageDao.saveMessageHome(kmHome);

		if (FriendChatActivity.friendChatActivity != null) {
			FriendChatActivity.friendChatActivity.refreshUI(kmMessage);
		}

		sendMessageByType(messageType, kmMessage, "", "");
	}

	/**
	 * 根据消息类型，发送消息到消息服务器
	 * 
	 * @param messageType
	 * @param km
	 * @param urlOther
	 * @param urlOther2
	 */
	final void sendMessageByType(String messageType, KnowMessage km,
			String urlOther, String urlOther2) {
		// Gift messages are sent without image URLs. Both image types carry both URLs. Any other
		// type is not sent.
		if (MessageType.GiftMessageType.GIFT.equals(messageType)) {
			MessageSendPack MessageSendPack = new MessageSendPack();
			MessageSendPack.message = km;
			MessageSendPack.memberId = pickerMemberID;
			MessageSendPack.messageType = messageType;
			new SendMessageTask (this, MessageSendPack, messageDao, mQueue).execute();
		} else if (MessageType.GiftMessageType.IMAGE.equals(messageType)
				|| MessageType.GiftMessageType.PAID_IMAGE.equals(messageType)) {
			MessageSendPack MessageSendPack = new MessageSendPack();
			MessageSendPack.urlImage1 = urlOther;
			MessageSendPack.urlImage2 = urlOther2;

			MessageSendPack.memberId = pickerMemberID;
			MessageSendPack.message = km;
			MessageSendPack.messageType = messageType;
			new SendMessageTask (this, MessageSendPack, messageDao, mQueue).execute();
		}
	}

	/**
	 * 获取拨打方头像
	 * 
	 * @param url
	 */
	private void loadIconImage(String url) {
		// Volley scales the avatar down to fit within 100×100 pixels before handing it to the
		// listener.
		ImageRequest request = new ImageRequest(url,
				new IconLoadListener(this), 100, 100,
				Bitmap.Config.ARGB_8888, new IconLoadErrorListener(this));
		mQueue.add(request);
	}

	/**
	 * Set on animKeep in initWidget. It swaps the gift banner and the image area around each gift
	 * animation.
	 */
	private Animation.AnimationListener giftAnimationListener = new GiftAnimationListener(this);
	/**
	 * 通话时 对方发送的礼物在界面展示的动画
	 */
	private final class GiftAnimationListener implements Animation.AnimationListener {
		private final AudioPickerCallingActivity context;
		private GiftAnimationListener(
				AudioPickerCallingActivity context) {
			this.context =context;
		}

		/**
		 * 礼物动画开始时，如果出现的界面是拍照界面，先隐藏
		 */
		@Override
		public void onAnimationStart(Animation animation) {
			// The image area is hidden while the gift banner plays, so only one of the two is
			// visible at a time.
			context.friendaudio_picker_calling_picLayout
					.setVisibility(View.GONE);
			context.friendaudio_picker_calling_giftLayout
					.setVisibility(View.VISIBLE);
		}

		@Override
		public void onAnimationRepeat(Animation animation) {
		}

		/**
		 * 礼物动画结束后，如果拍照界面有消息，显示
		 */
		@Override
		public void onAnimationEnd(Animation animation) {
			context.friendaudio_picker_calling_giftLayout
					.setVisibility(View.GONE);
			// The image area comes back only if at least one image message has arrived during the
			// call.
			if (context.picMsgSumCount > 0) {
				context.friendaudio_picker_calling_picLayout
						.setVisibility(View.VISIBLE);
			}
		}
	}
}
