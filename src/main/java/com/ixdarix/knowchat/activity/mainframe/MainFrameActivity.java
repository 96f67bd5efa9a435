/*
 * Runs the app's main screen: three tab fragments (home, notice, mine) are added once into one
 * container, and selectTab switches between them by show/hide while marking the matching bottom
 * menu frame as selected. onCreate must build the views and fragments before selecting TAB_HOME.
 * It then registers on the event bus, opens local data, starts the message service and call
 * connection, and records which login method was stored. Each onResume re-runs the missed-call
 * prompt, polling and patch check; onPause and onDestroy remove what was posted or registered.
 * Runnables, listeners and the handler are built with this activity and share its package-private
 * fields, such as mPollSessionId, mPollToken and mDelayedTaskPosted.
 */
package com.ixdarix.knowchat.activity.mainframe;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.android.volley.Request;
import com.kcmsg.core.KcMsgCoreService;
import com.midust.sophix_check_lib.manager.SophixCheckManager;
import com.nim.NimHelper;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.tencent.bugly.crashreport.CrashReport;
import com.zalravan.common.CallManager;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseFragmentActivity;
import com.ixdarix.knowchat.activity.acquire.AcquireHelper;
import com.ixdarix.knowchat.activity.acquire.GlobalAcquireView;
import com.ixdarix.knowchat.activity.gift.GiftManager;
import com.ixdarix.knowchat.common.manager.AnimationUtils2;
import com.ixdarix.knowchat.common.manager.RedDotManager;
import com.ixdarix.knowchat.common.manager.SensorsTracker;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.constant.AppConstants;
import com.ixdarix.knowchat.data.DataManager;
import com.ixdarix.knowchat.data.local.LocalDataHelper;
import com.ixdarix.knowchat.entity.AcquireInfo;
import com.ixdarix.knowchat.entity.ContactCache;
import com.ixdarix.knowchat.entity.UserDataLoader;
import com.ixdarix.knowchat.entity.UserInfoCache;
import com.ixdarix.knowchat.entity.poll.PollRequestBuilder;
import com.ixdarix.knowchat.event.PollingEvent;
import com.ixdarix.knowchat.event.UpdateEvent;
import com.ixdarix.knowchat.gesture.GestureListener;
import com.ixdarix.knowchat.group.mine.MineFragment;
import com.ixdarix.knowchat.group.remarkname.MemoNameBrowseOnPack;
import com.ixdarix.knowchat.location.LocationHelper;
import com.ixdarix.knowchat.location.LocationInfo;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.tracker.EventTracker;
import com.ixdarix.knowchat.utils.NetworkUtils;
import com.ixdarix.knowchat.utils.PushManager;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.StatusBarUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ThreadUtils;
import com.ixdarix.knowchat.utils.TimeFormatUtils;
import com.ixdarix.knowchat.view.dialog.ConfirmDialog;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/***
 * 应用主信息框架
 */
public class MainFrameActivity extends BaseFragmentActivity implements GestureDetector.OnDoubleTapListener, View.OnTouchListener {

	/**
	 * Intent extra keys written by start and read back in onNewIntent.
	 */
	public static final String EXTRA_REQUEST_CODE = "RequestCode";
	public static final String EXTRA_PARAMETER_VALUE = "ParameterValue";

	/**
	 * Only with this request code does onNewIntent treat the parameter extra as a tab id.
	 */
	public static final int REQUEST_CODE_SELECT_TAB = 0x1001;
	/**
	 * Tab ids for selectTab; it has no branch for TAB_CONTACTS, so that value only records
	 * mCurrentTab and still launches the service tick.
	 */
	public static final int TAB_HOME = 1;
	public static final int TAB_CONTACTS = 2;
	public static final int TAB_NOTICE = 3;
	public static final int TAB_MINE = 4;
    /**
     * Handler message codes; for MSG_TOGGLE_RED_DOT, arg1 carries a View visibility constant
     * (VISIBLE or INVISIBLE).
     */
    public static final int MSG_UPDATE_BADGE = 101;
    public static final int MSG_TOGGLE_RED_DOT = 102;
	/**
	 * Static one-shot flag: the next switch to TAB_MINE asks MineFragment for the video charge
	 * interval and then clears it.
	 */
	public static boolean needQueryVideoCharge = false;
	Context mContext;
	LocalDataHelper mHelper;
    RxPermissions mRxPermissions;

