/*
 * Runs the waiting screen shown while a chat request is out, from the moment the request is placed
 * until it is matched or cancelled. onCreate reads the call details from the launching Intent,
 * writes a local "ConsumeWaiting" call record, and registers a call listener on the Linphone core.
 * initView then starts three things: a pulsing alpha animation, a one-second countdown timer and a
 * shuffled icon-cycling timer. Cancelling or backing out goes through exitConsumeLoading, which
 * stops that work and posts the chosen status to the server. consumeSuccess swaps the cancel area
 * for the loading area, and the lifecycle methods post, cancel and clean up a notification, timers
 * and the background bitmap.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.melrarel.LinphoneManager;
import com.melrarel.notification.NotificationHelper;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.db.dao.MessageDao;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.CallPack;
import com.ixdarix.knowchat.entity.CallRecord;
import com.ixdarix.knowchat.entity.MemberStatusPack;
import com.ixdarix.knowchat.utils.DateUtils;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.view.AlertDialogBuilder;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Timer;

import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;

/**
 * 点击“聊”时，小鱼加载界面
 */
public class ConsumeLoading extends BaseActivity {

	/**
	 * Set in onCreate and cleared in onDestroy, so instance() returns null whenever no waiting
	 * screen is alive.
	 */
	private static ConsumeLoading instance;
	public static ConsumeLoading instance() {
		return instance;
	}
	private String mMemberName;
	/**
	 * Built by addCallLog("ConsumeWaiting") and later passed to deleteCallRecord when the user
	 * cancels.
	 */
	private CallRecord kcMain;
	private MessageDao messageDao;
	private com.android.volley.RequestQueue mQueue;
	static final Logger microLogger = LoggerFactory.getLogger();
	/**** 组件 *****/
	private Dialog dialog_loadingfish;
	View view_out_cirle;
	private View view_in_cirle;
	AnimatorSet animatorSet;
	private RelativeLayout layou_cancel_consumeloading;
	private LinearLayout layout_consume_chat_loading;
	private LinearLayout layout_loading_consumeloading;
	TextView textview_count_consumeloading;// 收到求聊的人数
	TextView textview_time_consumeloading;// 加密计时
	TextView textview_loading_fish;
	private TextView textview_gender_consumeloading;
	ImageView imageview_iconimage_consume_loading;
	TextView textview_loading_consumeloading;
	private AnimationDrawable animation_loading_fish;
	private Timer timer, timer_changeIcon, timer_text;
	private Bitmap consume_CallBg_bitmap;
	private NotificationManager nManager;
	/**
	 * One id shared by onStop, which posts the notification, and by onResume and onDestroy, which
	 * cancel it.
	 */
	private final int CONSUMELOADING_NOTIFICATION = 0x1003;
	
