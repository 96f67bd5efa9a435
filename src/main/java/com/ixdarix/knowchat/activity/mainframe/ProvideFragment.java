/*
 * Hosts the service tabs (recommend, city, active, newcomer and an optional custom tab) in a
 * ViewPager with a MagicIndicator strip, and drives the network checks and popups around them. Tab
 * titles are built synchronously from a cached home-page config before the pager adapter is set,
 * so the adapter's count follows the titles list. Network responses, permission results and clicks
 * go to separate listener classes that receive this fragment and call back into its
 * package-visible methods. Popups (update check, free-time, coupons, tab adverts) are queued in
 * one MainDialogManager, which is started when the fragment becomes visible and cancelled or
 * restarted by events.
 */
package com.ixdarix.knowchat.activity.mainframe;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.android.volley.Request;
import com.tbruyelle.rxpermissions2.RxPermissions;
import com.zalravan.offercall.video.NimOfferVideoDialerActivity;
import com.zalravan.provide.video.NimVideoDialerActivity;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.dynamic.customize.ProvideCustomizeFragment;
import com.ixdarix.knowchat.activity.dynamic.entity.MainConfigPack;
import com.ixdarix.knowchat.activity.dynamic.onpack.HomePageMainConfigBrowseOnPack;
import com.ixdarix.knowchat.activity.dynamic.topack.HomePageMainConfigBrowseToPack;
import com.ixdarix.knowchat.activity.provide.DiscountDialog;
import com.ixdarix.knowchat.activity.provide.ProvideFilterDialog;
import com.ixdarix.knowchat.activity.provide.ProvideBaseFragment;
import com.ixdarix.knowchat.activity.welcome.RecallUserInfo;
import com.ixdarix.knowchat.constant.AppConstants;
import com.ixdarix.knowchat.constant.BroadcastActions;
import com.ixdarix.knowchat.base.BasicFragment;
import com.ixdarix.knowchat.common.dialog.DialogTask;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.common.update.UpdateVerifyRequestBuilder;
import com.ixdarix.knowchat.common.manager.FragmentDialogChecker;
import com.ixdarix.knowchat.common.manager.MainDialogManager;
import com.ixdarix.knowchat.common.manager.SensorsTracker;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.db.dao.AdvertisementDao;
import com.ixdarix.knowchat.entity.Advertisement;
import com.ixdarix.knowchat.entity.CityEntity;
import com.ixdarix.knowchat.entity.FilterParams;
import com.ixdarix.knowchat.entity.FreeTimePack;
import com.ixdarix.knowchat.entity.PopupCallPack;
import com.ixdarix.knowchat.entity.ProvideCallInfo;
import com.ixdarix.knowchat.entity.SubjectBrowsePack;
import com.ixdarix.knowchat.entity.call.CallAuthPack;
import com.ixdarix.knowchat.entity.recall.RecallUserPack;
import com.ixdarix.knowchat.entity.notice.Notice;
import com.ixdarix.knowchat.event.DialogRefreshEvent;
import com.ixdarix.knowchat.event.RefreshEvent;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.group.advert.HallRequestBuilder;
import com.ixdarix.knowchat.group.coupons.GenerateCouponDialog;
import com.ixdarix.knowchat.location.LocationHelper;
import com.ixdarix.knowchat.network.onpack.CouponPopQueryOnPack;
import com.ixdarix.knowchat.network.onpack.GenerateCouponOnPack;
import com.ixdarix.knowchat.network.onpack.UpdateVerifyOnPack;
import com.ixdarix.knowchat.network.onpack.emoticon.EmoticonContentBrowseOnPack;
import com.ixdarix.knowchat.network.onpack.emoticon.EmoticonCoverBrowseOnPack;
import com.ixdarix.knowchat.network.onpack.homepage.HallPopupAdvertiseQueryOnPack;
import com.ixdarix.knowchat.network.topack.GenerateCouponToPack;
import com.ixdarix.knowchat.network.topack.UpdateVerifyToPack;
import com.ixdarix.knowchat.network.topack.emoticon.EmoticonCoverBrowseToPack;
import com.ixdarix.knowchat.network.topack.homepage.HallPopupAdvertiseQueryToPack;
import com.ixdarix.knowchat.utils.CityUtils;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.utils.StatusBarUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.device.DeviceCheck;
import com.ixdarix.knowchat.view.AdvertiseDialog;
import com.ixdarix.knowchat.view.CityPickerDialog;
import com.ixdarix.knowchat.view.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.lucode.hackware.magicindicator.MagicIndicator;
import net.lucode.hackware.magicindicator.buildins.commonnavigator.CommonNavigator;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 服务页面
 */
public class ProvideFragment extends BasicFragment {

	/**
	 * Set to the host activity in onCreateStart; used as the context for dialogs, DAO lookup and
	 * call activities.
	 */
	Context mContext;
	ViewPager mVpProvide;
	MagicIndicator magicIndicator;
	ImageView ivProvideHonor;
	ImageView ivProvideFilter;

	/**
	 * Tab fragments are created in initFragments and recreated lazily by the adapter if null;
	 * filterConfirm and doubleTabRefresh address them by mCurPosition.
	 */
	private ProvideBaseFragment mActiveFragment;
	private ProvideBaseFragment mRecommendFragment;
	ProvideBaseFragment mCityFragment;
	private ProvideBaseFragment mRookieFragment;

	private ProvideCustomizeFragment mCustomizeFragment;
	private LinearLayout mLlProvideTopLayout;