	/**
	 * When the intent reaches onNewIntent with REQUEST_CODE_SELECT_TAB, parameterValue is used as
	 * the tab id, e.g. start(ctx, REQUEST_CODE_SELECT_TAB, TAB_MINE) switches to the mine tab.
	 */
	public static void start(Context context, int requestCode, int parameterValue) {
		Intent intent = new Intent(context, MainFrameActivity.class);
		intent.putExtra(EXTRA_REQUEST_CODE, requestCode);
		intent.putExtra(EXTRA_PARAMETER_VALUE, parameterValue);
		context.startActivity(intent);
	}

	/**
	 * POSTING runs on whatever thread posted the event, so the badge refresh is posted to the
	 * main-looper handler rather than done here; priority 20 delivers it ahead of lower-priority
	 * subscribers. Only types 1, 4, 5, 6 and 7 trigger a refresh; all other types are ignored.
	 */
	@Subscribe(threadMode = ThreadMode.POSTING, priority = 20)
	public void onMessageEvent(UpdateEvent event) {

		switch (event.type) {
            case 1:
            case 4:
			case 5:
            case 6:
            case 7:
				mHandler.post(new UpdateBadgeRunnable(this));
				break;

		}
	}

    private SelectorFrameLayout mFlMenuProvide;
    ImageView mIvMenuProvide;
	private SelectorFrameLayout mFlMenuNotice;
    ImageView mIvMenuNotice;
    ImageView mIvMenuNoticeRedDot;
	private FrameLayout mFlMenuMine;
    ImageView mIvMenuMine;
    ImageView mIvMineRedDot;
	private LinearLayout mLlNoticeArea;

	int mCurrentTab;
	private HomePageFragment mHomePageFragment;
	private NoticeFragment mNoticeFragment;
	private MineFragment mMineFragment;
	AcquireHelper mAcquireHelper;

	GlobalAcquireView mGlobalAcquireView;

    /**
     * Bound to the main looper, so every runnable and message posted through it runs on the UI
     * thread; onDestroy clears it completely.
     */
    public Handler mHandler = new MainFrameHandler(this, Looper.getMainLooper());

	// 轮询控制
	private boolean mPollingEnabled = false;
	/**
	 * Session id and token start empty and are sent with every poll request from updatePolling.
	 */
	String mPollSessionId = "";
	String mPollToken = "";
	/**
	 * One shared instance so removeCallbacks in onPause and updatePolling matches what was posted.
	 */
	Runnable mPollRunnable = new PollRunnable(this);

	private GestureDetector mGestureDetector;//屏幕手势识别

	// 未接来电提示
	private ConfirmDialog mMissedCallDialog = null;

