/*
 * Hosts the app's main screen, a bottom bar of five tabs that swap fragments inside one container,
 * and starts the background work the screen depends on. onCreate reuses any fragments restored
 * under their tags, selects the first tab, starts the message, push and member-info work, decides
 * whether to request an advertisement, and registers the headset receiver. onResume resets the
 * unread counters, restarts stopped services and may run a throttled update check. A static
 * instance pointer and the gotoMine/gotoKnowChat helpers let other code switch tabs through
 * mHandler. Broadcasts, double taps on two tabs and activity results are turned into tab changes
 * or further broadcasts.
 */
package com.ixdarix.knowchat.fragment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.umeng.analytics.MobclickAgent;
import com.igexin.sdk.PushManager;
import com.kcmsg.core.KcMsgCoreService;
import com.melrarel.KnowChatAVService;
import com.melrarel.ui.cacall.audio.AudioAcquireCallingActivity;
import com.melrarel.ui.friend.audio.AudioCallingFragment;
import com.melrarel.ui.friend.audio.AudioPickerCallingActivity;
import com.melrarel.ui.friend.video.VideoCallFragment;
import com.melrarel.ui.friend.video.VideoCallingFragment;
import com.tencent.bugly.crashreport.CrashReport;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.ZFBWapPayActivity;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.chatfriend.invite.InviteModuleActivity;
import com.ixdarix.knowchat.activity.friendcircle.ReleaseContentActivity;
import com.ixdarix.knowchat.activity.mine.MyWalletActivity;
import com.ixdarix.knowchat.activity.mine.PersonCreditActivity;
import com.ixdarix.knowchat.group.invite.InviteRewardActivity;
import com.ixdarix.knowchat.activity.mine.certification.PhotoCertificationActivity;
import com.ixdarix.knowchat.activity.mine.seting.AboutKnowChatActivity;
import com.ixdarix.knowchat.activity.mine.seting.FeedbacksActivity;
import com.ixdarix.knowchat.group.wallet.recharge.RechargeActivity;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.db.dao.MessageDao;
import com.ixdarix.knowchat.entity.AdvertisementRequest;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.AppDetailRequest;
import com.ixdarix.knowchat.entity.MemberCertRequest;
import com.ixdarix.knowchat.task.MemberInfoTask;
import com.ixdarix.knowchat.gesture.GestureListener;
import com.ixdarix.knowchat.activity.mainframe.HomePageFragment;
import com.ixdarix.knowchat.group.mine.MineFragment;
import com.ixdarix.knowchat.group.notice.contact.ContactsFragment;
import com.ixdarix.knowchat.receiver.MessageReceiver;
import com.ixdarix.knowchat.service.MessagePopActivity;
import com.ixdarix.knowchat.service.MessageService;
import com.ixdarix.knowchat.utils.ActivityUtil;
import com.ixdarix.knowchat.utils.DateUtil;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.ImageUtil;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.AppMarketUtil;

/**
 * 主界面
 */
