/*
 * Shows the screen for an incoming call and rings until the user answers or declines. onCreate
 * reads the call message from the "km" extra and parses it into a CallPack2. It fills in the
 * caller's name, price and avatar, and uses the call tag to set the video flag and the provide or
 * friend mode. Answer, decline, timeout and idle reports are XML POSTs on one shared Volley queue,
 * and their results come back through listener objects built with this activity. The static
 * instance lets other code reach the live screen. The lifecycle methods manage notification 4099,
 * ringing and the LinphoneCore listener.
 */
package com.melrarel.ui;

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
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.melrarel.LinphoneManager;
import com.melrarel.notification.NotificationHelper;
import com.melrarel.ui.friend.audio.AudioPickerCallingActivity;
import com.melrarel.ui.cacall.video.VideoAcquireCallingActivity;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.call.CallState;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.CallPack2;
import com.ixdarix.knowchat.entity.KnowMessage;
import com.ixdarix.knowchat.entity.MemberStatusPack;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.view.AlertDialogBuilder;

import java.io.File;
import java.io.InputStream;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;
import org.linphone.mediastream.video.capture.hwconf.Hacks;

/**
 * The handler is an IncomingHandler built with this activity, so the lint warning about handler
 * leaks is silenced for the whole class.
 */
@SuppressLint("HandlerLeak")
public class IncomingReceivedActivity extends BaseActivity {

	/**
	 * Created only in startRinging when the ringer mode is normal, and released and nulled in
	 * stopRinging, so null means no ring tone is playing.
	 */
	private MediaPlayer mRingerPlayer;
	private AudioManager mAudioManager;
	private Vibrator mVibrator;
	/**
	 * Added to the LinphoneCore in onCreate and removed in onDestroy, and both calls must get this
	 * same object.
	 */
	private LinphoneCoreListenerBase mListener;


	ImageView friendaudio_pick_icon;
	private TextView friendaudio_pick_fromtype;
	private TextView friendaudio_pick_nickName;
	private TextView friendaudio_pick_price;
	TextView friendaudio_pick_title;

	/**
	 * 接听按钮
	 */
	ImageButton friendaudio_pickBtn;

	private ImageButton friendaudio_refuseBtn;	//拒接按钮
	private ImageView point1;
	private ImageView point2;
	private ImageView point3;
	
	LinearLayout forbid_tips_layout;
	private ImageView forbid_tips_close_iv;

	/** 是否请求了视频通话 */
	boolean requestVideo = false;
	
	/**
	 * Is "PROVIDE" for tags PA and PV, "FRIEND" for FA and FV, and stays "" for any other tag;
	 * decline and pickTimeout treat anything but "PROVIDE" as a friend call.
	 */
	String fromType = "";
	
	/**
	 * Parsed from callPack.price and passed as an int to the calling screens; a value of 0 or less
	 * leaves the price text blank.
	 */
	private int callPrice = 0;
	int sCount = 0;
	
	/**
	 * While true, onStop posts notification 4099 so the user can return to the call. Declining and
	 * dialerHangup clear it so that leaving the screen posts nothing.
	 */
	public boolean isSendNotification = true;
	
	/**
	 * Set in onCreate and onResume and cleared first thing in onDestroy, so instance() returns
	 * null when no incoming screen is alive.
	 */
	static IncomingReceivedActivity instance;
	/**
	 * Runs the countdown, the delayed ring start, the toasts and the camera check on the main
	 * thread.
	 */
	Handler mHandler = new IncomingHandler(this);
	CallPack2 callPack;
	
	private RequestQueue mQueue;
	private NotificationManager nManager;
	
	private KnowMessage km;
	private Bitmap callBg_bitmap; 
	private RelativeLayout incoming_root_layout;

	public static IncomingReceivedActivity instance() {
		return instance;
	}

	public static boolean isInstanciated() {
		return instance != null;
	}

