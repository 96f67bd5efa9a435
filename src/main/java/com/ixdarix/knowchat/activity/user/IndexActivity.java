/*
 * Launch screen that reports the install, then picks between the intro guide and the main screen
 * by posting messages to handler. On create it does the first-start work: a device IP lookup, a
 * first start time and a channel device report. While isNeedVerifyActivitedUser is set, it sends a
 * second report once 24 hours have passed. initWidget asks the server for app details with the
 * installed version, and calls startUI directly when the version cannot be read. startUI sends
 * FRAGMENT_MAIN_ACTIVITY when the stored login data is complete, and INTRO_GUIDE_PAGE otherwise.
 * The five-page guide shows one dot per page and reaches the main screen through the pass or enter
 * buttons or a swipe past the last page.
 */
package com.ixdarix.knowchat.activity.user;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import androidx.viewpager.widget.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.adapter.GuidePagerAdapter;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.entity.ChannelDeviceParam;
import com.ixdarix.knowchat.entity.DeviceInfo;
import com.ixdarix.knowchat.entity.AppDetailRequest;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.DateUtil;
import com.ixdarix.knowchat.utils.DeviceUtil;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.NetworkUtils;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 启动页面，进入主页面
 */
@SuppressLint("HandlerLeak")
public class IndexActivity extends BaseActivity implements View.OnClickListener {

	Context context;
	/**
	 * Shared Volley queue from RequestManager; every request built in this class is added to it.
	 */
	RequestQueue mQueue;
	
	/**
	 * Message codes for handler; startUI sends 101 or 102, while the buttons and the swipe past
	 * the last page send 101.
	 */
	public final static int FRAGMENT_MAIN_ACTIVITY = 101;
	public final static int INTRO_GUIDE_PAGE = 102;
	public final static int CANCEL_UPDATE = 103;
	public final static int UPDATE = 104;
	
	
    private ViewPager introGuideViewPager;
    private ArrayList<View> pageViews;
    /**
     * One dot per guide page, found by the ids page_0 to page_4; the length 5 must match the five
     * pages added in showIntroGuidePage, because onPageSelected indexes this array by page
     * position.
     */
    private ImageView[] pointImages = new ImageView[5];
    private TextView passImageView;
    private TextView intoMainImageView;
    /**
     * Index of the guide page whose dot is checked; onPageSelected unchecks the old index before
     * it stores the new one, and the page listener compares this value with the last page.
     */
    private int selectedPosition = 0;
    
    /**
     * queryAppDetail replaces this with the installed versionName, and the default stays when that
     * lookup fails.
     */
    String currentVersionName = "1.0.0";
    int getNetIpCount = 0;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		context = this;
		mQueue = RequestManager.getInstance(this).getRequestQueue();
		super.onCreate(savedInstanceState);
		//0.检查是否第一次启动APP
		this.checkIsFirstStart();
		//1.验证是否激活用户
		boolean isNeedVerifyActivitedUser = PreferenceUtils.getBoolean(this, "isNeedVerifyActivitedUser", true);
		// checkIsFirstStart has already run, so on a first launch this flag was just set to true
		// and isFirstStartTime to now; the difference is about 0, which keeps the 24-hour check
		// from firing on that same launch.
		if(isNeedVerifyActivitedUser){
			this.verifyIsActivitedUser();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
        MobclickAgent.onPageStart(PageNameUtil.getPageName("", this));
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
        MobclickAgent.onPageEnd(PageNameUtil.getPageName("", this));
		MobclickAgent.onPause(this);
	}
	