	private ProvideViewPagerAdapter provideViewPagerAdapter;
	private RxPermissions rxPermissions;
	/**
	 * Adapter positions; they match the order titles are added: recommend, city, active, newcomer,
	 * custom.
	 */
	private final int POSITION_RECOMMEND = 0;
	private final int POSITION_CITY = 1;
	private final int POSITION_ACTIVE = 2;
	private final int POSITION_ROOKIE = 3;
	private final int POSITION_CUSTOMIZE = 4;
	/**
	 * Module entries from the cached config, or the five defaults from initFirstLoadProvide when
	 * nothing is cached.
	 */
	private List<MainConfigPack> mainConfigPacksList = new ArrayList<>();
	/**
	 * Tab titles; their size is the pager's page count, so 4 pages without a custom module and 5
	 * with one.
	 */
	List<String> titles = new ArrayList<>();//标签
	List<String> hotIcons = new ArrayList<>();
	private List<Fragment> fragments = new ArrayList<>();
	/**
	 * Index of the selected tab, updated by changeFragment; selects the tab name, the filter map
	 * and the refresh target.
	 */
	int mCurPosition = 0;
	ProvideFilterDialog mFilterDialog = null;
	private CityPickerDialog mProvinceCityDialog = null;
	/**
	 * Default city shown until initView finds a stored city code with a resolvable name.
	 */
	String cityCode = "01011101";
	String cityName = "北京";
	private String memberID = "";
	DiscountDialog mDiscountDialog = null;
	GenerateCouponDialog mGenerateCouponDialog = null;
	/**
	 * True between onResume and onPause; setUserVisibleHint only reacts while it is set.
	 */
	private boolean isResume = false;
	/**
	 * Set when an answer notice arrives while not resumed; onResume then runs onSubjectBrowse,
	 * which clears it.
	 */
	private boolean isNeedResumeAnswer = false;
	/**
	 * Once set, later answer notices are ignored for the life of this instance.
	 */
	private boolean isReceiverAnswerNotice = false;
	/**
	 * Set when the cached config contains a module with code "5"; controls whether onAddTitle adds
	 * a fifth title.
	 */
	boolean haveCustomize = false;
	boolean isFirstInProvide = true;
	private String mCustomizeName = "";
	MainDialogManager mMainDialogManager = new MainDialogManager();
	private Handler mHandler = new Handler();
    List<TextView> mTitleViews = new ArrayList<>();
	/**
	 * Filter parameters kept per tab; filterConfirm merges new values in, so keys from earlier
	 * filters persist unless overwritten.
	 */
	Map<String, String> recommendMap = new HashMap<>();
	Map<String, String> cityMap = new HashMap<>();
	Map<String, String> popularMap = new HashMap<>();
	Map<String, String> rookieMap = new HashMap<>();
	AdvertisementDao advDao;
	/**
	 * The most recent advertisement dialog built by showPopupAdvertiseDialog; dismissed in
	 * destroyDialog.
	 */
	private AdvertiseDialog mProvideAdDialog;
	/**
	 * 推荐页面弹窗广告
	 */
	public Advertisement recommendPopupAdv = null;
	/**
	 * 活跃页面弹窗广告
	 */
	public Advertisement popularPopupAdv = null;
	/**
	 * 新人页面弹窗广告
	 */
	public Advertisement rookiePopularAdv = null;
	/**
	 * 免费页面弹窗广告
	 */
	public Advertisement freePopularAdv = null;
	
	public ProvideFragment() {
		super();
	}

	/**
	 * Creates the fragment with an empty arguments bundle.
	 */
	public static ProvideFragment newInstance() {
		Bundle args = new Bundle();
		ProvideFragment fragment = new ProvideFragment();
		fragment.setArguments(args);
		return fragment;
	}
	/**
	 * Registers for EventBus before anything else, so onDestroy must unregister; also starts the
	 * emoticon download and, for a logged-in user, the daily coupon check.
	 */
	@Override
	protected void onCreateStart() {
		super.onCreateStart();
		mContext = getActivity();
		EventBus.getDefault().register(this);
		rxPermissions = new RxPermissions(getActivity());
		onEmoticonCoverBrowse();
		if (UserManager.isLogin()) {
			onCheckCouponsTime();
		}
	}

	/**
	 * Registers the two broadcast actions handled in onReceiverAction.
	 */
	@Override
	protected void initAction() {
		super.initAction();
		registerAction(BroadcastActions.ACTION_SHOW_DIALOGS);
		registerAction(BroadcastActions.ACTION_ANSWER_NOTICE);
	}
    