	/**
	 * Decodes call_bg as RGB_565, which takes 2 bytes per pixel instead of 4 for ARGB_8888; for a
	 * 720x1280 image that is about 1.8 MB instead of 3.7 MB. On any exception the bitmap stays
	 * null, and initView then falls back to a solid colour.
	 */
	private void initCallBg(){
		BitmapFactory.Options options = new BitmapFactory.Options();
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		InputStream is = null;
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
		setContentView(R.layout.friendaudio_pick_layout);
		
		// Sent before the saved-state check, so a recreated activity that finishes at once still
		// sends this broadcast.
		Intent intent = new Intent("test");
		intent.putExtra("type", "incoming_received"); 
		sendBroadcast(intent);
		
		// A recreated activity, after a process restart or a configuration change, closes instead
		// of showing a call that may no longer exist.
		if (savedInstanceState != null) {
			finish();
			return;
		}

		// Must be set before the service lookups below, which call instance.getSystemService.
		instance = this;
		initView();

		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// Show above the lock screen and turn the screen on
		getWindow().addFlags(
				WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
						| WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
						| WindowManager.LayoutParams.FLAG_TURN_SCREEN_ON);

		nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mAudioManager = ((AudioManager) instance.getSystemService(Context.AUDIO_SERVICE));
		mVibrator = (Vibrator) instance.getSystemService(VIBRATOR_SERVICE);
		mQueue = RequestManager.getInstance(this).getRequestQueue();
		
		// If the extra is missing or the body does not parse, the screen finishes before any
		// listener, countdown or ringing is started.
		km = getIntent().getParcelableExtra("km");	//呼叫数据包
		if (km == null) {
			ToastUtils.show(instance, "");
			finish(); return;
		}
		callPack = CallPack2.parse(km.messageBody);
		if (callPack == null) {
			ToastUtils.show(instance, "");
			finish(); return;
		}
		
		loadIconImage(callPack.iconUrl);
		friendaudio_pick_nickName.setText(callPack.nickName);
		callPrice = NumberParser.toInt(callPack.price);
		if (callPrice > 0) {
			friendaudio_pick_price.setText(callPrice + "");
		} else {
			friendaudio_pick_price.setText("");
		}
		// The first letter of the tag picks the provide or friend mode and the second picks audio
		// or video. Only provide calls can show the incivility dialog, and only video calls run
		// the camera check.
		if (StringUtils.isEqual(callPack.callTag, "PA")) {
			requestVideo = false;
			fromType = "PROVIDE";
			friendaudio_pick_fromtype.setText("");
			friendaudio_pick_title.setText("");
			if ("Yes".equals(callPack.incivility)) {
				incivilizationDialog();
			}
		} else if (StringUtils.isEqual(callPack.callTag, "PV")) {
			requestVideo = true;
			fromType = "PROVIDE";
			friendaudio_pick_fromtype.setText("");
			friendaudio_pick_title.setText("");
			inspectCamera();
			if ("Yes".equals(callPack.incivility)) {
				incivilizationDialog();
			}
		} else if (StringUtils.isEqual(callPack.callTag, "FA")) {
			requestVideo = false;
			fromType = "FRIEND";
			friendaudio_pick_title.setText("");
		} else if (StringUtils.isEqual(callPack.callTag, "FV")) {
			requestVideo = true;
			fromType = "FRIEND";
			friendaudio_pick_title.setText("");
			inspectCamera();
		}

		mListener = new CoreListener(this);
		LinphoneCore lc = LinphoneManager.getCore();
		if (lc != null) {
			// Builds the snapshot path: a folder under the storage root, with the call id as the
			// file name. When there is no core, neither this path nor the listener is set.
			File dir = new File(AppConfig.STORAGE_ROOT + File.separator + "knowchat/clip/.videoPic" + File.separator);
			if (!dir.exists()) dir.mkdirs();
			String filePath = dir.getPath() + File.separator + callPack.callId + ""; //抓拍文件
			lc.setVideoCaptureFilePath(filePath);
			lc.addListener(mListener);
		}

		// Starts the countdown and the ringing at once, then posts another runnable to run 3000 ms
		// (3 s) later.
		mHandler.post(countRun);
		startRinging();
		mHandler.postDelayed(new DelayedRingStartRunnable(this), 3000);
	}
	