	final void showIntroGuidePage(){
		// Swaps the content view to the guide layout, so every findViewById below resolves inside
		// it.
		setContentView(R.layout.intro_guide_page);
		this.introGuideViewPager = (ViewPager) findViewById(R.id.intro_guide_view_pager);
		LayoutInflater inflater = getLayoutInflater();
		pageViews = new ArrayList<View>();
		// Pages are inflated without a parent and handed to GuidePagerAdapter in this order, so a
		// list index equals the page position.
		pageViews.add(inflater.inflate(R.layout.intro_guide_page_1, null));
		pageViews.add(inflater.inflate(R.layout.intro_guide_page_2, null));
		pageViews.add(inflater.inflate(R.layout.intro_guide_page_3, null));
		pageViews.add(inflater.inflate(R.layout.intro_guide_page_4, null));
		pageViews.add(inflater.inflate(R.layout.intro_guide_page_5, null));
		
        int pointImageId = 0;
        for(int i = 0; i < pointImages.length; i++){
        	// Dots are looked up by resource name; for example i = 2 looks up the id page_2 in
        	// this package.
        	pointImageId = getResources().getIdentifier("page_" + i, "id", getPackageName());
        	pointImages[i] = (ImageView)findViewById(pointImageId);
        }
        
        this.passImageView = (TextView) findViewById(R.id.pass_intro_guide);
        this.passImageView.setOnClickListener(this);
        
        this.intoMainImageView = (TextView) findViewById(R.id.into_main);
        this.intoMainImageView.setOnClickListener(this);
        
        this.introGuideViewPager.setAdapter(new GuidePagerAdapter(pageViews));
        this.introGuideViewPager.setOnPageChangeListener(new IntroGuidePageChangeListener());
        
        // The guide starts on page 0 with its dot checked and the pass button shown;
        // intoMainImageView keeps its layout state until the last page is selected.
        selectedPosition = 0;
        this.introGuideViewPager.setCurrentItem(selectedPosition);
        pointImages[selectedPosition].setBackgroundResource(R.drawable.intro_guide_point_checked);
        passImageView.setVisibility(View.VISIBLE);
	}
	
	 /**
	  * Returns true only when the stored login data for the current login mode is complete: phone
	  * login needs phoneNum and the member id to be non-blank, and other logins need userID and
	  * userType non-empty plus a non-blank member id.
	  */
	 private boolean checkLoggedOn(){
		 
		 boolean checkbool = true;
		 String phone = PreferenceUtils.getString(this, "phoneNum");
		 String memberID = PreferenceUtils.getString(this, ConfigKeys.MEMBER_ID_KEY);
		 String userID = PreferenceUtils.getString(this, "userID");
		 String userType = PreferenceUtils.getString(this, "userType");
		 //true：手机号登陆，false：非手机号登陆
		 if(PreferenceUtils.getFlag(this, "isPhoneLogin")) {
			 if(StringUtils.isBlank(phone) || StringUtils.isBlank(memberID)){
				 checkbool = false;
			 }
		 }
		 else{
			 if(StringUtils.isEmpty(userID) || StringUtils.isEmpty(userType) || StringUtils.isBlank(memberID)){
				 checkbool = false;
			 }
		 }
		
		 return checkbool;
	 }
	
	@Override
	public void initWidget() {
		MobclickAgent.openActivityDurationTrack(false);
		this.queryAppDetail();
	}

	
	/**
	 * Schedules the next screen after millis ms; onBackPressed removes the message if it is still
	 * pending.
	 */
	final void startUI(long millis){
		
		if(checkLoggedOn()){
			handler.sendEmptyMessageDelayed(FRAGMENT_MAIN_ACTIVITY, millis);
		} else {
			handler.sendEmptyMessageDelayed(INTRO_GUIDE_PAGE, millis);
		}
	}
	
	private void queryAppDetail(){
		
		// Reads the installed versionName into currentVersionName before it builds the request.
		try {
			PackageManager manager = this.getPackageManager();
			PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
			currentVersionName = info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			// Without a version no request is sent, so navigation starts from here after 800 ms.
			startUI(800);
			return;
		}
		
		AppDetailRequest qqryadRequest = new AppDetailRequest();
		
		// POST
		ApiRequest request = new ApiRequest(Request.Method.POST, qqryadRequest.getUrl(), new AppDetailResponseListener(this), new AppDetailErrorListener(this));
		// The POST body comes from AppDetailRequest; AppDetailResponseListener and
		// AppDetailErrorListener handle the outcome, not this method.
		request.setBody(qqryadRequest.getRequestBody());
		mQueue.add(request);
	}

