/*
 * Runs the caller's side of a paid video call. onCreate reads the call info from the intent,
 * records the call locally, shows VideoCallingFragment, starts a timer task that runs once a
 * second and registers a Linphone listener. Server traffic goes through the shared Volley queue as
 * POST requests with XML bodies built from pack objects. Separate listener classes then call back
 * into handBuildCallToPack, handCallTollToPack and the other handler methods. Gift messages for
 * this call update the fragment's gift banner, and gifts picked in another activity are sent and
 * subtracted from a local balance estimate. The static instance and CallState fields publish the
 * live call to other classes; onDestroy clears them, ends any Linphone call, sends a reset when
 * one is needed and marks the member idle.
 */
package com.melrarel.ui.cacall.video;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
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
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.android.volley.Request;
import com.google.code.microlog4android.Logger;
import com.google.code.microlog4android.LoggerFactory;
import com.google.code.microlog4android.config.PropertyConfigurator;
import com.melrarel.LinphoneManager;
import com.melrarel.notification.NotificationHelper;
import com.melrarel.ui.BalanceDialog;
import com.melrarel.ui.cacall.ConsumeChatFinishActivity;
import com.melrarel.ui.friend.SendMessageTask;
import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.message.FriendChatActivity;
import com.ixdarix.knowchat.activity.release.FileUploader;
import com.ixdarix.knowchat.call.CallState;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.db.dao.MessageDao;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.CAChatCallInfo;
import com.ixdarix.knowchat.entity.CallPack;
import com.ixdarix.knowchat.entity.CallPack2;
import com.ixdarix.knowchat.entity.CallRecord;
import com.ixdarix.knowchat.entity.CallRefundEvaluatePack;
import com.ixdarix.knowchat.entity.Gift;
import com.ixdarix.knowchat.entity.GiftReceive;
import com.ixdarix.knowchat.entity.GiftSendPack;
import com.ixdarix.knowchat.entity.KnowMessage;
import com.ixdarix.knowchat.entity.KnowMessageHome;
import com.ixdarix.knowchat.entity.MemberStatusPack;
import com.ixdarix.knowchat.entity.MessageBody;
import com.ixdarix.knowchat.entity.MessageSendPack;
import com.ixdarix.knowchat.entity.MessageType;
import com.ixdarix.knowchat.entity.PickerInfoPack;
import com.ixdarix.knowchat.entity.SaveClipToPack;
import com.ixdarix.knowchat.utils.DateUtil;
import com.ixdarix.knowchat.utils.MessageBodyParser;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.view.AlertDialogBuilder;

import java.io.File;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;

import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreListenerBase;

/**
 * Only one live instance is tracked, through the static instance field. When saved state is
 * present the activity finishes at once instead of restoring the call.
 */
@SuppressLint({ "NewApi", "HandlerLeak" })
public class VideoConsumeActivity extends FragmentActivity {
	
	// Created in onCreate and replaceable through bindCallingFragment. The gift code checks it for
	// null before it touches the fragment's views.
	VideoCallingFragment videoCallingFragment;
	private Context mContext = this;
	public com.android.volley.RequestQueue mQueue;
	private AudioManager mAudioManager;
	/* 创建日志记录器对象  */
	static final Logger microLogger = LoggerFactory.getLogger();
	// Local call record. onCreate inserts it with status CallTalking, and buildVideoCall later
	// writes the end time when the state is DialHang.
	CallRecord kcMain;
	MessageDao messageDao;
	public CAChatCallInfo callInfo;
	public Bitmap callBg_bitmap;
	public String callID;
	// Cancelled in onDestroy and in showBalanceInsufficientDialog. A cancelled java.util.Timer can
	// never schedule again, and the null check in onCreate does not create a new one.
	public Timer timer;
	private TimerTask timerTask;
	private final int DIAL_NOTIFICATION = 4099;
	private NotificationManager nManager;
	// onActivityResult compares against this code to recognise the gift selection result.
	public final int GIfT_REQUESTCODE = 4100;
	public final int CALL_TIME_COUNT = 65537;
	public final int PICKER_INFO = 131073;
	// callEnd copies callTimeCount and sumCosts into the finish pack. A sumCosts above zero also
	// decides whether the finish screen opens and whether onDestroy leaves the call logs alone.
	public int callTimeCount = 0;
	public int callPrice = 0;
	public int sumCosts = 0;
	// Set in onCreate from whether callInfo.callId is empty. It selects the PV or FV reset pack in
	// onDestroy and allows the incivility dialog only for PROVIDE.
	public String fromType = "";//PROVIDE,FRIEND
	// pickerNickName and pickerIconImage stay empty strings until they are assigned. They feed the
	// ongoing notification, the finish pack and gift sending.
	public String pickerNickName = "";
	public String pickerIconImage = "";
	// Set to true when the server reports that the call cannot go on. onStop then posts no ongoing
	// notification, and onPause stores the gift read count.
	public boolean isCallEnd = false;
	public boolean isPickTimeout = false;
	// Set only after the server confirms DialWaiting. From then on, onDestroy sends a CallReset
	// request.
	public boolean isNeedCallReset = false;
	public boolean isShowLargeCapture = false;
	private int sCount = 0;
	int successTollCount = 0;
	private AlertDialogBuilder incivilizationDialog;
	