	/**
	 * Reads the member ID, gender and stored city, finds the views, builds the tabs and titles,
	 * then attaches the adapter.
	 */
	@Override
	protected void initView(View view) {
		super.initView(view);
		memberID = UserManager.getMemberID();
		advDao=AdvertisementDao.getInstance(mContext);
		String sex = PreferenceUtils.get(AppConstants.KEY_GENDER);
		String cityCodeTemp = PreferenceUtils.get(AppConstants.KEY_CITY_CODE);
		String cityNameTemp = CityUtils.getCityName(cityCodeTemp);
		mLlProvideTopLayout = view.findViewById(R.id.ll_provide_top_layout);
		ivProvideHonor = view.findViewById(R.id.ivProvideHonor);
		ivProvideFilter = view.findViewById(R.id.ivProvideFilter);
		magicIndicator = view.findViewById(R.id.provideMagicIndicator);
		// Titles must be filled by onHomePageMainConfigBrowse before the adapter is set and before
		// titles.set below, which needs index 1 to exist.
		initFragments();
		onHomePageMainConfigBrowse();
		mVpProvide = view.findViewById(R.id.vp_provide);
		provideViewPagerAdapter = new ProvideViewPagerAdapter(getChildFragmentManager());
		mVpProvide.setAdapter(provideViewPagerAdapter);
		// Only the "Female" gender shows the honor button; otherwise it keeps its layout
		// visibility.
		if ("Female".equals(sex)) {
			ivProvideHonor.setVisibility(View.VISIBLE);
			ivProvideHonor.setImageResource(R.drawable.provide_honor_ms_selector);
		}
		if (StringUtils.isNotEmpty(cityNameTemp)) {
			cityCode = cityCodeTemp;
			// Names over three characters are cut to the first three plus "...", so a
			// four-character name becomes three characters followed by "...".
			cityName = cityNameTemp.length() > 3 ? cityNameTemp.substring(0, 3) + "..." : cityNameTemp;
			titles.set(POSITION_CITY, cityName);
		}
		// Runs after the views are found because it edits the top layout's margins.
		onAdjustImmerse();
	}
	/**
	 * Creates one ProvideBaseFragment per list type (1 recommend, 2 city, 3 active, 4 newcomer)
	 * plus the custom fragment; the adapter hands these out by position.
	 */
	private void initFragments() {
		// 添加推荐页面
		mRecommendFragment = ProvideBaseFragment.getInstance(1);
		// 添加活跃
		mActiveFragment = ProvideBaseFragment.getInstance(3);
        // 添加城市页面
		mCityFragment = ProvideBaseFragment.getInstance(2);
		// 添加新人页面
		mRookieFragment = ProvideBaseFragment.getInstance(4);
		// 添加个人定制页面
		mCustomizeFragment = ProvideCustomizeFragment.getInstance();
		
		fragments.add(mRecommendFragment);
		fragments.add(mActiveFragment);
		fragments.add(mCityFragment);
		fragments.add(mRookieFragment);
		fragments.add(mCustomizeFragment);
	}
	/**
	 * Needs mVpProvide from initView, since initMagicIndicator adds the page-change listener to
	 * it.
	 */
	@Override
	protected void initData() {
		super.initData();
	    initMagicIndicator();
		initDialogManager();
		initProvideTabAd();
	}

	/**
	 * On a refresh event, posts a DelayedRefreshTask for this fragment to run after 30 * 1000 ms,
	 * that is 30 seconds.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onMessageEvent(RefreshEvent event) {
		if (event.isRefresh()) {
			mHandler.postDelayed(new DelayedRefreshTask(this), 30 * 1000);
		}
	}

	/**
	 * Posts a "PopupCall" query for the current member; the honor listeners handle the reply.
	 */
	final void onHonorFreeUserQuery() {
		PopupCallPack honorFreeUserPack = new PopupCallPack(UserManager.getMemberID(), "", "PopupCall");
		ApiRequest honorFreeUserQueryRequest = new ApiRequest(Request.Method.POST,
				honorFreeUserPack.getUrl(), new HonorFreeUserSuccessListener(this), new HonorFreeUserErrorListener(this), null);
		honorFreeUserQueryRequest.setBody(honorFreeUserPack.getXml());
		RequestManager.getInstance().add(honorFreeUserQueryRequest);
	}

	/**
	 * Honor and filter clicks go to listener classes holding this fragment.
	 */
	@Override
	protected void initListener() {
		super.initListener();
		ivProvideHonor.setOnClickListener(new HonorClickListener(this));
		ivProvideFilter.setOnClickListener(new FilterClickListener(this));
	}

	/**
	 * On API 21 and above, sets the top layout's top margin to the status bar height plus 45 dp.
	 */
	private void onAdjustImmerse() {
		if (Build.VERSION.SDK_INT >= 21) {
			int statusBarHeight = StatusBarUtils.getStatusBarHeight(getActivity());
			ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mLlProvideTopLayout
					.getLayoutParams();
			layoutParams.setMargins(0, statusBarHeight + DensityUtils.dp2px(getActivity(), 45), 0, 0);

		}
	}
	
	/**
	 * The indicator adapter reads this fragment's titles; the page listener is added to the pager
	 * so page changes reach this fragment.
	 */
	private void initMagicIndicator() {
		CommonNavigator commonNavigator = new CommonNavigator(getActivity());
		commonNavigator.setReselectWhenLayout(false);
		commonNavigator.setAdapter(new IndicatorAdapter(this));
		magicIndicator.setNavigator(commonNavigator);

		mVpProvide.addOnPageChangeListener(new PageChangeListener(this));
	}

	/**
	 * With fine location already granted, starts location at once; otherwise shows an explanation
	 * dialog first.
	 */
	final void checkLocationPermission() {
		if (rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
			LocationHelper.getInstance().startLocation(null);
		}else {
			openLoginedOpenPermissionDialog();
		}
	}
	/**
	 * The confirm button goes to LocationDialogListener, which holds this fragment.
	 */
	private void openLoginedOpenPermissionDialog() {
		ConfirmDialog confirmDialog = new ConfirmDialog(getActivity()).builder()
				.setTitle(R.string.kc_permission_title_location)
				.setMessage(R.string.kc_permission_msg_location)
				.setOnConfirmListener(new LocationDialogListener(this));
		if(confirmDialog != null){
			confirmDialog.show();
		}
	}
	/**
	 * The request result is delivered to LocationPermissionConsumer; the returned subscription is
	 * not kept.
	 */
	@SuppressLint("CheckResult")
	final void requestLocationPermission(){
		rxPermissions.request(Manifest.permission.ACCESS_FINE_LOCATION).subscribe(new LocationPermissionConsumer(this));
	}
	/**
	 * Runs the update check, then queues a DialogTask only if no fragment dialog is showing, then
	 * the free-time check, then the subject query when the stored subject status is "0".
	 */
	private void initDialogManager() {
		onCheckNonForce();
		FragmentDialogChecker mFragmentDialogChecker = new FragmentDialogChecker(getActivity().getSupportFragmentManager());
		if (!mFragmentDialogChecker.hasShowingDialog()) {
			mMainDialogManager.addTask(new DialogTask(mFragmentDialogChecker));
		}
		onCheckFreeTime();
		if ("0".equals(PreferenceUtils.get(AppConstants.KEY_SUBJECT_STATUS))) {
			onSubjectBrowse();
		}
	}