	/**
	 * 不文明语言提示
	 */
	private void incivilizationDialog() {
		// The dialog can be dismissed with back or by touching outside it, as well as with its
		// button.
		AlertDialogBuilder alert = new AlertDialogBuilder(this).init();
		alert.setTitle(getString(R.string.hint));
		alert.setMessage(getString(R.string.picker_incivilization_hint));
		alert.setPositiveButton(getString(R.string.i_know), new IncivilizationDialogListener(this));
		alert.setCancelable(true);
		alert.setCanceledOnTouchOutside(true);
		alert.show();
	}


    @Override
    protected void onResume() {
        super.onResume();
        // Clears notification 4099 posted by onStop, and notification 123, when the user comes
        // back to this screen.
        nManager.cancel(4099);
        nManager.cancel(123);
        // Set again on every resume so that instance() points at the activity now in front.
        instance = this;
        com.umeng.analytics.MobclickAgent.onPageStart(PageNameUtil.getPageName("",this));
        com.umeng.analytics.MobclickAgent.onResume(this);
    }
    
	@Override
	protected void onStop() {
		super.onStop();
		// The notification reopens this activity through a PendingIntent with FLAG_UPDATE_CURRENT.
		// Its id, 4099, is the one that onResume and onDestroy cancel.
		if(isSendNotification){
			Bitmap icon_bitmap = BitmapFactory.decodeResource(this.getResources(),R.drawable.ic_launcher);
	      	String title = callPack.nickName;
	      	String text = "";
	      	
	      	Intent notifyIntent = new Intent(this, IncomingReceivedActivity.class);
	      	PendingIntent pendingNotifyIntent = PendingIntent.getActivity(this, 0, notifyIntent, PendingIntent.FLAG_UPDATE_CURRENT);
	      	
	      	Notification noti = NotificationHelper.createNotification(getApplicationContext(),"", "", 
	      			android.R.drawable.ic_media_play,icon_bitmap, title, pendingNotifyIntent);
	      	noti.tickerText=text;
	      	nManager.notify(4099,noti);
		}
		//友盟统计
        com.umeng.analytics.MobclickAgent.onPageEnd(PageNameUtil.getPageName("",this));
        com.umeng.analytics.MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		// Cleanup order: clear the static reference, cancel the notification, remove the core
		// listener, stop ringing, then free the background bitmap.
		instance = null;
		if(nManager!=null){
			nManager.cancel(4099);
		}
		LinphoneCore lc = LinphoneManager.getCore();
		if (lc != null) {
			lc.removeListener(mListener);
		}
		stopRinging();
		// The background is detached before the bitmap is recycled, because a view that still
		// draws a recycled bitmap throws.
		if(incoming_root_layout!=null){
			incoming_root_layout.setBackgroundDrawable(null);
		}
		if(callBg_bitmap!=null && !callBg_bitmap.isRecycled()){
			callBg_bitmap.recycle();
			callBg_bitmap = null;
		}
		super.onDestroy();
		System.gc();
	}
	