	/**** 数据 ****/
	String callId, memberID;
	private String overTime;
	String accountBalanceTotal, callPrice, ChatType;
	String sessionName;
	private String gender;
	/**
	 * Split from the "overTime" extra in seconds. For example, "125" gives 2 minutes and 5
	 * seconds. Both stay 0 when the extra is missing or not numeric.
	 */
	int mMinuteOverTime, mSecondOverTime;
	int index_textchange = 0;//循环的第X个数
	int iconIndex = -1;//循环的第X个图标
	int iconIndex_count = -1;//图标循环计数
	String loadText  = "...";
	/**
	 * May be replaced by null from the extras, so every use checks for null first.
	 */
	ArrayList<String> list_icon = new ArrayList<String>();
	DisplayImageOptions options;// DisplayImageOptions是用于设置图片显示的类
	/**
	 * Divides 1000 to give the icon timer period in milliseconds. The default of 2 gives 500 ms,
	 * so any "numSecond" extra must be above zero.
	 */
	private int numSecond = 2;//图片切换的速度
	private LinphoneCoreListenerBase mListener;
	// 判断是否已经退到后台
	boolean isConsumeLoadingBackground = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android only accepts window features requested before setContentView, so this call has
		// to stay above it.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// Lets the waiting screen appear over the lock screen and keeps the display awake while it
		// waits.
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_consumeloading);
		instance = this;
		nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);

		
		mMemberName = MyApplication.loginMember.memberName;
		messageDao = MessageDao.getInstance(mContext);
		
		Intent consumeloadingIntent = getIntent();
		if (consumeloadingIntent != null) {
			callId = consumeloadingIntent.getStringExtra("CallID");
			memberID = consumeloadingIntent.getStringExtra("MemberID");
			overTime = consumeloadingIntent.getStringExtra("overTime");
			ChatType = consumeloadingIntent.getStringExtra("ChatType");
			callPrice = consumeloadingIntent.getStringExtra("CallPrice");
			accountBalanceTotal = consumeloadingIntent
					.getStringExtra("accountBalanceTotal");
			gender = consumeloadingIntent.getStringExtra("Gender");
			Bundle extras = consumeloadingIntent.getExtras();
			if (extras != null) {
				// The icon list comes from the extras; the switch speed keeps its default when "numSecond" is absent.
				list_icon = extras.getStringArrayList("list");
				numSecond = extras.getInt("numSecond", numSecond);
			}
		}

		// Only parsed when NumberParser accepts the string. A null or non-numeric overTime leaves
		// the minute and second fields at 0.
		if (NumberParser.isNumeric(overTime)) {
			int ten_sec = Integer.parseInt(overTime);
			mMinuteOverTime = ten_sec / 60;
			mSecondOverTime = ten_sec % 60;
		}

		// 图片显示配置
		options = new DisplayImageOptions.Builder().cacheOnDisk(true)
				.showImageForEmptyUri(R.drawable.empty_icon)
				.showImageOnFail(R.drawable.empty_icon).imageScaleType(ImageScaleType.EXACTLY)
				.bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).build();
		
		mQueue = RequestManager.getInstance(this).getRequestQueue();

		// Must run before initView, which picks the decoded bitmap as the background or falls back
		// to a solid colour when it is null.
		initCallBg();
		initView();

		// Creates kcMain, so onClick always has a record to delete.
		addCallLog("ConsumeWaiting");
		mListener = new CallListener(this);
		// The listener is added only when a core exists. onDestroy removes it the same way. The
		// capture file is named after the call id inside clip/.videoPic, and the directory is
		// created first if it is missing.
		LinphoneCore lc = LinphoneManager.getCore();
		if (lc != null) {
			File mVideoPath = new File(AppConfig.STORAGE_ROOT + File.separator
					+ "knowchat/clip/.videoPic" + File.separator);
			if (!mVideoPath.exists()) {
				mVideoPath.mkdirs();
			}
			lc.setVideoCaptureFilePath(mVideoPath.getPath() + File.separator
					+ callId + ".h264");
			lc.addListener(mListener);
		}
	}

	private void initView() {
		layout_consume_chat_loading = (LinearLayout) this
				.findViewById(R.id.layout_consume_chat_loading);
		if (consume_CallBg_bitmap != null) {
			layout_consume_chat_loading.setBackgroundDrawable(new BitmapDrawable(consume_CallBg_bitmap));
		}else {
			layout_consume_chat_loading.setBackgroundColor(getResources().getColor(R.color.acquire_call_bg_color));
		}

		textview_count_consumeloading = (TextView) this.findViewById(R.id.textview_count_consumeloading);
		textview_gender_consumeloading = (TextView) this.findViewById(R.id.textview_gender_consumeloading);
		
		if ("Male".equals(gender)) {
			textview_gender_consumeloading
					.setText("名男生收到求聊");
		} else if ("Female".equals(gender)) {
			textview_gender_consumeloading
					.setText("名女生收到求聊");
		}

		imageview_iconimage_consume_loading = (ImageView) this
				.findViewById(R.id.imageview_iconimage_consume_loading);
		layou_cancel_consumeloading = (RelativeLayout) this
				.findViewById(R.id.layou_cancel_consumeloading);
		textview_time_consumeloading = (TextView) this
				.findViewById(R.id.textview_time_consumeloading);

		/**** 匹配成功时加载控件 ****/
		layout_loading_consumeloading = (LinearLayout) this
				.findViewById(R.id.layout_loading_consumeloading);
		textview_loading_consumeloading = (TextView) this
				.findViewById(R.id.textview_loading_consumeloading);

		// Starts the pulse animation, the countdown timer and the icon timer in that order.
		// exitConsumeLoading and consumeSuccess stop these later.
		loadingAnimationPic();// 加载倒计时动画

		/**** 加密计时线程 ****/
		Countdown();

		// 图标随机变换动画
		loadIconImageview();
	}

	/**
	 * 加载图标变化
	 */
	private void loadIconImageview() {
		// With no icons supplied, no timer is created and timer_changeIcon stays null, which the
		// cancel calls check for.
		if (list_icon != null && list_icon.size() > 0) {
			// Shuffles the list in place so each wait shows the icons in a different order.
			Collections.shuffle(list_icon);
			timer_changeIcon = new Timer();
			// The first change runs at once and then repeats every 1000 / numSecond ms.
			timer_changeIcon.schedule(new IconChangeTask(this), 0, 1000 / numSecond);
		}
	}

	private void initCallBg() {
		// Any failure while opening or decoding the resource lands in the catch, which leaves the
		// bitmap null so the fallback colour is used.
		try {
			BitmapFactory.Options opt = new BitmapFactory.Options();
			opt.inPreferredConfig = Bitmap.Config.RGB_565;
			opt.inPurgeable = true;
			opt.inInputShareable = true;
			// 获取资源图片
			InputStream is = getResources().openRawResource(R.drawable.consume_chat_bac);
			consume_CallBg_bitmap = BitmapFactory.decodeStream(is, null, opt);
			is.close();
		} catch (Exception e) {
			consume_CallBg_bitmap = null;
		}
	}
	boolean isCancelConsume = false;
	@Override
	public void onClick(View v) {
		// Set before the exit request so that onStop, which the exit may trigger, skips posting
		// the "still waiting" notification.
		isCancelConsume = true;
		exitConsumeLoading("ConsumeCancel");
		// 删除服务器插入的等待表一条数据
		messageDao.deleteCallRecord(kcMain);
	}

	/**
	 * 退出聊天去呼叫服务
	 */
	final void exitConsumeLoading(String buildType) {
		// The dialog cannot be dismissed by the user. It stays up until dismissLoadingDialog is
		// called. The countdown timer, the icon timer and the pulse animation stop here, while
		// timer_text is only stopped in onDestroy.
		showLoadingDialog("取消求聊...");
		if (timer != null) {
			timer.cancel();
		}
		if (timer_changeIcon != null) {
			timer_changeIcon.cancel();
		}
		if (animatorSet != null) {
			animatorSet.cancel();
		}
		buildConsumeChat(buildType);
	}

	/**
	 * 此处为chatloading的逻辑处理
	 */
	final void consumeSuccess() {
		// Besides stopping the countdown and icons, swapping the two layouts also changes what the
		// back key does, because onKeyDown branches on which of them is visible.
		if (timer != null) {// 停止倒计时
			timer.cancel();
		}
		if (timer_changeIcon != null) {
			timer_changeIcon.cancel();
		}
		layou_cancel_consumeloading.setVisibility(View.GONE);

		layout_loading_consumeloading.setVisibility(View.VISIBLE);
		loadingAnimationText();// 加载文字动画
	}

	/**
	 * 显示小鱼的请稍等对话框
	 */
	private void showLoadingDialog(String msg) {
		try {
			// Any failure while building the dialog is only printed, so dialog_loadingfish may
			// stay unshown. dismissLoadingDialog checks for null before using it.
			dialog_loadingfish = new Dialog(mContext, R.style.AlertDialogStyle);
			View dialog_loadingfish_view = LayoutInflater.from(this).inflate(
					R.layout.acquire_loading_layout_fish, null);
			textview_loading_fish = (TextView) dialog_loadingfish_view.findViewById(R.id.textview_loading_fish);
			textview_loading_fish.setText(msg);
			ImageView imageView = (ImageView) dialog_loadingfish_view.findViewById(R.id.imageview_loading_fish);
			// The layout's fish ImageView must have an AnimationDrawable background, or this cast
			// throws and the dialog is skipped.
			animation_loading_fish = (AnimationDrawable) imageView.getBackground();
			
			// The dialog is a square 40% of the screen width. For example, a 1080-pixel-wide
			// screen gives 432 × 432 px.
			int mheight = (int) (DensityUtils.getScreenWidth(mContext) * 0.40);
			dialog_loadingfish.setContentView(dialog_loadingfish_view,
					new ViewGroup.LayoutParams(mheight, mheight));

			dialog_loadingfish.setCanceledOnTouchOutside(false);
			dialog_loadingfish.setCancelable(false);// 按返回键无反应
			animation_loading_fish.start();
			WindowManager.LayoutParams params = dialog_loadingfish.getWindow().getAttributes();
			// A dim amount of 0 keeps the screen behind the dialog undarkened.
			params.dimAmount = 0.0f;
			dialog_loadingfish.getWindow().setAttributes(params);
			dialog_loadingfish.show();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 取消加载小鱼Diaolog
	 */
	final void dismissLoadingDialog() {
		if (dialog_loadingfish != null) {
			dialog_loadingfish.dismiss();
		}
		if (animation_loading_fish != null) {
			animation_loading_fish.stop();
		}
	}

	/**
	 * 向服务器发送求聊状态
	 * 
	 * @param buildType
	 */
	public void buildConsumeChat(final String buildType) {
		// The same pack supplies both the POST URL and the XML body. The fourth argument is left
		// empty.
		final CallPack callPack = new CallPack(callId, buildType, memberID, "");

		// Both listeners receive buildType so their handling can depend on which status was sent.
		ApiRequest apiRequest = new ApiRequest(Request.Method.POST, callPack.buildCallUrl(),
				new ConsumeSuccessListener(this, buildType), new ConsumeErrorListener(this, buildType));
		apiRequest.setRequestBody(callPack.buildCallXml(callPack));
		mQueue.add(apiRequest);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 是否触发按键为back键
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back never falls through to the default handling. While waiting, it asks for
			// confirmation. After a match, it sends "ConsumeCancel" straight away. If neither
			// layout is visible, it does nothing.
			if (layou_cancel_consumeloading.getVisibility() == View.VISIBLE) {// 取消求聊
				showExitDialog();
			} else if (layout_loading_consumeloading.getVisibility() == View.VISIBLE) {// 进入小鱼
				exitConsumeLoading("ConsumeCancel");
			}
			return true;
		} else {// 如果不是back键正常响应
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * 提示用户是否继续在本界面等待
	 */
	private void showExitDialog() {
		AlertDialogBuilder builder = new AlertDialogBuilder(mContext);
		// create() is called before the title, message and button setters are applied.
		builder.create();
		builder.setTitle("退出提示").setTitleColor(Color.parseColor("#505257"));
		builder.setMessage("当前正在求聊中，是否挂后台继续求聊").setMessageColor(Color.parseColor("#8c8c8c")).setMessageSize(16);
		builder.setPositiveColor(Color.parseColor("#ff4366")).setPositiveSize(15);
		builder.setNegativeColor(Color.parseColor("#8c8c8c")).setNegativeSize(15);
		builder.setPositiveButton("确定", new ExitConfirmListener(ConsumeLoading.this))
				.setNegativeButton("取消", new ExitCancelListener(ConsumeLoading.this)).show();
	}

	/**
	 * 加密计时
	 */
	private void Countdown() {
		timer = new Timer();
		// The first tick runs immediately and then repeats once per second until a cancel in exit,
		// success or onDestroy.
		timer.schedule(new CountdownTask(this), 0, 1000);
	}

	/**
	 * 外层矩形循环动画，内层矩形循环动画
	 */
	private void loadingAnimationPic() {
		view_out_cirle = this.findViewById(R.id.view_out_cirle);
		view_in_cirle = this.findViewById(R.id.view_in_cirle);
		// Both rings start fully transparent. The inner ring fades to 0.3 and then the outer ring
		// to 0.15.
		view_in_cirle.setAlpha(0.0f);
		view_out_cirle.setAlpha(0.0f);

		// 内层透明度变化
		ObjectAnimator animator_in_cirle = ObjectAnimator.ofFloat(view_in_cirle, "alpha", 0.0f, 0.3f);
		// 最外边透明度变化
		ObjectAnimator animator_out_cirle = ObjectAnimator.ofFloat(view_out_cirle, "alpha", 0.0f, 0.15f);

		animatorSet = new AnimatorSet();
		// AnimatorSet.setDuration applies to each child animation, so the sequence of two lasts
		// 1200 ms.
		animatorSet.setDuration(600);// 设置动画时长
		animatorSet.setInterpolator(new LinearInterpolator());// 匀速

		// 先执行第一个再执行第二个
		animatorSet.playSequentially(animator_in_cirle, animator_out_cirle);
		animatorSet.start();

		// Added just after start, but still before the animation can end, so the listener receives
		// the end event.
		animatorSet.addListener(new LoadingAnimationListener(this));
	}

	/**
	 * 文字的变动
	 */
	private void loadingAnimationText() {
		// Shows the first index_textchange characters of "...". For example, an index of 2 shows
		// "..". The index must stay between 0 and 3, or substring throws.
		textview_loading_consumeloading.setText(loadText.substring(0,
				index_textchange));
		timer_text = new Timer();
		// Updates start immediately and then repeat every 600 ms until onDestroy cancels
		// timer_text.
		timer_text.schedule(new LoadingTextTask(this), 0, 600);
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	
	Context mContext = this;
	int mMinute = 0;
	int mSecond = 0;

	/**
	 * 将自己的状态设为空闲
	 */
	final void setMemberIdle() {
		// Skipped when no member is logged in or the id is empty. The request is also dropped if
		// the queue was never set up.
		if (MyApplication.loginMember != null
				&& !StringUtils.isEmpty(MyApplication.loginMember.memberID)) {
			final MemberStatusPack mMemberStatusPack = new MemberStatusPack(
					MyApplication.loginMember.memberID, "Idle");

			ApiRequest apiRequest = new ApiRequest(Request.Method.POST,
					mMemberStatusPack.getUrl(), new MemberIdleSuccessListener(this),
					new MemberIdleErrorListener(this));
			apiRequest.setRequestBody(mMemberStatusPack.toXml());
			if (mQueue != null) {
				mQueue.add(apiRequest);
			}
		}
	}

	//////////////////////////////////////////////////////////////////////////////////////////
	/** 视频通话记录
	 */
	
	public void addCallLog(String buildType) {
		
		// Only "ConsumeWaiting" writes anything. Every other build type leaves the database and
		// kcMain untouched.
		if (buildType.equals("ConsumeWaiting")) {
			microLogger.debug(DateUtils.formatCurrentTime("HH:mm:ss") + ":--------" + callId
					+ "--------");
			kcMain = new CallRecord();
			kcMain.callId = callId;
			kcMain.callerRole = "Dialer";// 拨号人是自己
			kcMain.memberId = memberID;// 私信人ID
			// Stored as an empty string rather than null.
			kcMain.memberName = "";// 对方姓名不能为空
			kcMain.callStatus = "ConsumeWaiting";
			kcMain.createTime = DateUtils
					.formatCurrentTime("yyyy-MM-dd HH:mm:ss");

			messageDao.insertCallRecord(kcMain);
		}
		
	}

	@Override
	protected void onStart() {
		// Cleared again in onStop, and the global active flag is reset in onDestroy.
		isConsumeLoadingBackground = false;
		AppConfig.isConsumeLoadingActive = true;
		super.onStart();
	}
	
	@Override
	protected void onResume() {
		// Removes the notification posted by onStop once the screen is visible again.
		nManager.cancel(CONSUMELOADING_NOTIFICATION);
		super.onResume();
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onStop() {
		isConsumeLoadingBackground = true;
		// After a user cancel there is no notification. Otherwise, tapping the notification
		// reopens this activity through the PendingIntent with request code 0.
		if (!isCancelConsume) {
			// 发出通知提示求聊
			Bitmap largeIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.ic_launcher);
			String name = mMemberName;
			PendingIntent contentIntent = PendingIntent.getActivity(this, 0, new Intent(this, ConsumeLoading.class), PendingIntent.FLAG_UPDATE_CURRENT);
			String title = "正在求聊";
			String content = "正在求聊中...";
			String ticker = "正在求聊中...";
			int notifyID = CONSUMELOADING_NOTIFICATION;
			Notification notif = NotificationHelper.createNotification(getApplicationContext(), title, content, android.R.drawable.ic_media_play, largeIcon, name, contentIntent);
			notif.tickerText = ticker;
			nManager.notify(notifyID, notif);
		}
		
		super.onStop();
	}
	
	@Override
	protected void onDestroy() {
		// Releases in order: the timers, the notification, the core listener, the animation and
		// then the bitmap.
		AppConfig.isConsumeLoadingActive = false;
		if (timer != null) {
			timer.cancel();
		}
		if (nManager != null) {
			nManager.cancel(CONSUMELOADING_NOTIFICATION);
		}
		
		LinphoneCore lc = LinphoneManager.getCore();
		if (lc != null) {
			lc.removeListener(mListener);
		}
		if (timer_changeIcon != null) {// 停止图标切换
			timer_changeIcon.cancel();
		}
		if (timer_text != null) {
			timer_text.cancel();
		}

		if (animatorSet != null) {// 停止动画
			animatorSet.cancel();
		}
		
		if (layout_consume_chat_loading != null) {
			// The background is detached before recycling so the view cannot draw a recycled
			// bitmap.
			layout_consume_chat_loading.setBackgroundDrawable(null);
		}
		
		if (consume_CallBg_bitmap != null && !consume_CallBg_bitmap.isRecycled()) {
			consume_CallBg_bitmap.recycle();
			consume_CallBg_bitmap = null;
		}
		instance = null;
		super.onDestroy();
		System.gc();
	}
	
}