	/**
	 * Only acts between onResume and onPause: on becoming visible it starts queued dialogs, tracks
	 * the page start and, for a logged-in user, runs the coupon check; on hiding it tracks the
	 * page end.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isResume) {
			if (isVisibleToUser) {

				mMainDialogManager.startDialogs();
				SensorsTracker.trackPageStart(getTabName());
				SensorsTracker.trackPageShow();
				if (UserManager.isLogin()) {

					onCheckCouponsTime();
				}
			} else {
				SensorsTracker.trackPageEnd(getTabName());
			}
		}
	}

	/**
	 * Sends the config request, then builds titles at once from the cached config rather than
	 * waiting for the response.
	 */
	private void onHomePageMainConfigBrowse() {
		HomePageMainConfigBrowseOnPack homePageMainConfigPack=new HomePageMainConfigBrowseOnPack(UserManager.getMemberID());
		XmlRequest homePageMainConfigRequest = new XmlRequest(
				Request.Method.POST,homePageMainConfigPack.getHomePageMainConfigBrowseUrl(),
				new HomeConfigSuccessListener(this), new HomeConfigErrorListener(this)
		);
		homePageMainConfigRequest.setXml(homePageMainConfigPack.getXml());
		RequestManager.getInstance().add(homePageMainConfigRequest);
		initTitlesAndrFragments();
	}
	/**
	 * Fills hotIcons and titles from the cached config; with no cache it falls back to the five
	 * defaults.
	 */
	private void initTitlesAndrFragments(){
		if (StringUtils.isNotEmpty(PreferenceUtils.get(AppConstants.KEY_HOME_MAIN_CONFIG))) {
			HomePageMainConfigBrowseToPack homePageMainConfigToPack = HomePageMainConfigBrowseToPack.parse(PreferenceUtils.get(AppConstants.KEY_HOME_MAIN_CONFIG));
			// A parse result missing returnFlag or returnText is treated like an empty config, so
			// onAddTitle adds only the four fixed titles.
			if (homePageMainConfigToPack != null && homePageMainConfigToPack.returnFlag != null && homePageMainConfigToPack.returnText != null) {
				mainConfigPacksList.addAll(homePageMainConfigToPack.getMainConfigPacks());
				for (int i = 0; i < mainConfigPacksList.size(); i++) {
					hotIcons.add(mainConfigPacksList.get(i).getMoudleImage());
					// Module code "5" marks the custom tab; its name becomes the fifth title.
					if ("5".equals(mainConfigPacksList.get(i).getMoudleCode())) {
						haveCustomize = true;
						mCustomizeName = mainConfigPacksList.get(i).getMoudleName();
					}
				}
				onAddTitle();
			}else {
				onAddTitle();
			}
		}else {
			initFirstLoadProvide();
		}
		
	}
	/**
	 * Without a cached config, builds five default modules and five titles, including the custom
	 * tab, while haveCustomize stays false.
	 */
	private void initFirstLoadProvide() {
		mainConfigPacksList.clear();
		MainConfigPack recommend = new MainConfigPack();
		recommend.setMainID("1");
		recommend.setMoudleCode("1");
		recommend.setMoudleName("推荐");
		recommend.setMoudleType("1");
		recommend.setJumpURL("");
		recommend.setMoudleImage("");
		mainConfigPacksList.add(recommend);
		MainConfigPack city = new MainConfigPack();
		city.setMainID("2");
		city.setMoudleCode("2");
		city.setMoudleName("城市");
		city.setMoudleType("1");
		city.setJumpURL("");
		city.setMoudleImage("");
		mainConfigPacksList.add(city);
		MainConfigPack active = new MainConfigPack();
		active.setMainID("3");
		active.setMoudleCode("3");
		active.setMoudleName("活跃");
		active.setMoudleType("1");
		active.setJumpURL("");
		active.setMoudleImage("");
		mainConfigPacksList.add(active);
		MainConfigPack rookie = new MainConfigPack();
		rookie.setMainID("4");
		rookie.setMoudleCode("4");
		rookie.setMoudleName("新人");
		rookie.setMoudleType("1");
		rookie.setJumpURL("");
		rookie.setMoudleImage("");
		mainConfigPacksList.add(rookie);
		MainConfigPack customize = new MainConfigPack();
		customize.setMainID("5");
		customize.setMoudleCode("5");
		customize.setMoudleName("私人订制");
		customize.setMoudleType("1");
		customize.setJumpURL("");
		customize.setMoudleImage("");
		mainConfigPacksList.add(customize);
		titles.add("推荐");
		titles.add("北京");
		titles.add("活跃");
		titles.add("新人");
		titles.add("私人订制");
	}
	/**
	 * The four fixed titles always come first; the fifth uses the server module name, or the
	 * default custom name if that is empty.
	 */
	private void onAddTitle() {
		titles.add("推荐");
		titles.add("北京");
		titles.add("活跃");
		titles.add("新人");
		if (haveCustomize) {
			if (StringUtils.isNotEmpty(mCustomizeName)) {
				titles.add(mCustomizeName);
			}else {
				titles.add("私人订制");
			}
		}
	}
	/**
	 * Fetches the emoticon cover list for the member; the success listener passes the reply on to
	 * onEmoticonContentBrowse.
	 */
	private void onEmoticonCoverBrowse() {
		EmoticonCoverBrowseOnPack emoticonPack = new EmoticonCoverBrowseOnPack(UserManager.getMemberID());
		XmlRequest emoticonCoverBrowseRequest = new XmlRequest(
				Request.Method.POST, emoticonPack.getEmoticonCoverBrowseUrl(),
				new EmoticonCoverSuccessListener(this), new EmoticonCoverErrorListener(this)
		);
		emoticonCoverBrowseRequest.setXml(emoticonPack.getXml());
		RequestManager.getInstance().add(emoticonCoverBrowseRequest);
	}