@SuppressWarnings("deprecation")
public class FragmentMainActivity extends FragmentActivity implements
		GestureDetector.OnDoubleTapListener, View.OnClickListener , View.OnTouchListener{
	/**
	 * The five tab indices are used both by setTabSelection and as the Message.what values that
	 * mHandler dispatches.
	 */
	public static final int KNOWCHAT = 1;
	public static final int FRIEDNCIRCLE = 2;
	public static final int MESSAGE = 3;
	public static final int CHATFRIEND = 4;
	public static final int MINE = 5;
	private TextView txt_tab_knowchat;
	private TextView txt_tab_friendcircle;
	private TextView txt_tab_message;
	private TextView txt_tab_friend;
	private TextView txt_tab_my;
	/**
	 * Static, so the unread badge can be reached without going through an activity instance.
	 */
	public static TextView txt_message_number;
	private FragmentManager fragmentManager;
	private AcquireChatFragment acquireChatFragment;
	private MessageFragment messageFragment;
	private Fragment chatFriendFragment;
	private MineFragment myFragement;
	private RelativeLayout relativelayout_tab_message;
	/**
	 * Stays -1 until the first setTabSelection call, so onDoubleTap matches no tab before that.
	 */
	private int tabSelectedIndex = -1;
	/**
	 * Time of the last update query in epoch milliseconds; 0 means no query has been made in this
	 * instance yet.
	 */
	private long lastCheckUpdateTime = 0;
	/**
	 * jumpType and adUrlStr are read when the coin dialog's icon is clicked, and decide where
	 * setJumpIntent navigates.
	 */
	String jumpType="";
	String adUrlStr="";
	/**
	 * Prefix for the per-member version and date preference keys; it is set only when a logged-in
	 * member has a non-empty ID.
	 */
	String loginMemberId="";

	/**
	 * Set in onCreate and again in onResume, and cleared in onDestroy, so it is null once this
	 * activity has been destroyed.
	 */
	private static FragmentMainActivity instance;
	
	public static FragmentMainActivity instance() {
		return instance;
	}

	/**
	 * Callers should check this before calling instance(), which returns null when no activity is
	 * alive.
	 */
	public static boolean isInstanciated() {
		return instance != null;
	}

	private RequestQueue mQueue;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Assigned first, so that code reached from the rest of onCreate can already find this
		// activity through instance().
		instance = this;
		mQueue = RequestManager.getInstance(this).getRequestQueue();
		setContentView(R.layout.fragment_main);
		
		// Registered here and unregistered in onDestroy; its onReceive does nothing.
		registerReceiver(homeAndRecentKeyReceiver, new IntentFilter(Intent.ACTION_CLOSE_SYSTEM_DIALOGS));

		fragmentManager = getSupportFragmentManager();
		// After the activity is recreated, the fragment manager restores fragments under these
		// tags; looking them up here means setTabSelection shows the restored ones instead of
		// adding duplicates. The tags must match those used in setTabSelection.
		knowToChatFragment = (HomePageFragment) fragmentManager.findFragmentByTag("tab_knowchat");
		acquireChatFragment = (AcquireChatFragment) fragmentManager.findFragmentByTag("tab_friendcircle");
		messageFragment = (MessageFragment) fragmentManager.findFragmentByTag("tab_message");
		chatFriendFragment = fragmentManager.findFragmentByTag("tab_friend");
		myFragement = (MineFragment) fragmentManager.findFragmentByTag("tab_my");
		// The detector is fed only by onTouch, which is attached to the first two tab views, and
		// it reports double taps to this activity.
		gestureDetector = new GestureDetector(this, new GestureListener());
		gestureDetector.setOnDoubleTapListener(this);
		initViews();
		// Must run after initViews, because the selection code restyles the tab views that
		// initViews looks up.
		setTabSelection(KNOWCHAT);
		initServices();
		checkIsFirstStartOfVersion();
		// 获取AudioManager引用
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		// Gives the initial headset state; HeadsetPlugReceiver updates it afterwards.
		ishead = audioManager.isWiredHeadsetOn();
		registerHeadsetPlugReceiver();
	}
	
	/**
	 * Creates the message DAO that onDestroy closes, starts MessageService and the push manager,
	 * queries member info with the stored member ID, and registers the "test" receiver.
	 */
	public void initServices() {// 初始化所需服务
		messageDao = MessageDao.getInstance(this);// 初始化消息数据表
		startService(new Intent().setClass(this, MessageService.class));
		PushManager.getInstance().initialize(this);
		// 初始化图片加载器
		ImageUtil.init();
		// 查询会员基本信息
		new MemberInfoTask(this, mHandler, PreferenceUtils.getString(this, ConfigKeys.MEMBER_ID_KEY), mQueue).query();
		// 注册各项广播
		registerBoradcastReceiver();
		// bugly
		CrashReport.setUserId(PreferenceUtils.getString(this, ConfigKeys.MEMBER_ID_KEY));
	}
	
	/**
	 * True while a wired headset is plugged in, as reported by the headset broadcasts.
	 */
	public boolean ishead=false;
	/**
	 * 广播： 接收Home键与最近任务键的广播
	 */
	private BroadcastReceiver homeAndRecentKeyReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
		}
	};
	
	/**
	 * 耳机插拔接收器
	 */
	public class HeadsetPlugReceiver extends BroadcastReceiver {
		/**
		 * Receives ACTION_HEADSET_PLUG. Because that broadcast is sticky, registering the receiver
		 * also delivers the last known state right away.
		 */
		@Override
		public void onReceive(Context context, Intent intent) {
			// Broadcasts without a "state" extra are ignored. A state of 0 clears ishead, a state
			// of 1 sets it, and any other value changes nothing.
			if(intent.hasExtra("state")){
				if (intent.getIntExtra("state", 0) == 0) {
					ishead=false;
				} else if (intent.getIntExtra("state", 0) == 1) {
					// When a headset is plugged in, each of the eight call screens that is alive
					// with miantiIsOpened set gets toggleSpeaker(), so audio is no longer routed
					// to that mode.
					ishead=true;
					//免提设置
					if(VideoCallingFragment.isInstanciated()&&VideoCallingFragment.instance().miantiIsOpened){
						VideoCallingFragment.instance().toggleSpeaker();
					}
					if(VideoCallFragment.isInstanciated()&&VideoCallFragment.instance().miantiIsOpened){
						VideoCallFragment.instance().toggleSpeaker();
					}
					if(AudioCallingFragment.isInstanciated()&&AudioCallingFragment.instance().miantiIsOpened){
						AudioCallingFragment.instance().toggleSpeaker();
					}
					if(AudioPickerCallingActivity.isInstanciated()&&AudioPickerCallingActivity.instance().miantiIsOpened){
						AudioPickerCallingActivity.instance().toggleSpeaker();
					}
					
					// These four checks cover the same kinds of call screen in the cacall
					// packages, which have the same simple names and so must be fully qualified.
					if(com.melrarel.ui.cacall.video.VideoCallingFragment.isInstanciated()&&com.melrarel.ui.cacall.video.VideoCallingFragment.instance().miantiIsOpened){
						com.melrarel.ui.cacall.video.VideoCallingFragment.instance().toggleSpeaker();
					}
					if(com.melrarel.ui.cacall.video.VideoCallFragment.isInstanciated()&&com.melrarel.ui.cacall.video.VideoCallFragment.instance().miantiIsOpened){
						com.melrarel.ui.cacall.video.VideoCallFragment.instance().toggleSpeaker();
					}
					if(AudioAcquireCallingActivity.isInstanciated()&&AudioAcquireCallingActivity.instance().miantiIsOpened){
						AudioAcquireCallingActivity.instance().toggleSpeaker();
					}
					if(com.melrarel.ui.cacall.audio.AudioCallingFragment.isInstanciated()&&com.melrarel.ui.cacall.audio.AudioCallingFragment.instance().miantiIsOpened){
						com.melrarel.ui.cacall.audio.AudioCallingFragment.instance().toggleSpeaker();
					}
				}
			}
		}
	}
	
	/**
	 * 注册耳机插拔的广播
	 */
	private void registerHeadsetPlugReceiver()
	{
		// The receiver is kept in a field so onDestroy can unregister the same object.
		headsetPlugReceiver = new HeadsetPlugReceiver();
		IntentFilter itFilter = new IntentFilter();
		itFilter.addAction(Intent.ACTION_HEADSET_PLUG);
		registerReceiver(headsetPlugReceiver , itFilter) ;	//注册广播接收者
	}
	
	private HeadsetPlugReceiver headsetPlugReceiver;
	
	/**
	 * The whole message tab container handles clicks, not just its label, so a tap on the badge
	 * also selects the tab.
	 */
	private void initViews() {
		txt_tab_knowchat = (TextView) this.findViewById(R.id.txt_tab_knowchat);
		txt_tab_friendcircle = (TextView) this.findViewById(R.id.txt_tab_friendcircle);
		txt_tab_message = (TextView) this.findViewById(R.id.txt_tab_message);
		txt_message_number = (TextView) this.findViewById(R.id.txt_message_number);
		relativelayout_tab_message = (RelativeLayout) this.findViewById(R.id.relativelayout_tab_message);
		txt_tab_friend = (TextView) this.findViewById(R.id.txt_tab_friend);
		txt_tab_my = (TextView) this.findViewById(R.id.txt_tab_my);
		txt_tab_knowchat.setOnClickListener(this);
		txt_tab_friendcircle.setOnClickListener(this);
		relativelayout_tab_message.setOnClickListener(this);
		txt_tab_friend.setOnClickListener(this);
		txt_tab_my.setOnClickListener(this);
		
		// Only the first two tabs are wired to the gesture detector, because onDoubleTap acts only
		// on those two tabs.
		txt_tab_knowchat.setOnTouchListener(this);
		txt_tab_friendcircle.setOnTouchListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.txt_tab_knowchat:
			setTabSelection(KNOWCHAT);
			break;
		case R.id.txt_tab_friendcircle:
			setTabSelection(FRIEDNCIRCLE);
			break;
		case R.id.relativelayout_tab_message:
			setTabSelection(MESSAGE);
			break;
		case R.id.txt_tab_friend:
			setTabSelection(CHATFRIEND);
			break;
		case R.id.txt_tab_my:
			setTabSelection(MINE);
			break;
		// The coin dialog's icon also uses this activity as its click listener. The jump runs
		// first and then the dialog is dismissed, if it exists.
		case R.id.get_icon_imgiv:
			setJumpIntent(jumpType);
			if (getCoinDialog!=null) {
				getCoinDialog.dismiss();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * 根据传入的索引参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。1表示知聊，2表示交友圈，3表示消息，4表示好友，5表示我的。
	 */
	@SuppressWarnings("deprecation")
	public void setTabSelection(int index) {
		// The index is recorded before any other work so onDoubleTap always sees the latest
		// choice. The fragment's isTabSelected flag changes only on a transition, so selecting the
		// same tab twice does not call onTabSelected twice, and the callbacks are skipped until
		// the fragment reports isInitialized.
		tabSelectedIndex = index;
		if (index == FRIEDNCIRCLE) {
			if (AcquireChatFragment.isInstanciated() && !AcquireChatFragment.instance().isTabSelected) {
				AcquireChatFragment.instance().isTabSelected = true;
				if (AcquireChatFragment.instance().isInitialized) {
					AcquireChatFragment.instance().onTabSelected();
				}
			}
		} else {
			if (AcquireChatFragment.isInstanciated() && AcquireChatFragment.instance().isTabSelected) {
				AcquireChatFragment.instance().isTabSelected = false;
				if (AcquireChatFragment.instance().isInitialized) {
					AcquireChatFragment.instance().onTabUnselected();
				}
			}
		}
		
		// 每次选中之前先清除掉上次的选中状态
		resetBtn();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// Each case styles its tab as selected and then either adds a new fragment under its tag
		// on first use or shows the existing one. All others were hidden just before. Indices
		// outside 1..5 leave every tab unselected and show nothing.
		switch (index) {
		case KNOWCHAT:
			txt_tab_knowchat.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_icon_home_p, 0, 0);  
			txt_tab_knowchat.setTextColor(getResources().getColorStateList(R.color.bg_red));
			if (knowToChatFragment == null) {
				knowToChatFragment = new HomePageFragment();
				transaction.add(R.id.id_content, knowToChatFragment, "tab_knowchat");
			} else {
				transaction.show(knowToChatFragment);
			}
			break;
		case FRIEDNCIRCLE:
			txt_tab_friendcircle.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_icon_chat_p, 0, 0);  
			txt_tab_friendcircle.setTextColor(getResources().getColorStateList(R.color.bg_red));
			if (acquireChatFragment == null) {
				acquireChatFragment = new AcquireChatFragment();
				transaction.add(R.id.id_content, acquireChatFragment, "tab_friendcircle");
			} else {
				transaction.show(acquireChatFragment);
			}
			break;
		case MESSAGE:
			txt_tab_message.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_icon_new_p, 0, 0);  
			txt_tab_message.setTextColor(getResources().getColorStateList(R.color.bg_red));
			if (messageFragment == null) {
				messageFragment = new MessageFragment();
				transaction.add(R.id.id_content, messageFragment, "tab_message");
			} else {
				transaction.show(messageFragment);
			}
			break;
		case CHATFRIEND:
			txt_tab_friend.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_icon_frd_p, 0, 0);  
			txt_tab_friend.setTextColor(getResources().getColorStateList(R.color.bg_red));
			if (chatFriendFragment == null) {
				chatFriendFragment = new ContactsFragment();
				transaction.add(R.id.id_content, chatFriendFragment, "tab_friend");
			} else {
				transaction.show(chatFriendFragment);
			}
			break;
		case MINE:
			txt_tab_my.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_icon_me_p, 0, 0);  
			txt_tab_my.setTextColor(getResources().getColorStateList(R.color.bg_red));
			if (myFragement == null) {
				myFragement = new MineFragment();
				transaction.add(R.id.id_content, myFragement, "tab_my");
			} else {
				transaction.show(myFragement);
			}
			break;
		default:
			break;
		}
		// Allowing state loss lets tab switches that come from the handler or a broadcast go
		// through even after onSaveInstanceState has run, where a plain commit would throw.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * 清除掉所有的选中状态。
	 */
	@SuppressLint("ResourceAsColor")
	private void resetBtn() {
		// Puts every tab back to its normal icon and gray text; setTabSelection then highlights
		// one tab.
		txt_tab_knowchat.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_icon_home_n, 0, 0);
		txt_tab_knowchat.setTextColor(getResources().getColorStateList(R.color.bg_gray));
		txt_tab_friendcircle.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_icon_chat_n, 0, 0);
		txt_tab_friendcircle.setTextColor(getResources().getColorStateList(R.color.bg_gray));
		txt_tab_message.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_icon_new_n, 0, 0);
		txt_tab_message.setTextColor(getResources().getColorStateList(R.color.bg_gray));
		txt_tab_friend.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_icon_frd_n, 0, 0);
		txt_tab_friend.setTextColor(getResources().getColorStateList(R.color.bg_gray));
		txt_tab_my.setCompoundDrawablesWithIntrinsicBounds(0, R.drawable.tab_icon_me_n, 0, 0);
		txt_tab_my.setTextColor(getResources().getColorStateList(R.color.bg_gray));
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// Null fields are fragments not created yet. Hiding instead of removing keeps each
		// fragment's views and state between tab switches.
		if (knowToChatFragment != null) {
			transaction.hide(knowToChatFragment);
		}
		if (acquireChatFragment != null) {
			transaction.hide(acquireChatFragment);
		}
		if (messageFragment != null) {
			transaction.hide(messageFragment);
		}
		if (chatFriendFragment != null) {
			transaction.hide(chatFriendFragment);
		}
		if (myFragement != null) {
			transaction.hide(myFragement);
		}
	}

	/**
	 * Each resume re-registers the instance, runs the update check, and for a logged-in member
	 * clears the unread counts, refreshes the badge and restarts any service that is not ready. A
	 * pending MessagePopActivity.POP switches to the message tab once.
	 */
	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);// 友盟使用时长统计
		checkAppUpdate(); // 检查更新
		instance = this;
		// Nothing below runs unless loginMember exists and has a non-empty memberID.
		if (!(MyApplication.loginMember == null || StringUtils.isEmpty(MyApplication.loginMember.memberID)))
		{
			// The counts are cleared before updateMessageNum so the posted badge update reads the
			// cleared values.
			MessageReceiver.messageTypeCounts.clear();
			MessageReceiver.notifyCount = 0;
			updateMessageNum();
			if( !MessageService.isReady() )
			{
				startService(new Intent(Intent.ACTION_MAIN).setClass(this, MessageService.class));
			}
			if( !KnowChatAVService.isReady() )
			{
				startService(new Intent(Intent.ACTION_MAIN).setClass(this, KnowChatAVService.class));
			}
			if (!PushManager.getInstance().isPushTurnedOn(this)) {
				PushManager.getInstance().turnOnPush(this);
			}
			if( !KcMsgCoreService.isReady() )
			{
				startService(new Intent().setClass(this, KcMsgCoreService.class));
				// The stopped flag is cleared only when KcMsgCoreService had to be started here.
				PreferenceUtils.putBoolean(this, ConfigKeys.KEY_SERVICE_STOPPED, false);
			}
		}		
		if( MessagePopActivity.POP )
		{
			setTabSelection(MESSAGE);
		}
		// The flag is cleared on every resume, so the message tab is forced at most once per pop.
		MessagePopActivity.POP = false;
	}

	/**
	 * BaseActivity.isForeground gates the check: it runs only when the flag was false, which
	 * moveTaskToBack sets, and the flag is then set to true so later resumes skip it.
	 */
	private void checkAppUpdate() {
		if (BaseActivity.isForeground) {
			return;
		}
		BaseActivity.isForeground = true;

		if (forceUpdateDialog != null && forceUpdateDialog.isShowing()) { // 为强制更新状态，不再进行检测更新
			return;
		}

		long currentTime = System.currentTimeMillis();
		// 检测更新时间间隔：默认每12小时检查一次，"WhenChat Android"时每20秒检查一次
		long checkTimeInterval = ("WhenChat Android"
				.equals(AppConfig.appName)) ? 20000L
				: 43200000L;
		// The interval is 20000 ms (20 s) for that app name and 43200000 ms (12 h) otherwise. For
		// example, with the 12 h interval and a last check 5 h ago, the query is skipped. A last
		// time of 0, or a clock now earlier than the last time, forces a query.
		if (lastCheckUpdateTime <= 0 || currentTime < lastCheckUpdateTime
				|| (currentTime - lastCheckUpdateTime) >= checkTimeInterval) {
			lastCheckUpdateTime = currentTime;

			// 访问服务器端查询版本信息
			queryAppDetail();
		}
	}

	/**
	 * Posts the installed version name to the app-detail endpoint. AppDetailResponseListener
	 * receives that name together with the reply.
	 */
	private void queryAppDetail() {
		try {
			String packageName = getPackageName();
			PackageManager packageManager = getPackageManager();
			PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
			// It is the versionName string that is sent, despite the variable name.
			String appVersionCodeStr = packageInfo.versionName;

			AppDetailRequest queryRequest = new AppDetailRequest();
			ApiRequest apiRequest = new ApiRequest(Request.Method.POST,
					queryRequest.getUrl(),
					new AppDetailResponseListener(this, appVersionCodeStr),
					new AppDetailErrorListener(this));
			apiRequest.setBody(queryRequest.getRequestBody());
			// If the package lookup throws NameNotFoundException, the exception is swallowed and
			// no request is queued.
			mQueue.add(apiRequest);
		} catch (PackageManager.NameNotFoundException e) {
		}
	}

	Dialog forceUpdateDialog; // 强制更新状态所需对话框

	/**
	 * The badge refresh is posted to mHandler, so MessageNumUpdater runs later on the handler's
	 * thread rather than inside the caller.
	 */
	public synchronized void updateMessageNum() {
		mHandler.post(new MessageNumUpdater(FragmentMainActivity.this));
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);// 友盟使用时长统计
	}

	/**
	 * 按返回键将应用移到后台
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == 4) {// keyCode: 4 返回键
			// The task is sent to the background and not finished, so the activity and its
			// fragments stay alive.
			moveTaskToBack(false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Clears BaseActivity.isForeground so that the next onResume runs checkAppUpdate again.
	 */
	@Override
	public boolean moveTaskToBack(boolean nonRoot) {
		BaseActivity.isForeground = false;
		return super.moveTaskToBack(nonRoot);
	}

	/**
	 * Created on the main thread during construction, so it posts to the main looper. It handles
	 * only the KNOWCHAT and MINE messages sent by gotoKnowChat and gotoMine, and ignores any other
	 * what value.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case KNOWCHAT:
				setTabSelection(KNOWCHAT);
				break;
			case MINE:
				setTabSelection(MINE);
				break;
			}
		}
	};

	/**
	 * The headset receiver is unregistered outside the try. The DAO close and the other two
	 * unregisters share one try, so an exception in any of them ends the rest of that block.
	 */
	@Override
	protected void onDestroy() {
		instance = null;
		unregisterReceiver(headsetPlugReceiver);
		try {
			messageDao.close();
			unregisterReceiver(mBroadcastReceiver);// 取消广播
			unregisterReceiver(homeAndRecentKeyReceiver);// 取消广播
		} catch (Exception e) {
		}
		super.onDestroy();
	}

	public void registerBoradcastReceiver() {
		IntentFilter mFilter = new IntentFilter("test");
		// 注册我们的广播接收器
		registerReceiver(mBroadcastReceiver, mFilter);
	}

	/**
	 * Any broadcast with the action "test" switches to the message tab.
	 */
	private BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			setTabSelection(MESSAGE);
		}
	};
	private GestureDetector gestureDetector;
	
	/**
	 * Returning false leaves single taps unconsumed.
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		return false;
	}

	/**
	 * A double tap on the first tab while it is selected refreshes the home fragment's top and
	 * consumes the event. On the second tab it broadcasts "refresh" with type "refreshtop" but
	 * returns false.
	 */
	@Override
	public boolean onDoubleTap(MotionEvent e) {
		if (KNOWCHAT == tabSelectedIndex && null != knowToChatFragment) {
			knowToChatFragment.refreshTop();
			return true;
		}
		if (FRIEDNCIRCLE == tabSelectedIndex) {
			Intent intent = new Intent("refresh");
			intent.putExtra("type", "refreshtop");
			sendBroadcast(intent);
		}
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		return false;
	}
	
	HomePageFragment knowToChatFragment;

	/**
	 * The detector's return value decides whether the touch is consumed.
	 */
	@Override
	public boolean onTouch(View view, MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * A canceled result (0) whose chatStatus is "Removed" or "Illegal" is rebroadcast as
	 * "mydynamic"/"checkchat", with the request code passed as "page". An OK result (-1) for
	 * request 101 whose "notExsite" is true broadcasts the deleted dynamicID. Any other case with
	 * request 500 reloads the activity, but only once the message fragment exists.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == 0 && data != null) {
			String available = data.getStringExtra("chatStatus");
			if ("Removed".equals(available) || "Illegal".equals(available)) {
				Intent intent = new Intent("mydynamic");
				intent.putExtra("type", "checkchat");
				intent.putExtra("page", requestCode);
				intent.putExtra("chatStatus",available);
				sendBroadcast(intent);
			}
		}else if(resultCode == -1 && requestCode == 101 && data != null){
			boolean exist=data.getBooleanExtra("notExsite", false);
			if (exist) {
				Intent intent = new Intent("mydynamic");
				String dynamicID = data.getStringExtra("dynamicID");
				intent.putExtra("type", "deltedCommentDynamic");
				intent.putExtra("dynamicID",dynamicID);
				sendBroadcast(intent);
			}
		}else{
			if( messageFragment != null && requestCode == 500 )
			{
				ActivityUtil.reload(FragmentMainActivity.this);
			}
		}
	}
	
	/**消息数据的表**/
	MessageDao messageDao;
	
	boolean isFirst;
	/**
	 * Dismissed after a jump from its icon, and reset with setStatus(0) before the certification
	 * query.
	 */
	CoinDialog getCoinDialog;
	/**
	 * Goes through mHandler, so the switch runs later on the main thread and it can be called from
	 * any thread.
	 */
	public void gotoMine() {
		// 跳转界面
		mHandler.sendEmptyMessage(MINE);
	}
	
	public void gotoKnowChat() {
		// 跳转界面
		mHandler.sendEmptyMessage(KNOWCHAT);
	}
	
	/**
	 * 检查当前是启动版本后第一个启动
	 */
	public void checkIsFirstStartOfVersion() {
		// For example, if the stored version is "2.0" and the installed one is "2.1", the new
		// version is stored and a "NewVersion" advertisement is requested; the daily check is
		// skipped on that launch. Only when the versions match does the daily check run.
		if (MyApplication.loginMember != null && StringUtils.isNotEmpty(MyApplication.loginMember.memberID)) {
	         loginMemberId=MyApplication.loginMember.memberID;
		}
		String beforeVersion = PreferenceUtils.getString(this, loginMemberId+"version", "");
		String currentVersion = AppMarketUtil.getVersionName(this);
		if (StringUtils.isBlank(beforeVersion)
				|| !currentVersion.equals(beforeVersion)) {
			PreferenceUtils.putString(this, loginMemberId+"version", currentVersion);
			//查询广告
			String loadType="NewVersion";
			queryAdvertisement(loadType);
		}else{
			checkIsFirstStartOfDay();
		}
	}
	/**
	 * 判断是否是本日第一次启动
	 */
	public void checkIsFirstStartOfDay() {
		// The stored date is compared with today's date as DateUtil formats it. If they differ,
		// today's date is stored first, so an "EveryLoad" advertisement is requested at most once
		// a day for each key.
		String currentDate = DateUtil.getCurrentDate(true);
		String beforeDate = PreferenceUtils.getString(this, loginMemberId+"date", "");
		if (!currentDate.equals(beforeDate)) {
			PreferenceUtils.putString(this, loginMemberId+"date",currentDate);
			//查询广告
			String loadType="EveryLoad";
			queryAdvertisement(loadType);
		}
		
	}

	/**
	 * The reply and any error go to listeners built with this activity, and the response listener
	 * is also given loadType.
	 */
	private void queryAdvertisement(String loadType) {
	AdvertisementRequest advertisementRequest=new AdvertisementRequest(loadType);
	ApiRequest apiRequest = new ApiRequest(Request.Method.POST,advertisementRequest.getUrl(),
			new AdvertisementResponseListener(this,loadType),
			new AdvertisementErrorListener(this));

	apiRequest.setBody(advertisementRequest.getBody());
	mQueue.add(apiRequest);
	
}
	
	/**
	 * jumpType is converted with NumberParser.toInt and each known code opens one screen or tab.
	 * The 10007 case starts a certification query instead of opening a screen directly, and 10001
	 * passes adUrlStr to the web pay screen. Codes that match no case do nothing.
	 */
	private void setJumpIntent(String jumpType) {
		switch (NumberParser.toInt(jumpType)) {
			case 10001:
				Intent	intent = new Intent(FragmentMainActivity.this,ZFBWapPayActivity.class);
				intent.putExtra(ZFBWapPayActivity.WEB_URL, adUrlStr);
				startActivity(intent);
				break;
			case 10002:
				startActivity(new Intent(FragmentMainActivity.this, MyWalletActivity.class));
				break;
			case 10003:
				startActivity(new Intent(FragmentMainActivity.this,PersonCreditActivity.class));
				break;
			case 10004:
				startActivity(new Intent(FragmentMainActivity.this, InviteModuleActivity.class));
				break;
			case 10005:
				startActivity(new Intent(FragmentMainActivity.this, FeedbacksActivity.class));
				break;
			case 10006:
				startActivity(new Intent(FragmentMainActivity.this, AboutKnowChatActivity.class));
				break;
			case 10007:
				queryMemberCertState();
				break;
			case 10008:
				startActivity(new Intent(FragmentMainActivity.this,AddPublish.class));
				break;
			case 10009:
				//发表页面
				startActivity(new Intent(this, ReleaseContentActivity.class));
				break;
			case 10010:
				setTabSelection(MINE);
				break;
			case 10011:
				startActivity(new Intent(FragmentMainActivity.this, InviteRewardActivity.class));
				break;
			case 10012:
				startActivity(new Intent(FragmentMainActivity.this, RechargeActivity.class));
				break;

			default:
				break;
		}
	}
	
	/**
	 * 跳转到照片认证页面
	 * @param certState
	 */
	final void photocertificationClick(String certState) {
		// Package-private, so classes in this package can call it. Each of the four known states
		// opens PhotoCertificationActivity, and any other value shows the error dialog.
		Intent intentToPhotocertification=new Intent();
		if (StringUtils.isEqual(certState, "NoCert")) {
			intentToPhotocertification.setClass(this, PhotoCertificationActivity.class);
			startActivity(intentToPhotocertification);
		}else if (StringUtils.isEqual(certState, "Passed")) {
			intentToPhotocertification.setClass(this, PhotoCertificationActivity.class);
			startActivity(intentToPhotocertification);
		}else if (StringUtils.isEqual(certState, "NotPassed")) {
			intentToPhotocertification.setClass(this, PhotoCertificationActivity.class);
			startActivity(intentToPhotocertification);
		}else if (StringUtils.isEqual(certState, "Waiting")) {
			intentToPhotocertification.setClass(this, PhotoCertificationActivity.class);
			startActivity(intentToPhotocertification);
		}else {
			DialogUtil.showErrorDialog(this);
		}
	}
	/**查询资格状态*/
	private void queryMemberCertState() {
		// The member ID comes from the logged-in member. The coin dialog, if it exists, is set to
		// status 0 before the request goes out.
		MemberCertRequest memberCertRequest=new MemberCertRequest();
		// Requires MyApplication.loginMember to be non-null; no check is made here.
		memberCertRequest.memberId= MyApplication.loginMember.memberID;
		if (getCoinDialog!=null) {
			getCoinDialog.setStatus(0);
		}
		ApiRequest apiRequest = new ApiRequest(Request.Method.POST,memberCertRequest.getUrl(),
				new MemberCertResponseListener(FragmentMainActivity.this),
				new MemberCertErrorListener(this));

		apiRequest.setBody(memberCertRequest.toJson(memberCertRequest));
		// The request body is the JSON form of the request object, and the reply is delivered to
		// MemberCertResponseListener.
		mQueue.add(apiRequest);
	}

}