	@Override
	public void setEvent() {
	}
	
	
	@Override
	public void onBackPressed() {
		// Drops pending delayed navigation, so a queued startUI message cannot open another screen
		// after the user has left.
		handler.removeCallbacksAndMessages(null);
		super.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		
		// Both buttons need the network; when it is missing, a dialog is shown and nothing else
		// happens.
		if (!NetworkUtils.isNetworkAvailable(this)) {  //网络不可用
			DialogUtil.showNetworkErrorDialog(this);
			return;
		}
		
		switch (v.getId()) {
		case R.id.pass_intro_guide:
			// On an emulator the pass button shows a reminder and closes the activity instead of
			// moving on.
			if( DeviceUtil.isEmulator(this) ){
				ToastUtils.showResource(this, R.string.emulator_device_remind, Toast.LENGTH_LONG);
				this.finish();
			}
			else
				handler.sendEmptyMessage(FRAGMENT_MAIN_ACTIVITY);
			break;

		case R.id.into_main:
			handler.sendEmptyMessage(FRAGMENT_MAIN_ACTIVITY);
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	
	class IntroGuidePageChangeListener implements ViewPager.OnPageChangeListener{
		
		/**
		 * Page where the current drag began, or -1 when no drag is being tracked.
		 */
		private int dragStartPosition = -1;
		
		private int scrollState = ViewPager.SCROLL_STATE_IDLE;
		
		@Override
		public void onPageScrollStateChanged(int state) {
			scrollState = state;
			
			// Only a settle to idle ends a gesture; the dragging and settling states just update
			// scrollState.
			if(state != ViewPager.SCROLL_STATE_IDLE)
				return;

			final int lastPagePosition = pageViews.size() - 1;
			// A drag that started on the last page and settled back on it was a swipe past the
			// end, which opens the main screen; with five pages, both values are 4.
			if(dragStartPosition == lastPagePosition && selectedPosition == lastPagePosition){
				handler.sendEmptyMessage(FRAGMENT_MAIN_ACTIVITY);
			}
			 
			// Reset so the next drag records its own start page.
			dragStartPosition = -1;
		}

		@Override
		public void onPageScrolled(int position, float positionOffset,
				int positionOffsetPixels) {
			// Records the position from the first scroll callback after dragging starts, which is
			// the page the drag began from.
			if(scrollState == ViewPager.SCROLL_STATE_DRAGGING && dragStartPosition == -1){
				dragStartPosition =  position;
			}
		}

		@Override
		public void onPageSelected(int position) {
			// 设置底部小点选中状态 
			pointImages[selectedPosition].setBackgroundResource(R.drawable.intro_guide_point_unchecked);
            pointImages[position].setBackgroundResource(R.drawable.intro_guide_point_checked);
            // Stored only after the old dot is unchecked; the idle check in
            // onPageScrollStateChanged reads this value.
            selectedPosition = position;
            
            // pointImages.length - 1 is 4, the last of the five pages.
            if (position == pointImages.length - 1) {    //最后一个页面
            	if( DeviceUtil.isEmulator(IndexActivity.this) ){
            		ToastUtils.showResource(IndexActivity.this, R.string.emulator_device_remind, Toast.LENGTH_LONG);
            		IndexActivity.this.finish();
            	}
            	else{
            		passImageView.setVisibility(View.INVISIBLE);
                    intoMainImageView.setVisibility(View.VISIBLE);
                    // image_page_5 is looked up inside the last page's own view, and its clicks go
                    // to LastPageImageClickListener.
                    ImageView pointImageView = (ImageView) pageViews.get(position).findViewById(R.id.image_page_5);
                    pointImageView.setOnClickListener(new LastPageImageClickListener(this));
            	}
            	
            } else {    //非最后一页面
                // Leaving the last page swaps the two buttons back.
                passImageView.setVisibility(View.VISIBLE);
                intoMainImageView.setVisibility(View.INVISIBLE);
            }
		}
	}
	
	// 处理启动页面的跳转消息
	public Handler handler = new IndexHandler(this);
	
	/**
	 * 检查是否首次启动
	 */
	public void checkIsFirstStart(){
		// Defaults to true, so a fresh install enters this branch.
		boolean isFirstStart = PreferenceUtils.getBoolean(this,"isFirstStart", true);
		if(isFirstStart){
			DeviceInfo deviceInfo = DeviceInfo.load(this);
			// With no stored device info or an empty IP, the IP is requested and isFirstStart
			// stays true here; this method clears the flag only when an IP already exists, so the
			// branch repeats on later launches until the flag is cleared.
			if( deviceInfo == null || !StringUtils.isNotEmpty(deviceInfo.ip)){
				this.saveDeviceInfo();
			}
			else{
				PreferenceUtils.putBoolean(this, "isFirstStart", false);
			}
			// Stamps the time that verifyIsActivitedUser measures its 24 hours from, and turns
			// that check on.
			PreferenceUtils.putString(this, "isFirstStartTime", DateUtil.getCurrentTime(DateUtil.DATE_FORMAT));
			PreferenceUtils.putBoolean(this, "isNeedVerifyActivitedUser", true);
			// Reports the device to the channel endpoint on this first start.
			this.channelDeviceIncrease();
		}
	}
	
	/**
	 * 保存设备信息
	 */
	final void saveDeviceInfo(){
		
		// GET
		ApiRequest request = new ApiRequest("noAddCode", 0, AppConfig.serverUrl + "getip.aspx?Port=GetIP", new DeviceIpResponseListener(this), new DeviceIpErrorListener(this));
		
		// Method 0 is Volley's GET; the request goes to the getip endpoint with an empty body and
		// the raw flag set, and DeviceIpResponseListener receives the reply.
		request.setBody("");
		request.setRaw(true);
		mQueue.add(request);
	}
	
	/**
	 * 验证是否激活用户 
	 */
	public void verifyIsActivitedUser(){
		String isFirstStartTime = PreferenceUtils.getString(IndexActivity.this, "isFirstStartTime", "");
		String currentTime = DateUtil.getCurrentTime(DateUtil.DATE_FORMAT);
		// Elapsed milliseconds between the stored first start time and now.
		long timeDifference = DateUtil.getTimeDifference(isFirstStartTime, currentTime, DateUtil.DATE_FORMAT);
		// 86400000 ms is 24 hours; a first start at 09:00 checked at 09:00 the next day gives
		// exactly 86400000 and triggers the report, then the flag is cleared so onCreate stops
		// checking.
		if(timeDifference >= 86400000){
			PreferenceUtils.putBoolean(IndexActivity.this, "isNeedVerifyActivitedUser", false);
			this.channelDeviceIncrease();
		}
	}
	
	/**
	 * 渠道新增设备
	 */
	public void channelDeviceIncrease(){
		
		ChannelDeviceParam channelDeviceParam = ChannelDeviceParam.create(this);
		// When ChannelDeviceParam.create returns null, no report is sent.
		if( channelDeviceParam != null ){
			// The device id is filled in before the parameters are serialized into the body.
			channelDeviceParam.deviceId = DeviceUtil.getDeviceId(this);
			// POST
			ApiRequest request = new ApiRequest(Request.Method.POST, channelDeviceParam.getUrl(), new ChannelDeviceResponseListener(this), new ChannelDeviceErrorListener(this));
			request.setBody(channelDeviceParam.toBody(channelDeviceParam));
			mQueue.add(request);
		}
	}
}