	/**
	 * Parses the cover list and sends one content request per cover, giving each listener that
	 * cover's name; an empty reply does nothing.
	 */
	final void onEmoticonContentBrowse(String responseXML) {
		if (StringUtils.isEmpty(responseXML)) {
			return;
		}
		EmoticonCoverBrowseToPack emoticonCoverBrowseToPack = EmoticonCoverBrowseToPack.parse(responseXML);
		for (int i = 0; i < emoticonCoverBrowseToPack.getEmoticonCovers().size(); i++) {
			String emoticonName = emoticonCoverBrowseToPack.getEmoticonCovers().get(i).getEmoticonName();
			String emoticonID = emoticonCoverBrowseToPack.getEmoticonCovers().get(i).getEmoticonID();
			EmoticonContentBrowseOnPack emoticonPack = new EmoticonContentBrowseOnPack(emoticonID);
			XmlRequest emoticonContentBrowseRequest = new XmlRequest(
					Request.Method.POST, emoticonPack.getEmoticonContentBrowseUrl(),
					new EmoticonContentSuccessListener(this, emoticonName), new EmoticonContentErrorListener(this)
			);
			emoticonContentBrowseRequest.setXml(emoticonPack.getXml());
			RequestManager.getInstance().add(emoticonContentBrowseRequest);
		}
	}
	/**
	 * Called when the host shows or hides this page; on show it repeats the coupon check and runs
	 * the free-time check only when nothing is cached.
	 */
	public void onHomeHiddenChanged(boolean hidden) {
		if (!hidden) {
			if (UserManager.isLogin()) {
				onCheckCouponsTime();
			}
			if (StringUtils.isEmpty(PreferenceUtils.get(AppConstants.KEY_FREE_TIME))) {
				onCheckFreeTime();
			}
			SensorsTracker.trackPageStart(getTabName());
			SensorsTracker.trackPageShow();
		}else {
			SensorsTracker.trackPageEnd(getTabName());
		}
	}
	/**
	 * getParentFragment() is dereferenced directly, so this fragment expects to be hosted as a
	 * child fragment.
	 */
	@Override
	public void onResume() {
		super.onResume();
		isResume = true;
		// Catches up on an answer notice that arrived while paused.
		if (isNeedResumeAnswer) {
			onSubjectBrowse();
		}
		if(!getParentFragment().isHidden() && getUserVisibleHint()){
			SensorsTracker.trackPageStart(getTabName());
			SensorsTracker.trackPageShow();
		}
	}
	/**
	 * Asks whether a coupon popup should show; the reply goes to CouponPopSuccessListener.
	 */
	private void onCouponPopQuery() {
		CouponPopQueryOnPack mCouponPopQueryOnPack = new CouponPopQueryOnPack(UserManager.getMemberID());
		XmlRequest couponPopQueryRequest = new XmlRequest(
				Request.Method.POST, mCouponPopQueryOnPack.getCouponPopQueryUrl() ,
				new CouponPopSuccessListener(this) ,
				new CouponPopErrorListener(this)
				  );
		couponPopQueryRequest.setXml(mCouponPopQueryOnPack.getXml());
		RequestManager.getInstance().add(couponPopQueryRequest);
	}

	/**
	 * Sends a coupon generation request for the member with the given chat sum and deadline.
	 */
	final void onGenerateCoupon(String chatSum, String deadLine) {
		GenerateCouponOnPack couponOnPack = new GenerateCouponOnPack(chatSum, UserManager.getMemberID(), deadLine);
		XmlRequest generateCouponRequest = new XmlRequest(Request.Method.POST,
				couponOnPack.getGenerateCouponUrl(), new GenerateCouponSuccessListener(this),
				new GenerateCouponErrorListener(this));
		generateCouponRequest.setXml(couponOnPack.getXml());
		RequestManager.getInstance().add(generateCouponRequest);
	}