    /** Set by ResumeCheckRunnable, so the delayed start-up check runs once. */
    boolean mDelayedTaskPosted = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.mainframe_activity);
		mContext = this;
        mRxPermissions = new RxPermissions(this);

		mHelper = LocalDataHelper.getInstance(mContext);
		syncMemoNames();

        // Views and fragments must exist before selectTab, which dereferences the menu frames and
        // fragments without null checks for the frames.
        initViews();
        initFragments();

        selectTab(TAB_HOME);
        mGestureDetector = new GestureDetector(this, new GestureListener());//屏幕手势识别
        mGestureDetector.setOnDoubleTapListener(this);

        // 注册事件总线
        EventBus.getDefault().register(this);

        DataManager.getInstance(this).open();

        CrashReport.setUserId(UserManager.getUserId());

        initUserData();//初始化当前用户各类页面数据

        GiftManager.getInstance().init(mContext);
        CallManager.getInstance().connect();

        KcMsgCoreService.launch(this);
        PreferenceUtils.putBoolean(this, ConfigKeys.KEY_SERVICE_STOPPED, false);

        EventTracker.track(MainFrameActivity.this,"TOUCH","");

        // 开始监听网络
        NetworkUtils.setListening(this, true);
		// Each stored login-method key that is present produces one tracking event.
		if (PreferenceUtils.contains(AppConstants.KEY_LOGIN_BY_PASSWORD)) {

			SensorsTracker.trackEvent("密码");
		}

		if (PreferenceUtils.contains(AppConstants.KEY_LOGIN_BY_OTHER) && StringUtils.isNotEmpty(PreferenceUtils.getString(AppConstants.KEY_LOGIN_OTHER_NAME))) {

			SensorsTracker.trackEvent(PreferenceUtils.getString(AppConstants.KEY_LOGIN_OTHER_NAME));
		}

		if (PreferenceUtils.contains(AppConstants.KEY_LOGIN_BY_CODE) && StringUtils.isNotEmpty(PreferenceUtils.getString(AppConstants.KEY_LOGIN_TEMP_PASSWORD))) {
			// With code login, a stored temp-password value of exactly "true" is tracked as a
			// temporary password; any other non-empty value is tracked as a verification code.
			if ("true".equals(PreferenceUtils.getString(AppConstants.KEY_LOGIN_TEMP_PASSWORD))) {

				SensorsTracker.trackEvent("临时密码");
			} else {

				SensorsTracker.trackEvent("验证码");
			}

		}

		if (PreferenceUtils.contains(AppConstants.KEY_LOGIN_BY_FLASH)) {

			SensorsTracker.trackEvent("闪验");
		}
        //神策
        UserManager.setUserId(PreferenceUtils.getString(AppConstants.KEY_USER_ID,""));
        SensorsTracker.initialize();

	}

	//同步用户备注名称
	private void syncMemoNames() {
		// Sends the stored newest memo-name timestamp with the user id as an XML POST; the
		// response and error listeners receive the result.
		long newestTs = PreferenceUtils.getLong("MemoName_NewestTimeStamp");
		MemoNameBrowseOnPack pack = new MemoNameBrowseOnPack(UserManager.getUserId(), newestTs);
		XmlRequest request = new XmlRequest(Request.Method.POST, pack.getMemoNameBrowseUrl(), new MemoNameResponseListener(this), new MemoNameErrorListener(this));
		request.setXml(pack.getXml());
		RequestManager.getInstance().add(request);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	//初始化当前用户各类页面数据
	private void initUserData() {
		UserInfoCache userInfoCache = new UserInfoCache();
		userInfoCache.save(UserManager.getUserId());
        PushManager.getInstance().init(this,null);
		ContactCache.getInstance().load(UserManager.getUserId());
		UserDataLoader.getInstance().load(mContext, UserManager.getUserId(), (UserDataLoader.Callback) null);
		// Runs a further user-data task 2000 ms after the immediate cache and loader calls above.
		mHandler.postDelayed(new DelayedUserDataTask(this),2000);
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// A missing extra gives -1, so intents without the select-tab code are ignored, and a
		// missing tab value reaches the default branch of selectTab.
		int requestCode = intent.getIntExtra(EXTRA_REQUEST_CODE, -1);
		if (requestCode == REQUEST_CODE_SELECT_TAB) {
			selectTab(intent.getIntExtra(EXTRA_PARAMETER_VALUE, -1));
		}
	}

	private void initViews() {

        StatusBarUtils.applyTo(this);

        mFlMenuProvide = (SelectorFrameLayout) findViewById(R.id.fl_main_menu_provide);
        // Feeds the home menu frame's touches into the gesture detector, which is how a double tap
        // on that button reaches onDoubleTap.
        mFlMenuProvide.setOnTouchListener(this);
        mIvMenuProvide = (ImageView) findViewById(R.id.iv_main_menu_provide);
        mFlMenuProvide.setOnClickListener(new ProvideClickListener(this));

        mLlNoticeArea = (LinearLayout) findViewById(R.id.ll_main_notice_area);

        mFlMenuNotice = (SelectorFrameLayout) findViewById(R.id.fl_main_menu_notice);
        mIvMenuNotice = (ImageView) findViewById(R.id.iv_main_menu_notice);
        mIvMenuNoticeRedDot = (ImageView) findViewById(R.id.iv_main_menu_notice_red_dot);
        mFlMenuNotice.setOnClickListener(new NoticeClickListener(this));

        mFlMenuMine = (FrameLayout) findViewById(R.id.fl_main_menu_mine);
        mIvMenuMine = (ImageView) findViewById(R.id.iv_main_menu_mine);
        mIvMineRedDot = (ImageView) findViewById(R.id.iv_main_menu_mine_red_dot);
        mFlMenuMine.setOnClickListener(new MineClickListener(this));

        mGlobalAcquireView = (GlobalAcquireView) findViewById(R.id.v_global_acquire);
        mGlobalAcquireView.setOnAcquireListener(new AcquireListener(this));

	}

	private void initFragments() {
		// All three fragments go into the same container once; afterwards only show/hide changes
		// them, so each keeps its own state across tab switches.
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		mHomePageFragment = HomePageFragment.newInstance();
		transaction.add(R.id.flMainFrameContent, mHomePageFragment);
		mNoticeFragment = new NoticeFragment();
		transaction.add(R.id.flMainFrameContent, mNoticeFragment);
		mMineFragment = MineFragment.newInstance();
		transaction.add(R.id.flMainFrameContent, mMineFragment);

		transaction.commit();
	}

	public void selectTab(int tabId) {
        mCurrentTab = tabId;
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		switch (tabId) {

		case TAB_HOME:
			mFlMenuProvide.setSelected(true);
			mFlMenuNotice.setSelected(false);
			mFlMenuMine.setSelected(false);
			transaction.show(mHomePageFragment);
			hideFragment(transaction, mNoticeFragment);
			hideFragment(transaction, mMineFragment);

			break;
		case TAB_NOTICE:
			mFlMenuProvide.setSelected(false);
			mFlMenuNotice.setSelected(true);
			mFlMenuMine.setSelected(false);

			transaction.show(mNoticeFragment);
			hideFragment(transaction, mHomePageFragment);
			hideFragment(transaction, mMineFragment);
			break;
		case TAB_MINE:
			mFlMenuProvide.setSelected(false);
			mFlMenuNotice.setSelected(false);
			mFlMenuMine.setSelected(true);
			transaction.show(mMineFragment);
            if (needQueryVideoCharge) {
                mMineFragment.onQueryVideoChargeInterval();
                needQueryVideoCharge = false;
            }
			hideFragment(transaction, mHomePageFragment);
			hideFragment(transaction, mNoticeFragment);

			EventTracker.track(MainFrameActivity.this,"TOUCH","");

			break;
		default:
			break;
		}
		// Allows loss of state because selectTab can run from onNewIntent after the state has been
		// saved, where commit() would throw IllegalStateException.
		transaction.commitAllowingStateLoss();

		// Runs for every call, including unknown tab ids, so every tab selection also ticks the
		// message service.
		KcMsgCoreService.launch(MainFrameActivity.this, "TICK");
	}

	private void hideFragment(FragmentTransaction transaction, Fragment fragment) {
		if (null != fragment) {
			transaction.hide(fragment);
		}
	}

	// 不保存 fragment 状态，重建时不恢复旧的 fragment
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Overwrites the support-library fragment state with null; without this, a recreated
		// activity would restore the old fragments and initFragments would add a second set into
		// the same container.
		outState.putParcelable("android:support:fragments", null);
	}

	@Override
	public void onResume() {
		super.onResume();

		if (!SensorsTracker.isInitialized()) {
			SensorsTracker.initialize();
		}

		if (!mDelayedTaskPosted) {
			// Delays the start-up check by 3000 ms after resume; it is posted only while
			// mDelayedTaskPosted is still false.
			mHandler.postDelayed(new ResumeCheckRunnable(this), 3000);
		}

		showMissedCallDialog();
		// 置空 location 缓存
		LocationInfo.city = "";
		LocationInfo.district = "";

		// Restarts polling after onPause removed the pending poll runnable; it does nothing beyond
		// removal if polling is disabled.
		updatePolling();
        checkPatchStatus();
	}

	@Override
	protected void onPause() {
		super.onPause();
		mHandler.removeCallbacks(mPollRunnable);
	}

	/**
	 * Delivered on the main thread, so updatePolling can touch the handler and issue the request
	 * directly.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(PollingEvent event) {
		mPollingEnabled = event.enabled;
		updatePolling();
	}

	/**
	 * When disabled, it cancels any pending poll and returns; when enabled, it issues one POST
	 * carrying the user id, session id and token, and leaves further scheduling to the success and
	 * error listeners.
	 */
	final void updatePolling() {
		if (!mPollingEnabled) {
			mHandler.removeCallbacks(mPollRunnable);
			return;
		}

		PollRequestBuilder builder = new PollRequestBuilder(UserManager.getUserId(), mPollSessionId, mPollToken);
		ApiRequest request = new ApiRequest(Request.Method.POST, builder.getUrl(), new PollSuccessListener(this), new PollErrorListener(this), null);
		request.setXml(builder.getXml());
		RequestManager.getInstance().add(request);
	}

	private void showGlobalAcquire(AcquireInfo acquire) {
		try {
			// On the home tab the view is filled only when the home fragment agrees via
			// showGlobalAcquireDialog; on any other tab it is always filled. Any exception is
			// printed and swallowed.
			if (mCurrentTab == TAB_HOME) {
				if (mHomePageFragment.showGlobalAcquireDialog()) {
					mGlobalAcquireView.setData(acquire);
				}
			} else {
				mGlobalAcquireView.setData(acquire);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 显示未接来电提示
	private void showMissedCallDialog() {
		String ts = PreferenceUtils.getString(AppConstants.KEY_MISSED_CALL_TIPS_DATE);
		// The prompt appears at most once per calendar day: a stored date equal to today's
		// yyyy-MM-dd, e.g. both "2020-01-05", suppresses it.
		String today = TimeFormatUtils.format("yyyy-MM-dd");
		if (CallManager.getInstance().hasMissedCall() && !today.equals(ts)) {
			// The missed-call flag is cleared before checking for an open dialog, so a second
			// resume while the dialog is showing clears it without stacking another dialog.
			CallManager.getInstance().clearMissedCall("");
			if (mMissedCallDialog != null && mMissedCallDialog.isShowing()) {
				return;
			}
			mMissedCallDialog = new ConfirmDialog(this).setup();
			mMissedCallDialog.setMessage((CharSequence) getString(R.string.kc_missed_call_tips));
			mMissedCallDialog.setPositiveButton(getString(R.string.kc_opened), new MissedCallPositiveListener(this));
			mMissedCallDialog.setNegativeButton(getString(R.string.kc_goto_set), new MissedCallNegativeListener(this));
			mMissedCallDialog.show();
		}

	}

	final void loadStateAsync(){
		// Runs the state load on a worker thread, off the UI thread.
		ThreadUtils.runOnWorker(new LoadStateRunnable(this));
	}

	//手机返回键事件
	@Override
	public boolean onKeyDown(final int keyCode, final KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {//返回键
			//仅点击返回键，将应用退至后台不销毁
			moveTaskToBack(false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean moveTaskToBack(boolean nonRoot) {
		return super.moveTaskToBack(nonRoot);
	}

	@Override
	protected void onDestroy() {
        SensorsTracker.destroy();
		// 停止定位
		LocationHelper.getInstance().stop();
		RedDotManager.getInstance().clear();
		// Drops all pending runnables and messages so none run against a destroyed activity.
		mHandler.removeCallbacksAndMessages(null);

		// Unregistering and releasing are wrapped so an exception there does not skip the request
		// cancellation and network-listener shutdown that follow.
		try {
			EventBus.getDefault().unregister(this);
			NimHelper.release();
		} catch (Exception e) {
			e.printStackTrace();
		}
		RequestManager.getInstance().cancelAll(this);
		// 停止网络监听
        NetworkUtils.setListening(this, false);
		super.onDestroy();
	}

	/** 底部菜单的红点：101 为“我的” */
	public void setTabPointVisibility(int tab, int visibility) {
		// Only tab code 101 is handled; any other value is ignored.
		if (tab == 101) {
			mIvMineRedDot.setVisibility(visibility);
		}
	}

	final void updateRedDot() {

		// Chooses visibility from the unread count, e.g. 3 unread gives VISIBLE and 0 gives
		// INVISIBLE, and routes it through the handler so the view changes on the main thread.
		sendHandlerMessage(MSG_TOGGLE_RED_DOT, RedDotManager.getInstance().getUnreadCount() > 0 ? View.VISIBLE : View.INVISIBLE);
	}

    /***
     * 发送 Handler 消息
     */
    public void sendHandlerMessage(int what, int arg1) {
        // Takes a pooled Message from the handler instead of allocating a new one.
        Message msg = mHandler.obtainMessage();
        msg.what = what;
        msg.arg1 = arg1;
        mHandler.sendMessage(msg);
    }

    public PointF getNoticeAreaCenter() {
        int[] location = new int[2] ;
        mLlNoticeArea.getLocationOnScreen(location);
        PointF point = new PointF();
        //获取在屏幕上的中心点坐标
        point.x = location[0] + mLlNoticeArea.getWidth() / 2.0f;
        point.y = location[1] + mLlNoticeArea.getHeight() / 2.0f;
        return point;
    }

    public void animateNoticeIcon() {
        AnimationUtils2.scaleView(mIvMenuNotice, 1.0f, 1.3f, 1.0f, 1.3f, 1.0f);
    }

    // ＝＝＝＝＝＝＝＝＝＝＝ 下面方法是OnDoubleTapListener手势监听方法 ＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝＝

	/*******
	 * 双击事件：
	 */
	@Override
	public boolean onDoubleTap(MotionEvent e) {

		// Double tap refreshes only while the home tab is current; returning false leaves the
		// event unconsumed.
		if (mCurrentTab ==TAB_HOME && mHomePageFragment!=null) {
			mHomePageFragment.doubleTabRefresh();
		}
		return false;
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {

        return false;
	}

	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {

        return false;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
        // Only the home menu frame has this listener, so the detector sees only its touches.
        return mGestureDetector.onTouchEvent(event);
	}

    // 获取sophix结果
    final void checkSophixResult() {
        int code = PreferenceUtils.getInt(this, AppConstants.KEY_SOPHIX_CODE);
        Log.e("spphixcodes:", code + "///");
        //判断是否安装补丁失败,补丁错误码
        if (code != 0 && code != 9 && code != 12) {
            SophixCheckManager.getInstance().setStatus(code + "");
            PreferenceUtils.putInt(this, AppConstants.KEY_SOPHIX_CODE, 0);
        }
        SophixCheckManager.getInstance().registerCallback(new SophixResultCallback(this, code));
    }

    //在onResume中获取sophix结果
    private void checkPatchStatus() {
        // If the manager already has a version, the result is checked now; otherwise a
        // worker-thread runnable performs the check.
        if (!TextUtils.isEmpty(SophixCheckManager.getInstance().getVersion())) {
            checkSophixResult();
        } else {
            ThreadUtils.runOnWorker(new PatchCheckRunnable(this));
        }
    }
}