	private MediaPlayer mRingerPlayer;
	boolean balanceInsufficient = false;
	String chargeInitTime = "";
	
	Animation animKeep;
	// Local balance estimate: the server balance minus the unsettled costs from MessageDao, minus
	// the price of each gift sent. For example, a balance of 100 with 30 unsettled gives 70, and a
	// gift priced 20 brings it to 50.
	int sumAccountBalanceTotal = 0;
	
	// Assigned in onCreate and cleared first in onDestroy. isInstanciated is therefore false both
	// before setup and after destruction.
	static VideoConsumeActivity instance = null;
	public static VideoConsumeActivity instance() {
		return instance;
	}
	public static boolean isInstanciated() {
		return instance != null;
	}
	
	/**
	 * 加载背景图片
	 */
	private void initCallBg() {
		// RGB_565 stores two bytes per pixel instead of four, which halves the memory the
		// full-screen background needs.
		BitmapFactory.Options opt = new BitmapFactory.Options();	
		opt.inPreferredConfig = Bitmap.Config.RGB_565;
		opt.inPurgeable = true;
		opt.inInputShareable = true;
		// If decoding fails for any reason, callBg_bitmap is left null. The recycle step in
		// onDestroy skips a null bitmap.
		try{
			InputStream is = getResources().openRawResource(R.drawable.call_bg);
			callBg_bitmap = BitmapFactory.decodeStream(is, null, opt);
			is.close();
		}catch(Exception ex){
			callBg_bitmap = null;
		}
	}
		
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A recreated activity skips all setup. This is why onDestroy checks messageDao, nManager,
		// mQueue and the timer for null before using them.
		if (savedInstanceState != null) {
			finish();
			return;
		}else if(getIntent().getExtras() == null){
			finish();
		}else{
			
			PropertyConfigurator.getConfigurator(this).configure();
			// Shows the call over the lock screen, blocks screenshots and screen recording of the
			// window, and keeps the display on during the call.
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
					| WindowManager.LayoutParams.FLAG_SECURE
					| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			
			setContentView(R.layout.friendvideo_dial_fragment_layout);

			// This must stay before the AudioManager lookup, which reads the service through the
			// static instance and would fail while it is still null.
			instance = this;
			AppConfig.isCalling = true;
			
			nManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE); 
			mAudioManager = ((AudioManager) instance.getSystemService(Context.AUDIO_SERVICE));
	        messageDao = MessageDao.getInstance(this);
	        mQueue = RequestManager.getInstance(this).getRequestQueue();
	        