	/**
	 * On camera devices the camera permission is requested first; otherwise call authorisation
	 * starts at once.
	 */
	final void permissionVerify(GenerateCouponToPack pack) {
		if (DeviceCheck.isCameraDevice()) {
			requestCameraPermission(pack);
		} else {
			chatCallVerify(pack);
		}
	}
	/**
	 * Camera permission results go to CameraPermissionConsumer with the coupon pack.
	 */
	private void requestCameraPermission(GenerateCouponToPack pack) {
		rxPermissions.request(Manifest.permission.CAMERA).subscribe(new CameraPermissionConsumer(this,pack));
	}
	/**
	 * Microphone permission results go to RecordAudioPermissionConsumer with the coupon pack.
	 */
	@SuppressLint("CheckResult")
	final void requestRecordAudioPermission(GenerateCouponToPack pack) {
		rxPermissions.request(Manifest.permission.RECORD_AUDIO).subscribe(new RecordAudioPermissionConsumer(this,pack));
	}
	/**
	 * Authorises a video call from this member to the coupon's member, tagged "Coupon"; the
	 * request is tagged with this fragment so onDestroy can cancel it.
	 */
	final void chatCallVerify(GenerateCouponToPack toPack) {
		CallAuthPack callAuthPack = new CallAuthPack(memberID, toPack.getBeMemberID(), "PV", "0",
				"0", "0","Coupon");
		ApiRequest request = new ApiRequest(Request.Method.POST, callAuthPack.getUrl(),
				new ChatCallVerifySuccessListener(this,toPack), new ChatCallVerifyErrorListener(this), null);
		request.setBody(callAuthPack.getXml());
		RequestManager.getInstance().add(request, this);
	}
	/**
	 *  视频聊天
	 */
	final void startCall(GenerateCouponToPack couponToPack,String imType) {
		// imType "NIM" opens the offer dialer; any other value opens the standard dialer with a
		// coupon label and the coupon's unid.
		ProvideCallInfo data = new ProvideCallInfo(memberID, couponToPack.getBeMemberID(), couponToPack.getBeNickname(), couponToPack.getIconImage2());
		if ("NIM".equals(imType)) {
			NimOfferVideoDialerActivity.launchActivity(mContext, data);
		} else {
			NimVideoDialerActivity.launchActivity(mContext, data, "我的卡券", couponToPack.getUnid());
		}
	}

	/**
	 * Mirrors onResume: clears isResume and ends page tracking if this page was visible.
	 */
	@Override
	public void onPause() {
		super.onPause();
		isResume = false;
		if(!getParentFragment().isHidden() && getUserVisibleHint()){
			SensorsTracker.trackPageEnd(getTabName());
		}
	}


	/**
	 * Position 1 is tracked as "同城" whatever city the title shows; positions other than 1 to 4
	 * fall back to "推荐".
	 */
	final String getTabName() {
		String pageName = "推荐";
		if (mCurPosition == 1) {
			pageName = "同城";
		} else if (mCurPosition == 2) {
			pageName = "活跃";
		} else if (mCurPosition == 3) {
			pageName = "新人";
		} else if (mCurPosition == 4) {
			pageName = "私人订制";
		}
		return pageName;
	}

	/**
	 * Stores the position and offers that tab's advert as position + 1; the custom tab at position
	 * 4 gets none.
	 */
	final void changeFragment(int position) {
		mCurPosition = position;
		switch (position) {
		case 0:
			// 推荐
			showPopupAdvertiseDialog(1);
			break;
		case 1:
			// 同城
			showPopupAdvertiseDialog(2);
			break;
		case 2:
			// 活跃
			showPopupAdvertiseDialog(3);
			break;
		case 3:
			// 新人
			showPopupAdvertiseDialog(4);
			break;
		default:
			break;
		}
	}
	
	/**
	 * Returns without showing anything if the city list is null or empty; one dialog is reused and
	 * its listener reset each time.
	 */
	final void showCityDialog() {
		List<CityEntity> allCity = CityUtils.cityList;
		if (allCity == null || allCity.size() == 0) {
			return;
		}
		if (mProvinceCityDialog == null) {
			mProvinceCityDialog = new CityPickerDialog(mContext);
		}
		mProvinceCityDialog.setOnCitySelectListener(new CitySelectListener(this));
		mProvinceCityDialog.setCities(allCity, 0, 0).show();
	}
	
	/**
	 * A null filter does nothing; new params are merged into the current tab's map and the whole
	 * map is passed to that tab, and the custom tab is ignored.
	 */
	final void filterConfirm(FilterParams filterParams) {
		if (filterParams == null)
			return;
		Map<String, String> params = filterParams.getParams();
		if (mCurPosition == 0) {
			// 推荐
	         recommendMap.putAll(params);
			mRecommendFragment.setParamsAndListener(recommendMap);
		} else if (mCurPosition == 1) {
			// 同城
			cityMap.putAll(params);
			mCityFragment.setParamsAndListener(cityMap);
		} else if (mCurPosition == 2) {
			// 活跃
			popularMap.putAll(params);
			mActiveFragment.setParamsAndListener(popularMap);
		} else if (mCurPosition == 3) {
			// 新人
			rookieMap.putAll(params);
			mRookieFragment.setParamsAndListener(rookieMap);
		}
	}
	/**
	 * Fires four advert queries; each reply is stored by showPopupAdvertise under its function
	 * name.
	 */
	private void initProvideTabAd() {
		hallPopupAdvertiseQuery("RecommendPopupAdvertise");
		hallPopupAdvertiseQuery("PopularPopupAdvertise");
		hallPopupAdvertiseQuery("RookiePopupAdvertise");
		hallPopupAdvertiseQuery("FreePopupAdvertise");
	}
	/**
	 * Flag 2 (the city tab) uses freePopularAdv; only a non-null, valid advert is queued, so it
	 * shows when the dialog manager runs.
	 */
	public void showPopupAdvertiseDialog(int fragmentFlag) {
		Advertisement advertisement;
		switch (fragmentFlag) {
			case 1:
				advertisement = recommendPopupAdv;
				break;
			case 2:
				advertisement = freePopularAdv;
				break;
			case 3:
				advertisement = popularPopupAdv;
				break;
			case 4:
				advertisement = rookiePopularAdv;
				break;
			default:
				advertisement = null;
				break;
		}
		if (advertisement != null && advertisement.isValid()) {
			mProvideAdDialog = new AdvertiseDialog(mContext, advertisement);
			mMainDialogManager.addTask(new AdvertiseDialogCallback(this,mProvideAdDialog));
		}
	}
	/**
	 * Refreshes only the current list tab; the custom tab at position 4 is not refreshed.
	 */
	public synchronized void doubleTabRefresh() {
		if (mCurPosition == 0) {
			mRecommendFragment.setAutoRefresh();
		} else if (mCurPosition == 1) {
			mCityFragment.setAutoRefresh();
		} else if (mCurPosition == 2) {
			mActiveFragment.setAutoRefresh();
		} else if (mCurPosition == 3) {
			mRookieFragment.setAutoRefresh();
		}
	}
	/**
	 * The listener keeps the function name so the reply can be stored in the matching advert
	 * field.
	 */
	private void hallPopupAdvertiseQuery(String function) {
		HallPopupAdvertiseQueryOnPack onPack = new HallPopupAdvertiseQueryOnPack(function);
		Request request = new HallRequestBuilder().build(onPack,
				new HallPopupAdvertiseListener(this, HallPopupAdvertiseQueryToPack.class, onPack.getRequestCode(), function));
		RequestManager.getInstance().add(request, this);
	}