	/**
	 * The three clickable views use this activity as their listener and are handled in onClick.
	 * The tips bar is hidden when AppConfig.forbidTips is empty.
	 */
	public void initView(){
		/**加载背景图**/
		initCallBg();
		incoming_root_layout = (RelativeLayout) findViewById(R.id.incoming_root_layout);
		if(callBg_bitmap!=null){
			incoming_root_layout.setBackgroundDrawable(new BitmapDrawable(callBg_bitmap));
		}else{
			incoming_root_layout.setBackgroundColor(getResources().getColor(R.color.call_bg_color));
		}
		
		friendaudio_pick_fromtype = (TextView) findViewById(R.id.friendaudio_pick_fromtype);
		friendaudio_pick_icon = (ImageView) findViewById(R.id.friendaudio_pick_icon);
		friendaudio_pick_nickName = (TextView) findViewById(R.id.friendaudio_pick_nickName);
		friendaudio_pick_title = (TextView) findViewById(R.id.friendaudio_pick_title);
		friendaudio_pick_price = (TextView) findViewById(R.id.friendaudio_pick_price);
		friendaudio_pickBtn = (ImageButton) findViewById(R.id.friendaudio_pickBtn);
		friendaudio_refuseBtn = (ImageButton) findViewById(R.id.friendaudio_refuseBtn);
		point1= (ImageView) findViewById(R.id.point_1);
		point2=(ImageView) findViewById(R.id.point_2);
		point3=(ImageView) findViewById(R.id.point_3);
		
		forbid_tips_layout = (LinearLayout) findViewById(R.id.forbid_tips_layout);
		forbid_tips_close_iv = (ImageView) findViewById(R.id.forbid_tips_close_iv);	//关闭按钮
		TextView forbid_tips_tv = (TextView) findViewById(R.id.navagationiv);
		forbid_tips_tv.setText(AppConfig.forbidTips);
		if(StringUtils.isEmpty(AppConfig.forbidTips)){
			forbid_tips_layout.setVisibility(View.GONE);
		}
		
		friendaudio_pickBtn.setOnClickListener(this);
		friendaudio_refuseBtn.setOnClickListener(this);
		forbid_tips_close_iv.setOnClickListener(this);
		
	}

	/**
	 * Answering hides both buttons so they can't be pressed again, then stops the countdown and
	 * the ringing before the answer request is sent. Refusing disables only the answer button,
	 * stops the ringing, and sends both the termination report and the idle status.
	 */
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forbid_tips_close_iv:
			forbid_tips_layout.setVisibility(View.GONE);
			break;
		case R.id.friendaudio_pickBtn:
			friendaudio_pickBtn.setVisibility(View.INVISIBLE);
			friendaudio_refuseBtn.setVisibility(View.INVISIBLE);

			mHandler.removeCallbacks(countRun);
			stopRinging();
			answer();
			break;
		case R.id.friendaudio_refuseBtn:
			isSendNotification = false;
			friendaudio_pickBtn.setEnabled(false);
			friendaudio_pickBtn.setClickable(false);
			friendaudio_pick_title.setText("");