	        callInfo = getIntent().getExtras().getParcelable("callInfo");
	        if(callInfo == null){
	        	finish();
	        }else{
	        	callID = callInfo.callId;
	        	// CallState exposes the dialing call ID and a status of "0" to other classes.
	        	// callEnd and every failure branch of handBuildCallToPack clear both fields.
	        	CallState.dialCallId = callID;
	        	CallState.status = "0";
	        	// The starting estimate uses the same formula as the later refresh on DialWaiting.
	        	// For example, a balance of "120" with unsettled costs of "40" gives 80.
	        	sumAccountBalanceTotal = NumberParser.toInt(callInfo.balance);
	        	String memberEarnMoney = messageDao.getUnsettledCosts();
	        	sumAccountBalanceTotal -= NumberParser.toInt(memberEarnMoney);
	        	callPrice = NumberParser.toInt(callInfo.price);
		        getPickerInfo(callInfo.pickerId);
	        	
		    	// An empty call ID marks a friend call. Any other value marks a PROVIDE call, and
		    	// callID keeps that value for every request below.
		    	if(StringUtils.isEmpty(callInfo.callId)){
		    		fromType = "FRIEND";
		    	}else{
		    		fromType = "PROVIDE";
		    	}
		    	
		    	kcMain = new CallRecord();
		        String date = DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");
		        kcMain.talkTime = date;
		        kcMain.callId = callID;
				kcMain.callStatus = "CallTalking";
				kcMain.updateTime = date;
				// The record is saved before any server reply arrives, so the local call log
				// exists even if the activity finishes early.
				messageDao.insertCallRecord(kcMain);
				microLogger.debug(DateUtil.getCurrentTime(DateUtil.DATE_FORMAT) + ":----" + "CallTalking" + "----");
				
				//Build call background.
				initCallBg();
				videoCallingFragment = new VideoCallingFragment();
				// commitAllowingStateLoss avoids the IllegalStateException that a normal commit
				// throws once the activity's state has been saved.
				getSupportFragmentManager().beginTransaction().replace(R.id.friendvideo_dialer_container, videoCallingFragment).commitAllowingStateLoss();
				animKeep = AnimationUtils.loadAnimation(this, R.anim.calling_gift_alpha_keep);
				// The gift banner animation is loaded once and reused for every incoming gift
				// message.
				animKeep.setAnimationListener(giftAnimationListener);
				
				//Init call timer，the timerTask is performed after 5 seconds.
				if(timer == null){
					timer = new Timer();
					timerTask = new CallTimerTask(this);
					// The task first runs after a 5000 ms delay and then once every 1000 ms until
					// the timer is cancelled.
					timer.schedule(timerTask, 5 * 1000, 1000);
				}
				
		        //linphone video call listener.
				mListener = new CallListener(this);
				LinphoneCore lc = LinphoneManager.getCore();
				if (lc != null) lc.addListener(mListener);
	        }
		}
	}

	// Uploads the per-call screenshot file on a background thread, then deletes that file on the
	// UI thread whatever the upload returned.
	class VideoPicUploadTask extends AsyncTask{
		String picPath;
		FileUploader uploader;
		
		@Override
		protected void onPreExecute() {
			uploader = new FileUploader(VideoConsumeActivity.this);
			// For a callID of "abc", the path ends in knowchat/clip/.videoPic/abc.h264 under
			// AppConfig.STORAGE_ROOT.
			picPath = AppConfig.STORAGE_ROOT + File.separator + "knowchat/clip/.videoPic" + File.separator + callID + ".h264";
		}
		
		@Override
		protected Object doInBackground(Object... arg0) {
			return uploadScreenshot((String[]) arg0);
		}
		
		@Override
		protected void onPostExecute(Object result) {
			String videoFileUrl = (String) result;
			deleteVideoPic(videoFileUrl);
		}
		
		/**
		 * An existing file of zero length returns an empty string without uploading. Any exception
		 * during the upload or the parsing also yields an empty string; otherwise the result is
		 * httpFile from the parsed response.
		 */
		protected String uploadScreenshot(String... args) {
			String videoFileUrl = "";
			try {
				File videoPicFile = new File(picPath);
				if(videoPicFile.exists()){
					if(videoPicFile.length() == 0){
						return videoFileUrl;
					}
				}
				// args[0] is the dialer ID that uploadVideoPic passes in.
				String fileUploadResult = uploader.upload(picPath, args[0], "KnowCallScreenShot");
				SaveClipToPack clipPack = SaveClipToPack.fromXml(fileUploadResult);
				videoFileUrl = clipPack.httpFile;
			} catch (Exception e) {
				
			}
			return videoFileUrl;
		}
		
		/**
		 * The result argument plays no part; the file is removed if it exists.
		 */
		protected void deleteVideoPic(String result) {
			File videoPicFile = new File(picPath);
        	if (videoPicFile.exists()) {
        		videoPicFile.delete();
        	}
		}
	}
	
	final void uploadVideoPic(){
		// The dialer ID travels through execute() and arrives as args[0] in uploadScreenshot.
		new VideoPicUploadTask().execute(new String[]{callInfo.dialerId});
	}
	
	private LinphoneCoreListenerBase mListener;
	
	/** 礼物提示动画监听 */
	private Animation.AnimationListener giftAnimationListener = new GiftAnimationListener(this);
	
	@Override
	public void onResume() {
		super.onResume();
		 // Removes the ongoing-call notification that onStop posted while the activity was hidden.
		 nManager.cancel(DIAL_NOTIFICATION); 
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		if(isCallEnd){
			try{
				// The read count stored is total gifts minus unread gifts. For example, 5 received
				// with 2 unread stores 3. Any failure here is ignored so that onPause still
				// completes.
				messageDao.updateReadCount(giftMsgSumCount - giftMsgNoReadCount, callInfo.pickerId);
			}catch(Exception ex){
			
			}
		}
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
    protected void onStop(){
        super.onStop();
        // The notification is posted only while the call is still active, so that tapping it
        // brings the user back to this activity.
        if (!isCallEnd){ 
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher);
            String sender = pickerNickName;
            Intent notificationIntent = new Intent(this, VideoConsumeActivity.class);
            // FLAG_UPDATE_CURRENT with request code 0 reuses the same PendingIntent on every
            // onStop and only updates its extras.
            PendingIntent contentIntent = PendingIntent.getActivity(this, 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);
            Notification notification = NotificationHelper.createNotification(
            		getApplicationContext(),
            		"视频通话",
            		"正在视频通话中...",
            		android.R.drawable.ic_media_play,
            		bitmap,
            		sender,
            		contentIntent);
            notification.tickerText = "正在视频通话中...";
            
            // Posting again under DIAL_NOTIFICATION replaces the earlier notification instead of
            // adding another.
            nManager.notify(DIAL_NOTIFICATION, notification);
        } 
    }
    
	@Override
	protected void onDestroy() {
		
		// The static instance and the calling flag are cleared before any teardown, so other
		// classes stop treating the call as live.
		instance = null;
		AppConfig.isCalling = false;
		
		// Drops pending toast and delayed-finish runnables so that they never run against this
		// destroyed activity.
		mHandler.removeCallbacksAndMessages(null);
		if (timer != null) timer.cancel();
		if(messageDao != null){
			// When no cost was recorded, the call logs for this callID are reset through
			// initCACallLogs.
			if(sumCosts <= 0){
				messageDao.initCACallLogs(callID);
			}
		}
		
		// The listener is removed before the hang-up that follows.
		LinphoneCore lc = LinphoneManager.getCore();
		if(lc != null) lc.removeListener(mListener);
		if(nManager != null) nManager.cancel(DIAL_NOTIFICATION); 
		
		if (lc != null) {
			LinphoneCall call = lc.getCurrentCall();
			if (call != null) {
				lc.terminateCall(call);
			}else if (lc.isInConference()) {
				lc.terminateConference();
			} else {
				lc.terminateAllCalls();
			}
		}
		
		// A reset is sent only when the server had confirmed DialWaiting. PROVIDE calls use the PV
		// reset URL and type; friend calls use the FV ones.
		if(isNeedCallReset){
			if(StringUtils.equals(fromType, "PROVIDE")){
				CallPack2 callReset = new CallPack2(callID,"CallReset",callInfo.dialerId,callInfo.pickerId,"PV","");
				provideChatCallReset(callReset);
			}else{
				CallPack2 callReset = new CallPack2(callID,"CallReset",callInfo.dialerId,callInfo.pickerId,"FV","");
				friendCallReset(callReset);
			}
		}
		
		// Closes the gift picker if it is still open, since it belongs to this call.
		if(VideoCallGiftActivity.isInstanciated()){
			VideoCallGiftActivity.instance().finish();
		}
		
		// set member status to idle
		setMemberIdle();
		
		//销毁通话背景图片
		if(callBg_bitmap != null && !callBg_bitmap.isRecycled()){
			// Frees the background bitmap's pixel memory straight away, and nulls the field so it
			// is not recycled twice.
			callBg_bitmap.recycle();
			callBg_bitmap = null;
		}
		super.onDestroy();
		System.gc();
	}
	
	/**
	 * @return boolean: true = the hang-up confirmation dialog is shown
	 * 				    false = result of super.onKeyDown()
	 * */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back does not leave the call. It opens the hang-up confirmation, and returning true
		// consumes the key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			new AlertDialog.Builder(this).setIcon(R.drawable.warn).setTitle("确定挂断?")
			.setPositiveButton("确定", new HangUpConfirmListener(this))
			.setNegativeButton("取消", new HangUpCancelListener(this))
			.create().show();
			return true;
		}
		else{
			return super.onKeyDown(keyCode, event);
		}
	
	}
	
	/******************************************** 计费 start ********************************************/
	
    /**
	 * 通话结束处理
	 */
    public void callEnd(){
		// Clears the published call state first, so other classes see no active call while the end
		// is handled.
		CallState.dialCallId = "";
		CallState.status = "";
    	CallRefundEvaluatePack rreList = new CallRefundEvaluatePack();
    	rreList.dialer = callInfo.dialerId;
    	rreList.picker = callInfo.pickerId;
    	rreList.pickerNickname = pickerNickName;
    	rreList.pickerIcon = pickerIconImage;
    	rreList.callId = callID;
    	rreList.chatId = "";
    	// The pack carries callTimeCount in refundStatus and sumCosts in evaluateScore to
    	// ConsumeChatFinishActivity.
    	rreList.refundStatus = callTimeCount;
    	rreList.evaluateScore = sumCosts;
    	
    	// Only a call that cost something sends DialHang and opens the finish screen. A free call
    	// just finishes.
    	if(sumCosts > 0 ){
    		provideChatCallModify("DialHang");
    		Intent intentFinish = new Intent();
    		intentFinish.setClass(mContext, ConsumeChatFinishActivity.class);
    		intentFinish.putExtra("rre", rreList);
    		startActivity(intentFinish);
    	}
    	finish();
    }
	
    // Wraps the current call's IDs and the given status in a CallPack and hands it to
    // changeCallModify.
    final void changeConsumeChatCallModify(String callStatus) {
    	CallPack uCallStatus = new CallPack(callID,callStatus, callInfo.dialerId, callInfo.pickerId);
    	changeCallModify(uCallStatus);
	}
    
    private void changeCallModify(CallPack uCallStatus){
    	// This method and the request methods below all follow the same pattern: a POST to a URL
    	// taken from the pack, an XML body from the same pack, and success and error listener
    	// classes that receive the response asynchronously.
    	ApiRequest callModify = new ApiRequest(Request.Method.POST, uCallStatus.modifyUrl(),
				new CallModifySuccessListener(this), new CallModifyErrorListener(this));
		callModify.setBody(uCallStatus.modifyXml(uCallStatus));
		mQueue.add(callModify);
    }
    
    // Does nothing when callInfo is null.
    public void buildVideoCall(String state) {
    	if (callInfo != null) {
            if ("DialHang".equals(state)) {
            	String dateHang = DateUtil.getCurrentTime("yyyy-MM-dd HH:mm:ss");
        		// For DialHang, the local call record gets its end and update times before the
        		// server request is queued.
        		kcMain.endTime = dateHang;
    			kcMain.callStatus = "DialHang";
    			kcMain.updateTime = dateHang;
    			messageDao.updateCallEnd(kcMain);
            }
            CallPack CAChat = new CallPack(callID,state,callInfo.dialerId,callInfo.pickerId);
            buildCall(CAChat);
        }
	}
    
	public void buildCall(CallPack CAChat) {
        // The success listener is given the pack, so that the response can be matched with the
        // state that was sent.
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, CAChat.buildCallUrl(),
                        new BuildCallSuccessListener(VideoConsumeActivity.this, CAChat),
                        new BuildCallErrorListener(VideoConsumeActivity.this));
        apiRequest.setBody(CAChat.buildCallXml(CAChat));
        mQueue.add(apiRequest);
    }
	
	// Of the reply states, only DialHang leads to further work: it sends consumeChatCallReset with
	// the same state.
	public void handBuildCACallToPack(String callState, String result) {
		CallPack call = CallPack.fromXml(result);
		if("CallTalking".equals(callState)){
			if(("CallException").equals(call.status)){
				
			}
		}else if("DialHang".equals(callState)){
			consumeChatCallReset(callState);
        }
	}
	
	// Builds a fresh CallPack from the current call's IDs and posts it to the pack's reset URL.
	private void consumeChatCallReset(String callState){
		CallPack reset = new CallPack(callID,callState,callInfo.dialerId,callInfo.pickerId);
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, reset.resetUrl(), 
        		new ConsumeResetSuccessListener(this), new ConsumeResetErrorListener(this));
        apiRequest.setBody(reset.resetXml(reset));
        mQueue.add(apiRequest);
	}
	
	public void callToll(CallPack pack){
		ApiRequest callToll = new ApiRequest(Request.Method.POST, pack.tollUrl(), 
				new CallTollSuccessListener(this), new CallTollErrorListener(this));
		// Each toll request is logged with its time and pack status before it is queued.
		microLogger.debug(DateUtil.getCurrentTime(DateUtil.DATE_FORMAT) + ":计费--" + pack.status + "--");
		callToll.setBody(pack.tollXml(pack));
		mQueue.add(callToll);
	}
	
	// A null parse result is ignored. Of the other statuses, only BalanceInsufficient acts: the
	// server's message is passed as the dialog's balance text.
	public void handCallTollToPack(String result) {
		CallPack callToll = CallPack.fromXml(result);
		if(callToll != null){
			if(!("CallTalking").equals(callToll.status)){
				if(("BalanceInsufficient").equals(callToll.status)){
					showBalanceInsufficientDialog(callToll.message);
	            }else if(("CallException").equals(callToll.status)){
	            	
	            }
			}
		}
	}
	
	// Like friendCall, this hands its pack to the success listener, which can then tell which
	// request the response belongs to.
	public void provideChatCall(CallPack2 callPack){
		ApiRequest callToll = new ApiRequest(Request.Method.POST, callPack.getProvideCallUrl(), 
				new ProvideChatCallSuccessListener(this, callPack), new ProvideChatCallErrorListener(this));
		callToll.setBody(callPack.toXml(callPack));
		mQueue.add(callToll);
	}
	
	public void provideChatCallReset(CallPack2 callPack){
		ApiRequest callReset = new ApiRequest(Request.Method.POST, callPack.getProvideResetUrl(), 
				new ProvideChatCallResetSuccessListener(this), new ProvideChatCallResetErrorListener(this));
		callReset.setBody(callPack.toXml(callPack));
		mQueue.add(callReset);
	}
	
	public void friendCall(CallPack2 callPack2){
		ApiRequest callToll = new ApiRequest(Request.Method.POST, callPack2.getFriendCallUrl(), 
				new FriendCallSuccessListener(this, callPack2), new FriendCallErrorListener(this));
		callToll.setBody(callPack2.toXml(callPack2));
		mQueue.add(callToll);
	}
	
	public void friendCallReset(CallPack2 callPack2){
		ApiRequest callReset = new ApiRequest(Request.Method.POST, callPack2.getFriendResetUrl(), 
				new FriendCallResetSuccessListener(this), new FriendCallResetErrorListener(this));
		callReset.setBody(callPack2.toXml(callPack2));
		mQueue.add(callReset);
	}
	
	// Always builds the pack with type FV and an empty last field, whatever fromType is.
	public void provideChatCallModify(String state) {
		CallPack2 FV = new CallPack2(callID,state,callInfo.dialerId,callInfo.pickerId,"FV","");
        ApiRequest uCallStatus = new ApiRequest(Request.Method.POST, FV.getModifyUrl(),
                        new ProvideChatCallModifySuccessListener(this),
                        new ProvideChatCallModifyErrorListener(this));
		microLogger.debug(DateUtil.getCurrentTime(DateUtil.DATE_FORMAT) + ":信用分--" + state + "--");
        uCallStatus.setBody(FV.toModifyXml(FV));
        mQueue.add(uCallStatus);
	}
	
	public void handBuildCallToPack(String callStatus, String result) {
		// The result is parsed as CallPack2, unlike the CallPack replies handled in
		// handBuildCACallToPack and handCallTollToPack.
		CallPack2 call = CallPack2.parse(result);
		// An unparsable reply is treated like CallException: the call is marked ended, the toast
		// is shown and the activity finishes after 1.5 seconds.
		if(call == null){
			isCallEnd = true;
			CallState.dialCallId = "";
			CallState.status = "";
			displayCustomToast(getResources().getString(R.string.CallException), 0);
			delayedFinish();
		}else{
			if ("DialWaiting".equals(callStatus)) {
				// The server accepted the call. From here onDestroy must send a reset, and the
				// balance estimate is refreshed from the balance in the reply.
				if("DialWaiting".equals(call.event)){
					isNeedCallReset = true;
					sumAccountBalanceTotal = NumberParser.toInt(call.balance);
		        	String memberEarnMoney = messageDao.getUnsettledCosts();
		        	sumAccountBalanceTotal -= NumberParser.toInt(memberEarnMoney);
					// The incivility notice is shown only for PROVIDE calls whose reply has
					// incivility exactly equal to "Yes".
					if(StringUtils.equals(fromType,"PROVIDE") && "Yes".equals(call.incivility)){
				    	//文明沟通
				    	incivilizationDialog = new AlertDialogBuilder(this).create();		    	
				    	incivilizationDialog.setTitle(getString(R.string.hint));
				    	incivilizationDialog.setMessage(getString(R.string.dialer_incivilization_hint));
				    	incivilizationDialog.setPositiveButton(getString(R.string.i_know),new ConfirmIncivilizationListener(this));
				    	incivilizationDialog.setCancelable(true);
				    	incivilizationDialog.setCanceledOnTouchOutside(true);
				    	incivilizationDialog.show();
				    }
				}else if("PickerOffline".equals(call.event)){
					isCallEnd = true;
					CallState.dialCallId = "";
					CallState.status = "";
					displayCustomToast(getResources().getString(R.string.PickerOffline), 0);
					delayedFinish();
				}else if("PickerBusy".equals(call.event)){
					isCallEnd = true;
					CallState.dialCallId = "";
					CallState.status = "";
					displayCustomToast(getResources().getString(R.string.PickerBusy), 0);
					delayedFinish();
				}else if("PickerForbid".equals(call.event)){
					isCallEnd = true;
					CallState.dialCallId = "";
					CallState.status = "";
					displayCustomToast(getResources().getString(R.string.PickerForbid), 0);
					delayedFinish();
				}else if("FriendNone".equals(call.event)){
					isCallEnd = true;
					CallState.dialCallId = "";
					CallState.status = "";
					displayCustomToast(getResources().getString(R.string.FriendNone), 0);
					delayedFinish();
				}else if("HisBlack".equals(call.event)){
					isCallEnd = true;
					CallState.dialCallId = "";
					CallState.status = "";
					displayCustomToast(getResources().getString(R.string.HisBalck), 0);
					delayedFinish();
				}else if("BalanceInsufficient".equals(call.event)){
					isCallEnd = true;
					CallState.dialCallId = "";
					CallState.status = "";
					// Any exception while building or showing the dialog is swallowed.
					try {
					    BalanceDialog balanceDialog = new BalanceDialog(this,"");
					    balanceDialog.setMessage(getResources().getString(R.string.BalanceInsufficient));
					    balanceDialog.setListener(new BalanceDialogListener(this,balanceDialog));
					    balanceDialog.show();
					} catch (Exception e) {
					}
				}else if("KnowChatPausing".equals(call.event)){
					isCallEnd = true;
					CallState.dialCallId = "";
					CallState.status = "";
					displayCustomToast(getResources().getString(R.string.KnowChatPausing), 0);
					delayedFinish();
				}else if("KnowChatRemoved".equals(call.event)){
					isCallEnd = true;
					CallState.dialCallId = "";
					CallState.status = "";
					displayCustomToast(getResources().getString(R.string.KnowChatRemoved), 0);
					delayedFinish();
				}else if("KnowChatIrregular".equals(call.event)){
					isCallEnd = true;
					CallState.dialCallId = "";
					CallState.status = "";
					displayCustomToast(getResources().getString(R.string.KnowChatIrregular), 0);
					delayedFinish();
				}else if("KnowChatIllegal".equals(call.event)){
					isCallEnd = true;
					CallState.dialCallId = "";
					CallState.status = "";
					displayCustomToast(getResources().getString(R.string.KnowChatIllegal), 0);
					delayedFinish();
				}else if("AudioForbid".equals(call.event)){
					isCallEnd = true;
					CallState.dialCallId = "";
					CallState.status = "";
					displayCustomToast(getResources().getString(R.string.AudioForbid), 0);
					delayedFinish();
				}else if("VideoForbid".equals(call.event)){
					isCallEnd = true;
					CallState.dialCallId = "";
					CallState.status = "";
					displayCustomToast(getResources().getString(R.string.VideoForbid), 0);
					delayedFinish();
				}else if("CallException".equals(call.event)){
					isCallEnd = true;
					CallState.dialCallId = "";
					CallState.status = "";
					displayCustomToast(getResources().getString(R.string.CallException), 0);
					delayedFinish();
				}
	    	}else if ("CallTalking".equals(callStatus)) {
	    		if(("CallException").equals(call.event)){
	    		}
	    	} else if("DialHang".equals(callStatus)) {
	    		
	    	}
		}
	}
	
	/** 余额不足 View */
    final void showBalanceInsufficientDialog(String balance) {
		// Sets balanceInsufficient first, then cancels the timer so that no further timer-driven
		// work runs while the call is being ended.
		balanceInsufficient = true;
    	if (timer != null)  timer.cancel();

		LinphoneCore lc = LinphoneManager.getCore();
		// Hang-up order: end the current call if there is one, else the conference, else every
		// call. onDestroy uses the same order and the same guard.
		if (lc != null) {
			LinphoneCall call = lc.getCurrentCall();
			if(call != null){
				lc.terminateCall(call);
			}else if(lc.isInConference()){
				lc.terminateConference();
			}else{
				lc.terminateAllCalls();
			}
		}
		
		// The dialog shows the balance text it was given, and its listener receives the dialog
		// itself.
		BalanceDialog dialog = new BalanceDialog(this, balance);
	    dialog.setListener(new BalanceInsufficientDialogListener(this,dialog));
	    dialog.show();
	}
	
	/******************************************** 计费 end ********************************************/
	/******************************************** 礼物 start ********************************************/
    
    public int giftMsgSumCount = 0;
    // giftMsgSumCount counts every gift message received during this call. giftMsgNoReadCount is
    // the number shown on the banner badge, and onPause stores the difference between the two.
    public int giftMsgNoReadCount = 0;
    public void receiveMessage(KnowMessage message){
    	
    	String messageType = message.messageType;
		MessageBody mb = MessageBodyParser.parse(message.messageBody);
		
		// Messages that fail to parse or belong to another call are dropped, so gifts from earlier
		// calls never reach this banner.
		if(mb == null || !callID.equals(mb.callId)){
			return;
		}
		
		/******* 礼物处理 start *******/
    	if(MessageType.GiftMessageType.CALL_GIFT.equals(messageType)){
    		// Both counters go up even when no fragment is attached yet. Only the banner update
    		// depends on videoCallingFragment.
    		giftMsgSumCount ++;
    		giftMsgNoReadCount ++;
    		if(videoCallingFragment != null){
    			videoCallingFragment.giftLayout.startAnimation(animKeep);
				Resources res = getResources();
				// The drawable is looked up by name, for example ic_chat_gift_12_0 for gift ID 12.
				// getIdentifier returns 0 when no such drawable exists.
				int giftImageRES = res.getIdentifier("ic_chat_gift_" + mb.giftId + "_0", "drawable", getPackageName());
				videoCallingFragment.giftImage.setImageResource(giftImageRES);
				String receiveTime = "";
				int coinVal = 0;
				try{
				    coinVal = Integer.parseInt(mb.giftPrice);
				    // Characters 11 to 15 of a yyyy-MM-dd HH:mm:ss time are HH:mm. If the price
				    // does not parse, this line is never reached and the time shows empty.
				    receiveTime = message.sendTime.substring(11, 16);
				}catch(Exception ex){
				    
				}
				// The shown amount is 60% of the gift price, rounded half up to a whole number. For
				// example, 7 gives 4.2 and shows "+4", and 15 gives "+9". When the price does not
				// parse, the amount shows as "+0".
				BigDecimal expend = new BigDecimal(coinVal*0.6);
				videoCallingFragment.giftCoinText.setText("+" + expend.setScale(0, BigDecimal.ROUND_HALF_UP) + "聊币");
				videoCallingFragment.giftSenderText.setText("TA送给您"+mb.senderName + "(" + receiveTime + ")");
				videoCallingFragment.giftCountText.setVisibility(View.VISIBLE);
				videoCallingFragment.giftCountText.setText(""+giftMsgNoReadCount);
				
    		}
    	}else if(MessageType.GiftMessageType.GIFT_RECEIVE.equals(messageType)){
    		giftMsgSumCount ++;
    		giftMsgNoReadCount ++;
    		if(videoCallingFragment != null){
    			videoCallingFragment.giftLayout.startAnimation(animKeep);
				Resources res = getResources();
				int giftImageRES = res.getIdentifier("ic_chat_gift_" + mb.giftId + "_0", "drawable", getPackageName());
				videoCallingFragment.giftImage.setImageResource(giftImageRES);
				String receiveTime = "";
				String giftName = "";
				try{
				    receiveTime = message.sendTime.substring(11, 16);
				    MyApplication application = (MyApplication) this.getApplicationContext();
				    // The gift name comes from the application's gift map. It stays empty when the
				    // ID is missing from the map or the entry has no name.
				    GiftReceive gift = (GiftReceive) application.getGiftMap().get(mb.giftId);
				    if(gift != null && gift.giftName != null){
				        giftName = gift.giftName;
				    }
				}catch(Exception ex){
				    
				}
				// Unlike CALL_GIFT, the coin amount is shown exactly as received, without the 60%
				// scaling.
				videoCallingFragment.giftCoinText.setText("+" + mb.coinAmount +"聊币");
				videoCallingFragment.giftSenderText.setText("TA送给您" + giftName + "(" + receiveTime + ")");
				videoCallingFragment.giftCountText.setVisibility(View.VISIBLE);
				videoCallingFragment.giftCountText.setText(""+giftMsgNoReadCount);
    		}
    		
    	}
		/******* 礼物处理 end *******/
    }
    
    public void displayCustomToast(String toastText,int toastTime){
    	// The toast runs through mHandler on the main thread, whatever thread the caller is on.
    	mHandler.post(new ToastRunnable(this, toastText, toastTime));
    }
    
    public void delayedFinish(){
    	// The finish runs 1500 ms later so that the toast can be read. onDestroy removes the
    	// runnable if the activity goes away first.
    	mHandler.postDelayed(new FinishRunnable(this), 1500);
    }
	
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    	super.onActivityResult(requestCode, resultCode, data);
    	// The gift button is shown again even when the picker returned no data, for example after
    	// the user cancelled.
    	if(requestCode == GIfT_REQUESTCODE){
    		videoCallingFragment.giftButton.setVisibility(View.VISIBLE);
    		if(data != null){
    			videoCallingFragment.giftButton.setVisibility(View.VISIBLE);
    			Gift myGift = (Gift) data.getParcelableExtra("gift");
    			sendTransmittingGift(myGift);
    			// The local estimate drops by the gift price immediately, without waiting for the
    			// server. A price of "30" lowers it by 30.
    			sumAccountBalanceTotal -= NumberParser.toInt(myGift.price);
    		}
    	}
    }
    
    private void sendTransmittingGift(Gift gift){
		// The pack is tagged "CAChat" and carries the callID, which ties the gift to this call.
		GiftSendPack sendGiftPack = new GiftSendPack(callInfo.dialerId, callInfo.pickerId, gift.giftId+"", 
				gift.price, "CAChat", callID);
		sendGiftPack.send(this, true, pickerNickName, pickerIconImage, callID);
    }
    
	private void prepareGiftMessage(Gift gift){
		// A random UUID with its hyphens removed and letters in upper case gives a 32-character
		// hex message ID.
		String messageIDREG = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
		String messageType = MessageType.GiftMessageType.CALL_GIFT;
		String sendTime = DateUtil.getCurrentTime(DateUtil.DATE_FORMAT);
		String knowCallgift = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><KnowCallGift><GiftID>"+ gift.giftId +"</GiftID>" +
				"<GiftName>" + gift.name +"</GiftName><GiftPrice>"+ gift.price +"</GiftPrice><CallID>" + callID +"</CallID></KnowCallGift>";
		KnowMessage message = new KnowMessage(messageIDREG, callInfo.dialerId, callInfo.pickerId, sendTime, "1", messageType,
				knowCallgift, "", "", "", "", callID, "");
        // The message is stored locally and in the home list, and an open chat screen is
        // refreshed, all before it is handed over for sending.
        messageDao.insertMessage(message);
        
        KnowMessageHome home = new KnowMessageHome();
	    home.messageId = message.messageId;
	    home.nickname = pickerNickName;
	    home.iconImage = pickerIconImage;
	    home.messageType = message.messageType;
	    home.messageBody = message.messageBody;
	    home.sendTime = message.sendTime;
	    messageDao.saveMessageHome(home);
	    
	    //更新消息列表显示界面
		if(FriendChatActivity.friendChatActivity != null){
		    FriendChatActivity.friendChatActivity.refreshUI(message);
		}
        sendMessageByType(messageType, message);
    }
    
    private void sendMessageByType(String messageType, KnowMessage message){
		// Only CALL_GIFT messages are sent; any other type is left unsent.
		if(MessageType.GiftMessageType.CALL_GIFT.equals(messageType)){
			MessageSendPack pack = new MessageSendPack();
			pack.message = message;
			pack.memberId = callInfo.dialerId;
			pack.messageType = messageType;
            new SendMessageTask(this,pack,messageDao,mQueue).execute();
		}
	}
	/******************************************** 礼物 end ********************************************/
	
	public void bindCallingFragment(VideoCallingFragment callingFragment) {
		// Lets a fragment attach itself as the one that the gift and result code update.
		videoCallingFragment = callingFragment;
	}

	/**
     * 请求接听方信息
     */
    private void getPickerInfo(String pickerId){
    	// Called from onCreate. The response goes to PickerInfoListener, and failures go to
    	// PickerInfoErrorListener.
    	PickerInfoPack pickerInfoPack = new PickerInfoPack(pickerId); 
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, pickerInfoPack.pickerInfoUrl(), new PickerInfoListener(this), new PickerInfoErrorListener(this));
        apiRequest.setBody(pickerInfoPack.pickerInfoXml());
        mQueue.add(apiRequest);
    }
    
    @SuppressLint("HandlerLeak")
	public Handler mHandler = new ActivityHandler(this);
    
	private void setMemberIdle() {
		// The idle status is sent only when a member is logged in with a non-empty ID.
		if(MyApplication.loginMember != null && !StringUtils.isEmpty(MyApplication.loginMember.memberID)){
			MemberStatusPack memberStatusPack = new MemberStatusPack(MyApplication.loginMember.memberID, "Idle");
			ApiRequest apiRequest = new ApiRequest(Request.Method.POST, memberStatusPack.getUrl(),
					new MemberIdleSuccessListener(this), new MemberIdleErrorListener(this));
			apiRequest.setBody(memberStatusPack.toXml());
			// mQueue is still null when onCreate finished early, so the request is then dropped.
			if(mQueue != null){
				mQueue.add(apiRequest);
			}
		}
	}
	
}