	/**
	 * Unknown function names are ignored and leave all advert fields unchanged.
	 */
	final void showPopupAdvertise(String function, Advertisement advertisement) {

		if ("RecommendPopupAdvertise".equals(function)) {
			recommendPopupAdv = advertisement;
		} else if ("PopularPopupAdvertise".equals(function)) {
			popularPopupAdv = advertisement;
		} else if ("RookiePopupAdvertise".equals(function)) {
			rookiePopularAdv = advertisement;
		} else if ("FreePopupAdvertise".equals(function)) {
			freePopularAdv = advertisement;
		}
	}
	/**
	 * Dismisses and drops each dialog that exists.
	 */
	private void destroyDialog() {
			
		if (mFilterDialog != null) {
			mFilterDialog.dismiss();
			mFilterDialog = null;
		}
		
		if (mProvinceCityDialog != null) {
			mProvinceCityDialog.dismiss();
			mProvinceCityDialog = null;
		}
		if (mProvideAdDialog != null) {
			mProvideAdDialog.dismiss();
			mProvideAdDialog = null;
		}
	}
	/**
	 * Update check request, tagged with this fragment for cancellation.
	 */
	private void onCheckNonForce() {
		UpdateVerifyOnPack updateVerifyOnPack = new UpdateVerifyOnPack();
		UpdateVerifyRequestBuilder builder = new UpdateVerifyRequestBuilder();
		Request updateVerifyRequest = builder.build(updateVerifyOnPack,
				new UpdateVerifyListener(this, UpdateVerifyToPack.class, updateVerifyOnPack.getRequestCode()));
		RequestManager.getInstance().add(updateVerifyRequest, this);
	}
	/**
	 * Clears the deferred flag first so onResume does not repeat the query.
	 */
	public void onSubjectBrowse() {
		isNeedResumeAnswer = false;
		SubjectBrowsePack subjectBrowsePack = new SubjectBrowsePack(UserManager.getMemberID());
		ApiRequest chatCallVerifyRequest = new ApiRequest(Request.Method.POST,
				subjectBrowsePack.getUrl(), new SubjectBrowseSuccessListener(this), new SubjectBrowseErrorListener(this), null);
		chatCallVerifyRequest.setBody(subjectBrowsePack.getXml());
		RequestManager.getInstance().add(chatCallVerifyRequest, this);
	}
	/**
	 * Does nothing unless RecallUserInfo holds a user ID; no error listener is given.
	 */
	final void onCheckRecallUser() {
		if (StringUtils.isEmpty(RecallUserInfo.userId)) {
			return;
		}
		String masterMemberID = UserManager.getMemberID();
		RecallUserPack recallUserPack = new RecallUserPack(masterMemberID, RecallUserInfo.userId, RecallUserInfo.userName);
		ApiRequest recallUserRequest = new ApiRequest(Request.Method.POST,
				recallUserPack.getUrl(), new RecallUserSuccessListener(this), null, null);
		recallUserRequest.setBody(recallUserPack.getXml());
		RequestManager.getInstance().add(recallUserRequest, this);
	}
	/**
	 * Asks the server for free-time data; the listener gets the member ID the request was made
	 * for.
	 */
	private void onRequestFreeTime() {
		String memberID = UserManager.getMemberID();
		FreeTimePack freeTimePack = new FreeTimePack(memberID);
		ApiRequest freeTimeRequest = new ApiRequest(Request.Method.POST,
				freeTimePack.getUrl(), new FreeTimeSuccessListener(this , memberID), null, null);
		freeTimeRequest.setBody(freeTimePack.getXml());
		RequestManager.getInstance().add(freeTimeRequest, this);
	}
	/**
	 * The cache is "memberID-millis"; a missing cache, another member's cache or a time not above
	 * zero all trigger a new request.
	 */
	private void onCheckFreeTime() {

		String freeTimeTemp = PreferenceUtils.get(AppConstants.KEY_FREE_TIME);
		if (StringUtils.isNotEmpty(freeTimeTemp)) {
			String freeTimeMemberID = freeTimeTemp.split("-")[0];
			long freeTime = NumberParser.parseLong(freeTimeTemp.split("-")[1]);
			String masterMemberID = UserManager.getMemberID();
			if (freeTimeMemberID == null || !freeTimeMemberID.equals(masterMemberID)) {
				onRequestFreeTime();
			} else {

				if (freeTime > 0) {

					Calendar freeTimeCalendar = Calendar.getInstance();
					freeTimeCalendar.setTimeInMillis(freeTime);
					// Moves the stored time forward one day; a request is sent only when today is
					// that next day, otherwise the recall check runs. Example: stored on the 10th,
					// a check on the 11th requests, on the 12th it does not.
					freeTimeCalendar.set(Calendar.DATE, freeTimeCalendar.get(Calendar.DATE) + 1);

					Calendar calendar = Calendar.getInstance();
					calendar.setTimeInMillis(System.currentTimeMillis());

					if (calendar.get(Calendar.YEAR) == freeTimeCalendar.get(Calendar.YEAR)
							&& calendar.get(Calendar.MONTH) == freeTimeCalendar.get(Calendar.MONTH)
							&& calendar.get(Calendar.DATE) == freeTimeCalendar.get(Calendar.DATE)) {
						onRequestFreeTime();
					} else {
						onCheckRecallUser();
					}
				} else {
					onRequestFreeTime();
				}
			}
		} else {
			onRequestFreeTime();
		}
	}