			stopRinging();
			decline();
			setMemberIdle();
			break;
		default:
			break;
		}
	}

	@Override
	// 退出
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is consumed and replaced by a confirm dialog whose buttons go to the exit
		// listeners; every other key goes to the default handling.
		boolean retVal = true;
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			AlertDialog dialog = new AlertDialog.Builder(instance)
					.setIcon(instance.getResources().getDrawable(R.drawable.warn))
					
					.setTitle("")
					.setPositiveButton("", new ExitConfirmPositiveListener(this))
					.setNegativeButton("", new ExitConfirmNegativeListener(this))
					.create();
			dialog.show();
			break;
		default:
			retVal = super.onKeyDown(keyCode, event);
		}
		return retVal;
	}

	/**
	 * 拨通超时
	 */
	public void pickTimeout() {
		// Clears the global call state and posts a "PickTimeout" pack to the provide or friend
		// URL, chosen by fromType. Unlike decline, it also sets the member idle itself.
		CallState.dialCallId = "";
		CallState.status = "";
		
		CallPack2 callPack2 = new CallPack2(callPack.callId, "PickTimeout", callPack.dialerId, callPack.pickerId, callPack.callTag, callPack.chatId);
		String pickTimeoutUrl = "";
		if ("PROVIDE".equals(fromType)) {
			pickTimeoutUrl = callPack2.getProvideCallUrl();
		} else{
			pickTimeoutUrl = callPack2.getFriendCallUrl();
		}
		ApiRequest pickTimeoutRequest = new ApiRequest(Method.POST, pickTimeoutUrl, new PickTimeoutSuccessListener(this), 
				new PickTimeoutErrorListener(this));
		pickTimeoutRequest.setBody(callPack.toXml(callPack2));
		mQueue.add(pickTimeoutRequest);
		setMemberIdle();
	}
	
	/**
	 * 拒接
	 */
	final void decline() {
		// Same path as pickTimeout, but with status "PickTermination". The body is callPack.toXml
		// applied to the new pack.
		CallState.dialCallId = "";
		CallState.status = "";
		CallPack2 callPack2 = new CallPack2(callPack.callId, "PickTermination", callPack.dialerId, callPack.pickerId, callPack.callTag, callPack.chatId);
		String pickTerminateUrl = "";
		if ("PROVIDE".equals(fromType)) {
			pickTerminateUrl = callPack2.getProvideCallUrl();
		} else{
			pickTerminateUrl = callPack2.getFriendCallUrl();
		}
		ApiRequest pickTerminateRequest = new ApiRequest(Method.POST, pickTerminateUrl, new DeclineSuccessListener(this), 
				new DeclineErrorListener(this));
		pickTerminateRequest.setBody(callPack.toXml(callPack2));
		mQueue.add(pickTerminateRequest);
	}
	
	/**
	 * The URL comes from a CallPack2 built with no arguments, and the body is built from the call
	 * id alone.
	 */
	private void answer() {
		friendaudio_pick_title.setText("");
		pointAnim();
		CallPack2 callPack2 = new CallPack2();
		ApiRequest pickConfirmRequest = new ApiRequest(Method.POST, callPack2.getAnswerUrl(), new AnswerSuccessListener(this),
				new AnswerErrorListener(this));
		pickConfirmRequest.setBody(callPack2.getAnswerBody(callPack.callId));
		mQueue.add(pickConfirmRequest);
	}

	/**
	 * The flag is cleared before finish so that the onStop which follows posts no notification.
	 */
	public void dialerHangup() {
		isSendNotification = false;
		finish();
	}

	/**
	 * 启动视频通话界面
	 */
	public void startVideoCallingActivity(LinphoneCall call){
		// Both calling screens get the same extra keys, and callPrice goes as an int. Renaming a
		// key here requires the same change in the screen that reads it.
		Intent intent = new Intent(this, VideoAcquireCallingActivity.class);
		intent.putExtra("callID", callPack.callId);
		intent.putExtra("fromType", fromType);
		intent.putExtra("dialerMemberID", callPack.dialerId);
		intent.putExtra("pickerMemberID", callPack.pickerId);
		intent.putExtra("dialerNickName", callPack.nickName);
		intent.putExtra("dialerIconImage2", callPack.iconUrl);
		intent.putExtra("callPrice", callPrice);
		startActivity(intent);
	}

	/**
	 * 启动音频通话界面
	 */
	public void startAudioCallingActivity(LinphoneCall call){
		Intent intent = new Intent(this, AudioPickerCallingActivity.class);
		intent.putExtra("callID", callPack.callId);
		intent.putExtra("fromType", fromType);
		intent.putExtra("dialerMemberID", callPack.dialerId);
		intent.putExtra("pickerMemberID", callPack.pickerId);
		intent.putExtra("dialerNickName", callPack.nickName);
		intent.putExtra("dialerIconImage2", callPack.iconUrl);
		intent.putExtra("callPrice", callPrice);
		startActivity(intent);
	}
	
	/**
	 * 加载头像图片
	 */
	private void loadIconImage(String iconURL){
		// Volley decodes the avatar as ARGB_8888 at no more than 100x100. Success and failure are
		// handled by the icon listeners.
		ImageRequest iconRequest = new ImageRequest(iconURL,
				new IconLoadSuccessListener(this),
				100, 100, Bitmap.Config.ARGB_8888, new IconLoadErrorListener(this));
		mQueue.add(iconRequest);
	}
	
	
	/**
	 * 设为闲置状态
	 */
	private void setMemberIdle(){
		// Does nothing unless a member is logged in with a non-empty id; otherwise it posts that
		// member's status as "Idle".
		if ((MyApplication.loginMember!=null)&&(StringUtils.isNotEmpty(MyApplication.loginMember.memberID))) {
			MemberStatusPack mPack = new MemberStatusPack(MyApplication.loginMember.memberID, "Idle");
			ApiRequest mRequest = new ApiRequest(Method.POST, mPack.getUrl(), 
					new MemberIdleSuccessListener(this), new MemberIdleErrorListener(this));
			mRequest.setBody(mPack.toXml());
			mQueue.add(mRequest);
		}
	}
	
	/**
	 * 接听顺利动画
	 */
	private void pointAnim() {
		// Points 1 and 3 use point_frame_1 and point 2 uses point_frame_2. The casts need these
		// drawables to be animation lists.
		point1.setBackgroundResource(R.drawable.point_frame_1);
		AnimationDrawable  animationDrawable = (AnimationDrawable) point1.getBackground();
		animationDrawable.start();
		point2.setBackgroundResource(R.drawable.point_frame_2);
		AnimationDrawable  animationDrawable2 = (AnimationDrawable) point2.getBackground();
		animationDrawable2.start();
		point3.setBackgroundResource(R.drawable.point_frame_1);
		AnimationDrawable  animationDrawable3 = (AnimationDrawable) point3.getBackground();
		animationDrawable3.start();
	}

	/**
	 * One Runnable object, so removeCallbacks in onClick, which matches by identity, removes the
	 * same countdown that onCreate posted.
	 */
	Runnable countRun = new CountdownRunnable(this);

	/**
	 * Posts to the handler, so it can be called from threads other than the main one.
	 */
	public void displayCustomToast(final String message, final int duration) {
		mHandler.post(new DisplayToastRunnable(this, message, duration));
	}

	/**
	 * With pattern {0, 1000, 1000} and repeat index 1, vibration starts at once and then repeats 1
	 * s on and 1 s off. Vibration runs in normal and vibrate modes, the tone only in normal mode,
	 * and in silent mode there is neither. The null check keeps a second call from starting
	 * another player, and exceptions are ignored.
	 */
	private synchronized void startRinging() {
		if (Hacks.needGalaxySAudioHack()) {
			mAudioManager.setMode(AudioManager.MODE_RINGTONE);
		}

		try {
			if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL || 
					mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_VIBRATE) {
				if (mVibrator != null) {
					long[] patern = { 0, 1000, 1000 };
					mVibrator.vibrate(patern, 1);
				}
			}
			if (mAudioManager.getRingerMode() == AudioManager.RINGER_MODE_NORMAL) {
				if (mRingerPlayer == null) {
					mRingerPlayer = MediaPlayer.create(instance, R.raw.picker_ring);
					mRingerPlayer.setLooping(true);
					mRingerPlayer.start();
				}
			}
		} catch (Exception e) {
		}
	}

	/**
	 * Can be called repeatedly, because the player is nulled after release. It undoes the Galaxy S
	 * audio mode that startRinging set.
	 */
	final synchronized void stopRinging() {
		if (mRingerPlayer != null) {
			mRingerPlayer.stop();
			mRingerPlayer.release();
			mRingerPlayer = null;
		}

		if (mVibrator != null) {
			mVibrator.cancel();
		}
		if (Hacks.needGalaxySAudioHack() && mAudioManager!=null) {
			mAudioManager.setMode(AudioManager.MODE_NORMAL);
		}
	}

	/**
	 * 检测摄像头
	 */
	private void inspectCamera(){
		// The check is posted to the handler, so it runs after onCreate returns.
		mHandler.post(new InspectCameraRunnable(this));
	}
	
}