	/**
	 * Queries when nothing is stored under the member ID key; otherwise only when the stored month
	 * or day differs from today.
	 */
	private void onCheckCouponsTime() {
		String month = PreferenceUtils.get(AppConstants.KEY_COUPON_MONTH);
		String day = PreferenceUtils.get(AppConstants.KEY_COUPON_DAY);
		if (StringUtils.isEmpty(PreferenceUtils.get(UserManager.getMemberID()))) {
			onCouponPopQuery();
		} else {
			Calendar calendar = Calendar.getInstance();
			// Calendar.MONTH is zero-based, so March 5 compares against "2" and "5".
			if (!month.equals(calendar.get(Calendar.MONTH) + "")
					|| !day.equals(calendar.get(Calendar.DAY_OF_MONTH) + "")) {
				onCouponPopQuery();
			}
		}
	}

	/**
	 * Answer notices count only when the picker is this member and none has been handled yet;
	 * dialog broadcasts start the queue only while visible.
	 */
	@Override
	public void onReceiverAction(Context context, Intent intent) {
		super.onReceiverAction(context, intent);
		String action = intent.getAction();
		if (BroadcastActions.ACTION_ANSWER_NOTICE.equals(action)) {
			Notice notice = intent.getParcelableExtra("ExtraNotice");
			if (notice != null && notice.picker.equals(UserManager.getMemberID()) && !isReceiverAnswerNotice) {
				if (isResumed()) {
					onSubjectBrowse();
				} else {
					isNeedResumeAnswer = true;
				}
				isReceiverAnswerNotice = true;
			}
		}else if (BroadcastActions.ACTION_SHOW_DIALOGS.equals(action)) {
			if (getUserVisibleHint()) {
				mMainDialogManager.startDialogs();
			}
		}
	}

	/**
	 * Always cancels queued dialogs, then restarts them only if the event asks for a refresh.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventBus(DialogRefreshEvent dialogRefreshEvent){
		boolean emoticonShowStatus = dialogRefreshEvent.isRefresh();
		mMainDialogManager.cancelDialogs();
		if (emoticonShowStatus) {
			mMainDialogManager.startDialogs();
		}
	}
	/**
	 * Unregisters from EventBus and cancels this fragment's tagged requests before the base
	 * teardown, then dismisses dialogs and destroys the dialog manager.
	 */
	@Override
	public void onDestroy() {
		EventBus.getDefault().unregister(this);
		RequestManager.getInstance().cancelAll(this);
		super.onDestroy();
		destroyDialog();
		if (mMainDialogManager != null) {
			mMainDialogManager.destroy();
		}
		if (mHandler != null) {
			mHandler = null;
		}
	}
	/**
	 * Returns true so this fragment takes part in the broadcast handling set up in initAction.
	 */
	@Override
	protected boolean isNeedBroadcast() {
		return true;
	}
	@Override
	protected int setLayoutId() {
		return R.layout.mainframe_provide_fragment;
	}
	/**
	 * Serves pages by fixed position constants and takes its page count and titles from the titles
	 * list.
	 */
	class ProvideViewPagerAdapter extends FragmentStatePagerAdapter {

		public ProvideViewPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public int getCount() {
			return titles.size();
		}

		/**
		 * Recreates a tab fragment if its field is null, so the fields and pages stay the same
		 * objects.
		 */
		@Override
		public Fragment getItem(int position) {
			if (position == POSITION_RECOMMEND) {
				if (mRecommendFragment == null) {
					mRecommendFragment = ProvideBaseFragment.getInstance(1);
				}
					return mRecommendFragment;
			} else if (position == POSITION_CITY) {
				if (mCityFragment == null) {
					mCityFragment = ProvideBaseFragment.getInstance(2);
				}
				return mCityFragment;
			} else if (position == POSITION_ACTIVE) {
				if (mActiveFragment == null) {
					mActiveFragment = ProvideBaseFragment.getInstance(3);
				}
				return mActiveFragment;
			} else if (position == POSITION_ROOKIE) {
				if (mRookieFragment == null) {
					mRookieFragment = ProvideBaseFragment.getInstance(4);
				}
				return mRookieFragment;
			} else if (position == POSITION_CUSTOMIZE) {
				if (mCustomizeFragment == null) {
					mCustomizeFragment = ProvideCustomizeFragment.getInstance();
				}
				return mCustomizeFragment;
			}
			// Positions past the custom tab have no fragment.
			return null;
		}

		@Override
		public CharSequence getPageTitle(int position) {
			return titles.get(position);
		}

	}
}
