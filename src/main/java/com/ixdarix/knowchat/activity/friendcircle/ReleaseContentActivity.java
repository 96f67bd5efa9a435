/*
 * Lets a logged-in member write a post of up to 140 characters, add up to nine photos or videos,
 * optionally switch on a video price picked from a wheel, and choose a city. Edits are collected
 * in publishData, the picture list resStr and the mDynamincIncrease payload. When the static
 * uploadMap holds entries, initData restores the draft from it on the next open. Releasing runs
 * uploadData, which rejects empty or repeated content, then builds the upload task list.
 * startPublishing then hands that list to ReleaseService, broadcasts a placeholder Dynamic and
 * finishes. Credit-grade, city-update and location results come back through listener classes that
 * receive this activity.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.database.Cursor;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.adapter.ArrayWheelAdapter;
import com.ixdarix.knowchat.adapter.PublishGridAdapter;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.release.CreditRateDialog;
import com.ixdarix.knowchat.activity.release.MediaPlayerActivity;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.db.dao.MessageDao;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.CityUpdateRequest;
import com.ixdarix.knowchat.entity.CreditGradeCheckParams;
import com.ixdarix.knowchat.entity.CreditGradeListener;
import com.ixdarix.knowchat.entity.CreditGradeQueryParams;
import com.ixdarix.knowchat.entity.Dynamic;
import com.ixdarix.knowchat.entity.DynamincIncrease;
import com.ixdarix.knowchat.entity.Picture;
import com.ixdarix.knowchat.fragment.AddPublish;
import com.ixdarix.knowchat.reshelper.ImageResItem;
import com.ixdarix.knowchat.reshelper.MediaResource;
import com.ixdarix.knowchat.utils.AgeUtil;
import com.ixdarix.knowchat.utils.DateUtil;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.MessageBodyParser;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.PriceOptions;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.view.ActionDialogBuilder;
import com.ixdarix.knowchat.view.AlertDialogBuilder;
import com.ixdarix.knowchat.view.ViewPagePictureActivity;
import com.ixdarix.knowchat.view.WheelView;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

/**
 * 发布内容界面<BR>
 * 
 **/
@SuppressLint("NewApi")
public class ReleaseContentActivity extends com.ixdarix.knowchat.activity.BaseActivity 
                                    implements View.OnClickListener,View.OnTouchListener,AdapterView.OnItemClickListener,PublishGridAdapter.OnDeleteListener, CityChooseDialog.CityChooseListener {

	private Resources mResources;
	private GridView addgv;
	ImageView Switch_video,arrow_icon_video;
	TextView video_statusTv;
	private TextView numberiv;
	TextView measure_video,ed_video_txt,site_text,notice_textiv;
	EditText ed_text_introduce;
	LinearLayout video_layout,forbid_tips_layout;
	ProgressDialog mProgressDialog;
	private ImageView forbid_tips_close_iv;

	/**
	 * 拍摄动态结果标识
	 */
	private static final int TAKE_PICTURE = 11;
	private static final int MODIFY_ADAPTER = 0x16;
	/**
	 * 实体类
	 */
	private Picture picture;
	/**
	 * 式样数据源
	 */
	ArrayList<Picture> resStr;
	/**
	 * 适配器
	 */
	PublishGridAdapter gridAdapter;
	/**
	 * 拍摄图片的路径
	 */
	String filePath;
	/**
	 * 保存发布的图片
	 */
	public static LinkedHashMap<Object, Object> uploadMap = new LinkedHashMap<Object, Object>();
	/**
	 * Counter stored as the index of each camera photo; it goes up by one per accepted capture.
	 */
	private int numbers;
	private ImageView imagebtn_return;
	/**
	 * Width of the price wheel, set in onCreate as 150/480 of the screen width; for example, 1080
	 * px gives 337 px.
	 */
	private int wheelWidth;
	DynamincIncrease mDynamincIncrease;
	private Button btn_release;
	/**
	 * Draft values keyed by field: "videostr" holds the price, "video" holds Allow or Forbid,
	 * "introstr" holds the text, and one more entry holds the picture list.
	 */
	LinkedHashMap<Object, Object> publishData = new LinkedHashMap<Object, Object>();
	private TextView notice_tv;
	private Button back_btn,cancel_btn;
	/**
	 * Appended to each name from getFileName, so two names made within the same second still
	 * differ.
	 */
	private int fileSeq = 0;
	// 背景封面URL
	private String coverImageUrl = "";
    private int age;

    private ArrayList<Picture> loadTasksList;
    private static final int VIDEO_SELECT = 0x10;
    /**
     * Compared with the "actvie_type" extra of a VIDEO_SELECT result: 0 means images were picked
     * and 1 means videos.
     */
    int res_img = 0;
    private int res_video = 1;
    /**
     * 点击的图片位置
     */
    int item_position;
    /**
     * 城市选择
     */
    CityChooseDialog cityChooseDialog;
    com.android.volley.RequestQueue mQueue;

    /** 定位客户端 */
	LocationClient mLocationClient;
    BDLocation pnLocation;
    int locateNum = 0;
    Handler mHandler = new Handler();
    
    private static final int UPLOAD_FILE_AGAIN = 1000;
	private static final int VP_REQUEST = 0x100;
	
	Context context;
	
	/**
	 * ReleaseHandler receives this activity; initView posts a DelayedStartRunnable on it after
	 * three seconds.
	 */
	private Handler handler = new ReleaseHandler(this);
	
	/**
	 * Set by showSetPriceDialog to the wheel option that is selected when the dialog opens.
	 */
	String priceString = "";
    
	CreditRateDialog mCreditrateDialog;
	
	/**
	 * Only VIDEO is handled by setPriceByFlag and getPriceIndexByType; AUID matches no branch in
	 * either.
	 */
	final int VIDEO = 30;
	final int AUID = 31;
	
	/**
	 * Stops onClick and setVideoValue from starting a second credit-grade query while this flag is
	 * true.
	 */
	boolean isShow = false;
	
	/**
	 * Price ceiling passed to showSetPriceDialog; getPriceIndexByType caps the wheel's default
	 * selection at it.
	 */
	String MaxLiaoValue = "";


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.release_content_actlayout);
		// Without a logged-in member, only the login dialog is shown and no views are set up.
		if (MyApplication.loginMember == null || StringUtils.isEmpty(MyApplication.loginMember.memberID) ) {
            DialogUtil.showLoginDialog(this);
		    return;
		}
		context = this;
        int screenWidth = getResources().getDisplayMetrics().widthPixels;
        // For example, a 480 px wide screen gives a 150 px wheel.
        wheelWidth = (int) (screenWidth * 150 * 1.0 / 480);
		mQueue = RequestManager.getInstance(this).getRequestQueue();

		// Resets the item count that AddPublish shares, so a new compose screen starts from zero.
		AddPublish.res_total = 0;
        resStr = new ArrayList<>();
        // Seeded with the member ID. Content, video price and image paths are filled in later by
        // initReleaseUiByLocal, setPriceByFlag and setClipeImage.
        mDynamincIncrease = new DynamincIncrease(MyApplication.loginMember.memberID, 
		                                   "", 
		                                   "", 
		                                   "0", 
		                                   "", 
		                                   "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "", "");
		
		// The video price starts at "0" until a price is confirmed.
		publishData.put("videostr", "0");
		
		// initView must run before initData, because restoring a draft writes into the views and
		// the grid adapter.
		initView();
		initData();
		initBDLocation();
		
		if(MyApplication.loginMember == null){
			DialogUtil.showLoginDialog(this);
			btn_release.setVisibility(View.GONE);
		}else{
			btn_release.setVisibility(View.VISIBLE);
		}
        // Kept for getDynamic, which puts it into the broadcast placeholder.
        age = AgeUtil.getAge(MyApplication.loginMember.birthday);
		
	}


	@Override
	protected void onResume() {
		super.onResume();
        // Page tracking for analytics, paired with the calls in onPause.
        com.umeng.analytics.MobclickAgent.onPageStart(PageNameUtil.getPageName("", this));   
        com.umeng.analytics.MobclickAgent.onResume(this);  
	}


	@Override
	protected void onPause() {
		super.onPause();
        com.umeng.analytics.MobclickAgent.onPageEnd(PageNameUtil.getPageName("", this));  
        com.umeng.analytics.MobclickAgent.onPause(this);
	}
	
	private void initView(){
		mResources = getResources();
		
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("正在加载数据……");
		
		forbid_tips_layout = (LinearLayout)findViewById(R.id.forbid_tips_layout);
		forbid_tips_close_iv = (ImageView)findViewById(R.id.forbid_tips_close_iv);
		forbid_tips_close_iv.setOnClickListener(this);
		TextView navagationiv = (TextView) findViewById(R.id.navagationiv);
		navagationiv.setText(AppConfig.forbidTips);
		// The tip bar is hidden when there is no configured tip text.
		if(StringUtils.isEmpty(AppConfig.forbidTips)){
			forbid_tips_layout.setVisibility(View.GONE);
		}
		
        arrow_icon_video = (ImageView)findViewById(R.id.arrow_icon_video2);
		imagebtn_return = (ImageView)findViewById(R.id.imagebtn_return);
		imagebtn_return.setOnClickListener(this);
		
		// 发布相片适配器
		gridAdapter = new PublishGridAdapter(this, resStr, false, 9);
		addgv = (GridView) findViewById(R.id.addgv);
		addgv.setAdapter(gridAdapter);
		addgv.setOnItemClickListener(this);
		gridAdapter.setOnDeleteListener(this);
		
		numberiv = (TextView) findViewById(R.id.numberiv);
		
		video_statusTv = (TextView) findViewById(R.id.video_status);
		ed_text_introduce = (EditText) findViewById(R.id.ed_text_introduce);
		ed_text_introduce.addTextChangedListener(new ContentTextWatcher(ed_text_introduce));
		ed_video_txt = (TextView) findViewById(R.id.price_video);
		
		btn_release = (Button) findViewById(R.id.btn_release);
		btn_release.setOnClickListener(this);
		int addPad = getResources().getDisplayMetrics().widthPixels;
		notice_textiv = (TextView)findViewById(R.id.notice_textiv);
		((ViewGroup.MarginLayoutParams) notice_textiv.getLayoutParams()).setMargins((int)(float)(1.0 * addPad * 130.0 / 480.0), 0, 0, 0);
		Switch_video = (ImageView) findViewById(R.id.Switch_video);
		// switchLayout and setVideoValue read this tag as the switch state, so it must start as
		// "close".
		Switch_video.setTag("close");
		Switch_video.setOnClickListener(this);
		measure_video = (TextView) findViewById(R.id.measure_video);
		video_layout = (LinearLayout)findViewById(R.id.video_layout);
		video_layout.setOnClickListener(this);
		site_text = (TextView)findViewById(R.id.site_text);
		RelativeLayout locate_layout = (RelativeLayout)findViewById(R.id.locate_layout);
		locate_layout.setOnClickListener(this);
		initReleaseProgressView();
		cityChooseDialog = new CityChooseDialog(this);
		cityChooseDialog.setCityChooseListener(this);
		// onTouch lets the text box scroll inside its parent.
		ed_text_introduce.setOnTouchListener(this);
		// Runs DelayedStartRunnable on the handler three seconds after the views are set up.
		handler.postDelayed(new DelayedStartRunnable(this), 3000);
		
	}
	/**
	 * Sends clicks on the progress area's buttons to onClick; back_btn finishes the activity.
	 */
	private void initReleaseProgressView(){
		notice_tv = (TextView)findViewById(R.id.notice_tv);
		cancel_btn = (Button)findViewById(R.id.cancel_btn_release);
		cancel_btn.setOnClickListener(this);
		back_btn = (Button)findViewById(R.id.back_btn);
		back_btn.setOnClickListener(this);
	}
	
	/**
	 * 填充本地数据
	 */
	private void initData() {
		if (this.uploadMap.size() > 0) {
			initReleaseUiByLocal();
		}
	}

	/**
	 * Copies a saved draft back into the fields, views and payload.
	 */
	private void initReleaseUiByLocal() {
		if (ReleaseContentActivity.uploadMap.size() > 0) {
			if (ReleaseContentActivity.uploadMap.get("") != null) {
				// The picture list is replaced only when one was saved; otherwise the empty list
				// from onCreate is kept.
				resStr = (ArrayList<Picture>) ReleaseContentActivity.uploadMap.get("");
			}
			// Missing entries become empty strings; an empty switch value then takes the closed
			// branch of initSwitchLayout.
			String introText = ReleaseContentActivity.uploadMap.get("introstr") == null ? "": (String) ReleaseContentActivity.uploadMap.get("introstr");
			String videoStr = ReleaseContentActivity.uploadMap.get("videostr") == null ? "": (String) ReleaseContentActivity.uploadMap.get("videostr");
			String videoSwitch = ReleaseContentActivity.uploadMap.get("video") == null ? "": (String) ReleaseContentActivity.uploadMap.get("video");
			// Takes over the saved map, or starts a new one when none was stored.
			publishData = (LinkedHashMap<Object, Object>)ReleaseContentActivity.uploadMap.get("uploadData");
			if(publishData == null){
				publishData = new LinkedHashMap<Object, Object>();
			}

			ed_text_introduce.setText(introText);
			ed_video_txt.setText(videoStr);
			gridAdapter.setData(resStr);
			AddPublish.res_total = resStr.size();
			// The hint shows only while the grid is empty; every change to the list below repeats
			// this check.
			if (AddPublish.res_total == 0) {
				notice_textiv.setVisibility(View.VISIBLE);
			} else {
				notice_textiv.setVisibility(View.GONE);
			}
			initSwitchLayout(videoSwitch,Switch_video,video_statusTv,ed_video_txt,measure_video,video_layout,arrow_icon_video);
			
			mDynamincIncrease.content = introText;
			mDynamincIncrease.videoPrice = videoStr;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:
			// A photo is accepted only when the camera returned OK and a file really exists at
			// filePath.
			if (resultCode == Activity.RESULT_OK && filePath != null && new File(filePath).exists()) {
				picture = new Picture();
				picture.setPath(filePath);
				picture.setIndex(numbers++);
				picture.setType(0);
				picture.setStatus(0);
				resStr.add(picture);
				gridAdapter.setData(resStr);
				publishData.put("", resStr);
				AddPublish.res_total = resStr.size();
				if (AddPublish.res_total == 0) {
					notice_textiv.setVisibility(View.VISIBLE);
				} else {
					notice_textiv.setVisibility(View.GONE);
				}
			}
			break;
		case VIDEO_SELECT:
			if(data != null){
				// Defaults to 3, which matches neither res_img nor res_video, so nothing is added;
				// the list is still stored again.
				int type = data.getIntExtra("actvie_type", 3);
				if(type ==  res_img){
					List<ImageResItem> list =  (List<ImageResItem>) data.getSerializableExtra("video_list");
					Picture res;
					for(int i = 0;i< list.size();i++){
						ImageResItem mImageRes = list.get(i);
						res = new Picture();
						res.setPath(mImageRes.getPath());
						res.setType(0);
						res.setStatus(0);
						resStr.add(res);
					}
				}else if(type == res_video){
					// Videos are added as type 1 and keep their thumbnail path; the grid and the
					// cover step use it.
					List<MediaResource> list =  (List<MediaResource>) data.getSerializableExtra("video_list");
					Picture resVideo;
					for(int i = 0;i< list.size();i++){
						MediaResource mediaRes = list.get(i);
						resVideo = new Picture();
						resVideo.setPath(mediaRes.getPath());
						resVideo.setThumbPath(mediaRes.getThumbPath());
						resVideo.setType(1);
						resVideo.setStatus(0);
						resStr.add(resVideo);
					}
				}
				publishData.put("", resStr);
				gridAdapter.setData(resStr);
				AddPublish.res_total = resStr.size();
				if (AddPublish.res_total == 0) {
					notice_textiv.setVisibility(View.VISIBLE);
				} else {
					notice_textiv.setVisibility(View.GONE);
				}
			}
			break;
		case VP_REQUEST:
			if(data != null){
				// The preview pager returns the whole list after its removals, and it replaces
				// resStr.
				resStr = data.getParcelableArrayListExtra("removeList");
				gridAdapter.setData(resStr);
				publishData.put("", resStr);
				AddPublish.res_total = resStr.size();
				if (AddPublish.res_total == 0) {
					notice_textiv.setVisibility(View.VISIBLE);
				} else {
					notice_textiv.setVisibility(View.GONE);
				}
			}
			break;

		}
	}

	private void uploadData() {
		// The draft is dropped once a release is tried, so the next open starts blank.
		uploadMap.clear();
		mDynamincIncrease.content = ed_text_introduce.getText().toString();
		hideKeyboard(ed_text_introduce);
		// A post needs at least one item or some text that is not blank.
		if ((resStr == null || resStr.size() == 0) && (StringUtils.isEmpty(mDynamincIncrease.content) || mDynamincIncrease.content.trim().length() == 0)) {
			ToastUtils.show(context, mResources.getString(R.string.content_empty));
		} else {
			// Photo count and text of the last published post, written by startPublishing.
			int length = PreferenceUtils.getInt(context, "photonum", 0);
			String txt = PreferenceUtils.getString(context, "text");
			// For example, if the last post was "hi" with no photos and the user now sends "hi"
			// with no photos, it counts as a repeat.
			if (((resStr == null || resStr.size() == 0) && ed_text_introduce.getText().toString().equals(txt)) && length == 0) {
				ToastUtils.show(this, mResources.getString(R.string.content_repeat));
			} else if(length == resStr.size() && ed_text_introduce.getText().toString().equals(txt) && StringUtils.isNotEmpty(txt)){
				ToastUtils.show(this, mResources.getString(R.string.content_repeat));
			}else{
				loadTasksList = new ArrayList<Picture>();
				if (resStr.size() > 0) {
					// The cover comes from the first item. The thumbnail is used when both path
					// and thumbnail exist, which is the case for videos.
					if(StringUtils.isEmpty(coverImageUrl) ){
						Picture first = resStr.get(0);
						coverImageUrl = first.getPath();
						if(StringUtils.isNotEmpty(first.getPath()) && StringUtils.isNotEmpty(first.getThumbPath())){
							coverImageUrl = first.getThumbPath();
						}
					}
					
					Picture pic = new Picture();
					// The cover task always comes first in loadTasksList.
					pic.setType(3);//上传封面
					pic.setPath(coverImageUrl);
					loadTasksList.add(pic);
					
					for (Picture str : resStr) {
						// Only type 0 items become image tasks here; videos reach the list only
						// through the cover.
						if (str.getType() == 0) { // 图片上传
							pic = new Picture();
							pic.setType(0);
							pic.setStatus(str.getStatus());
							pic.setPath(str.getPath());
							loadTasksList.add(pic);
						}
					}
				}
				startPublishing();
			}
		}
	}

	/**
	 * 开始异步发布流程
	 */
	private void startPublishing() {
		Intent uploadIntent = new Intent(this,ReleaseService.class);
        uploadIntent.putParcelableArrayListExtra("loadTasksList", loadTasksList);
        uploadIntent.putExtra("uploadInfo", mDynamincIncrease);
        // A 32-character uppercase hex ID. It goes to the service and, as tempKey, to the
        // broadcast, so both can refer to the same release.
        String releaseID = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
        uploadIntent.putExtra("releaseID", releaseID);
        startService(uploadIntent);
        // Stored for the repeat check in the next uploadData.
        PreferenceUtils.putInt(this, "photonum", resStr.size());
		PreferenceUtils.putString(this, "text", ed_text_introduce.getText().toString());
		
		// Must run before getDynamic, which copies the image paths that this call writes into
		// mDynamincIncrease.
		setClipeImage(resStr);
		
		Intent sendBroadCastIntent = new Intent("mydynamic");//广播基本信息
		Dynamic dynamic = getDynamic();
		dynamic.tempKey = releaseID;
        dynamic.pictures = resStr;
        // Broadcast "mydynamic" with type "startrelease"; the same intent is also set as this
        // activity's result.
        sendBroadCastIntent.putExtra("Dynamic", (android.os.Parcelable) dynamic);
		sendBroadCastIntent.putParcelableArrayListExtra("pictures", resStr);
		sendBroadCastIntent.putExtra("type", "startrelease");
		sendBroadcast(sendBroadCastIntent);
		setResult(0, sendBroadCastIntent);
		finish();
	}
	


	/**
	 * Builds a local placeholder with an empty dynamicID, state "0", zero counts and the current
	 * time, made from the member's profile and the form.
	 */
	private Dynamic getDynamic(){
		Dynamic dynamic = new Dynamic();
		dynamic.memberID = MyApplication.loginMember.memberID;
		dynamic.dynamicID = "";
		dynamic.nickName = MyApplication.loginMember.nickName;
		dynamic.iconImage = MyApplication.loginMember.iconImage;
		dynamic.age = age+"";
		dynamic.gender = MyApplication.loginMember.gender;
		dynamic.state = "0";
		dynamic.level = MyApplication.loginMember.level;
		dynamic.address = "";
		dynamic.releaseTime = System.currentTimeMillis();
		dynamic.content = ed_text_introduce.getText().toString();
		dynamic.videoPrice = ed_video_txt.getText().toString();
				
		dynamic.imagePath1 = mDynamincIncrease.imagePath1;
		dynamic.thumbPath1 = mDynamincIncrease.thumbPath1;
		dynamic.imagePath2 = mDynamincIncrease.imagePath2;
		dynamic.thumbPath2 = mDynamincIncrease.thumbPath2;
		dynamic.imagePath3 = mDynamincIncrease.imagePath3;
		dynamic.thumbPath3 = mDynamincIncrease.thumbPath3;
		dynamic.imagePath4 = mDynamincIncrease.imagePath4;
		dynamic.thumbPath4 = mDynamincIncrease.thumbPath4;
		dynamic.imagePath5 = mDynamincIncrease.imagePath5;
		dynamic.thumbPath5 = mDynamincIncrease.thumbPath5;
		dynamic.imagePath6 = mDynamincIncrease.imagePath6;
		dynamic.thumbPath6 = mDynamincIncrease.thumbPath6;
		dynamic.imagePath7 = mDynamincIncrease.imagePath7;
		dynamic.thumbPath7 = mDynamincIncrease.thumbPath7;
		dynamic.imagePath8 = mDynamincIncrease.imagePath8;
		dynamic.thumbPath8 = mDynamincIncrease.thumbPath8;
		dynamic.imagePath9 = mDynamincIncrease.imagePath9;
		dynamic.thumbPath9 = mDynamincIncrease.thumbPath9;
		dynamic.praiseCount = 0;
		dynamic.commentCount = 0;
		dynamic.giftCount = 0;
		dynamic.viewCount = "0";
		return dynamic ;
	}
	
	/**
	 * Creates the folder when it is missing. The name is the time in "yyyy-MM-dd_HH-mm-ss" form,
	 * then fileSeq, then ".jpg"; the third call, for example, ends in "3.jpg".
	 */
	final String getFileName() {
        String saveDir = Environment.getExternalStorageDirectory()
                + "/knowchat/clip/tmpublish";
        File dir = new File(saveDir);
        if (!dir.exists()){
            dir.mkdirs(); // 创建照片的存储目录
        }
        fileSeq++;
        Date now = new Date();
        SimpleDateFormat dataformat = new SimpleDateFormat(
                "yyyy-MM-dd_HH-mm-ss");
        return saveDir + "/" + dataformat.format(now) + fileSeq + ".jpg"; //照片命名
    }

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.imagebtn_return:
			String content= ed_text_introduce.getText().toString();
			// With no items and blank text, the draft is cleared and the screen closes; otherwise
			// the user is asked whether to save.
			if(resStr.size() <= 0 && content.trim().length() <= 0){
				if(uploadMap != null){
					uploadMap.clear();
				}
				finish();
			}else{
				saveReleaseDataDialog();
			}
			break;
		case R.id.btn_release:
				uploadData();
			break;
		case R.id.forbid_tips_close_iv:
			forbid_tips_layout.setVisibility(View.GONE);
			break;
		case R.id.Switch_video: //视频开关
			// The video switch works only when at least one item exists.
			if(resStr.size() == 0){
				ToastUtils.showResource(this, R.string.no_photo_notice);
			}else{
				// setVideoValue reads the tag that switchLayout has just flipped, so the order
				// matters.
				switchLayout(Switch_video,video_statusTv,ed_video_txt,measure_video,video_layout,arrow_icon_video);
				setVideoValue(Switch_video);
			}
			break;
		case R.id.video_layout:
			// The price flow opens only when items exist and no credit-grade query is already in
			// progress.
			if (resStr.size() != 0) {
				if(isShow == false){
					isShow = true;
					checkUserCreditGrade(VIDEO, false);
				}
			}
			break;
		case R.id.back_btn:
			finish();
			break;
		case R.id.locate_layout:
			cityChooseDialog.show();
			break;
		}
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
		item_position = position;
		// The last cell opens the add dialog while there are fewer than nine items; with nine, it
		// falls through to preview like any other cell.
		if (gridAdapter.getCount() -1 == position && resStr.size() < 9) { //点击最后一个为新增
			GetPhotoDialog();
		} else if(resStr.size() != 0) {
		    // Videos open in the player; images open in the pager, which returns its changes
		    // through VP_REQUEST.
		    if(resStr.get(item_position).getType() == 1){
		        Intent intent = new Intent();
                intent.setClass(context, MediaPlayerActivity.class);
                Bundle bundle = new Bundle();
                bundle.putString("path", resStr.get(item_position).getPath());
                intent.putExtras(bundle);
                startActivity(intent);
		    }else{
		        Intent openImageView = new Intent(context, ViewPagePictureActivity.class);
                Bundle bundle = new Bundle();
                bundle.putInt("", item_position);
                bundle.putParcelableArrayList("pics", resStr);
                openImageView.putExtras(bundle);
                startActivityForResult(openImageView, VP_REQUEST);
		    }
		}
	}
	
	/**
	 * 隐藏键盘
	 * @param editText
	 */
	public static void hideKeyboard(EditText editText) {
		// Clears focus first, then hides the soft keyboard only if the input method is active.
		InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		editText.clearFocus();
		if (imm.isActive()) {
			imm.hideSoftInputFromWindow(editText.getApplicationWindowToken(),InputMethodManager.RESULT_UNCHANGED_SHOWN);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	
	/**
	 * 显示视频价格选择滚轮
	 */
	final void showSetPriceDialog(final int flag,final boolean temp,String MaxLiaoValue) {
		// Shows a cyclic wheel of PriceOptions.PRICES with three visible rows. Scroll and change
		// listeners receive the wheel, and the confirm and cancel buttons receive the flag.
		this.MaxLiaoValue = MaxLiaoValue;
		final View dialogPay = LayoutInflater.from(this).inflate(R.layout.wheel_price_layout, null);
		WheelView wheelView = (WheelView) dialogPay.findViewById(R.id.wheelcity_country);
		ViewGroup.LayoutParams parm = wheelView.getLayoutParams();
		parm.width = wheelWidth;
		wheelView.setLayoutParams(parm);
		wheelView.setVisibleItems(3);
		ArrayWheelAdapter wheelAdapter = new ArrayWheelAdapter(this, PriceOptions.PRICES);
		wheelView.setViewAdapter(wheelAdapter);
		wheelView.setCyclic(true);
		wheelView.addScrollingListener(new UserCreditGradeErrorListener(this, wheelView));
		wheelView.addChangingListener(new PriceSelectListener(this, MaxLiaoValue, wheelView));
		// 获取默认选择的索引
		int index = getPriceIndexByType(flag,MaxLiaoValue);
		wheelView.setCurrentItem(index);
		priceString = PriceOptions.PRICES[wheelView.getCurrentItem()];
		try {
			AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this).builder().setContentView(dialogPay)
							.setNegativeButton(mResources.getString(R.string.cancel),new CancelClickListener(this, temp, flag));
					alertDialogBuilder.setPositiveButton(mResources.getString(R.string.confirm),new ConfirmClickListener(this, flag));
					alertDialogBuilder.show();
					alertDialogBuilder.setOnDismissListener(new CreditGradeErrorListener2(this));
		} catch (Exception e) {
		}
	}
	
	/**
	 * Applies a confirmed price to the label, the payload and the draft; only VIDEO is handled.
	 */
	final void setPriceByFlag(int flag,String price) {
		if (flag == VIDEO) {//视频报价
			ed_video_txt.setText(price);
			measure_video.setVisibility(View.VISIBLE);
			mDynamincIncrease.videoPrice = price;
			publishData.put("videostr", price);
			video_layout.setClickable(true);
		}
	}

	/**
	 * 滚轮的选择项赋予默认值。
	 * @param priceType
	 * @param MaxLiao
	 * @return
	 */
	private int getPriceIndexByType(int priceType,String MaxLiao) {
		String videoPrice = ed_video_txt.getText().toString();
		if(StringUtils.isEmpty(MaxLiao)){
			MaxLiao = "0";
		}
		if(StringUtils.isEmpty(videoPrice)){
			videoPrice = "0";
		}
		int result = 0;
		switch (priceType) {
		case VIDEO:
			if(Integer.valueOf(videoPrice) > Integer.valueOf(MaxLiao)){
				result = PriceOptions.getPriceIndex(PriceOptions.PRICES, MaxLiao);
			}else{
				result = PriceOptions.getPriceIndex(PriceOptions.PRICES, videoPrice);
			}
			break;
		}
		return result;
	}
	
	
	/**
	 * 保存数据提示框
	 */
	private void saveReleaseDataDialog() {
		new ActionDialogBuilder(this).builder().setTitle(mResources.getString(R.string.save_notice))
    	.setCancelable(true)
        .setCanceledOnTouchOutside(true)
		.addItem(mResources.getString(R.string.save), ActionDialogBuilder.ButtonColor.Blue,new SaveClickListener(this))
		.addItem(mResources.getString(R.string.not_save), ActionDialogBuilder.ButtonColor.Red,new NotSaveClickListener(this))
		.show();
	}
	
	/**
     * 检查用户提成等级
     * 
     * @param listener 回调接口
     */
	final void checkCreditGrade(int flag ,final boolean isClick,final CreditGradeListener listener) {
        CreditGradeCheckParams creditGradeCheckParams = new CreditGradeCheckParams(MyApplication.loginMember.memberID, "Dynamic");
        
        ApiRequest request = new ApiRequest(Request.Method.POST, creditGradeCheckParams.getUrl(),
                new CreditGradeCallback(this,flag,isClick,listener),
                new CreditGradeErrorListener(this));
        request.setBody(creditGradeCheckParams.getBody());
        
        mQueue.add(request);
	}
	
	/**
     * 检查用户提成等级
     */
	private void checkUserCreditGrade(final int flag,final boolean isClick) {
        CreditGradeQueryParams creditGradeQueryParams = new CreditGradeQueryParams(MyApplication.loginMember.memberID, "Dynamic");
        
        ApiRequest request = new ApiRequest(Request.Method.POST, creditGradeQueryParams.getUrl(),
                new CreditCheckCallback(this,flag,isClick),
                new CreditCheckErrorListener(this));
        request.setBody(creditGradeQueryParams.getBody());
        
        mQueue.add(request);
	}

	
    @Override
	public void onBackPressed() {
		String content= ed_text_introduce.getText().toString();
		if(resStr.size() <= 0 && content.trim().length() <= 0){
			if(uploadMap != null){
				uploadMap.clear();
			}
			finish();
		}else{
			saveReleaseDataDialog();	
		}
	}

	/**
	 * 初始化开关
	 * @param swith 视频开关的值
	 * @param Switchiv 标签
	 * @param statvTv 开关状态
	 * @param edit 自定义价位输入框
	 * @param tv 单位价位
	 * @param layout 点击布局
	 * @param iv 上级价位标签
	 */
	private void initSwitchLayout(String swith,ImageView Switchiv,TextView statvTv,TextView edit,TextView tv,LinearLayout layout,ImageView iv){
		if(swith.equals("Allow")){
			Switchiv.setTag("open");
			Switchiv.setImageResource(R.drawable.ic_button_open);
			statvTv.setVisibility(View.GONE);
			edit.setVisibility(View.VISIBLE);
			tv.setVisibility(View.VISIBLE);
			layout.setClickable(true);
			iv.setVisibility(View.VISIBLE);
		}else{
			Switchiv.setTag("close");
			Switchiv.setImageResource(R.drawable.ic_button_cloes);
			statvTv.setVisibility(View.VISIBLE);
			edit.setVisibility(View.GONE);
			tv.setVisibility(View.GONE);
			layout.setClickable(false);
			mDynamincIncrease.videoPrice = "0";
			publishData.put("videostr", "0");
			iv.setVisibility(View.INVISIBLE);
		}
	}
	
	/**
	 * 切换开关
	 */
	final void switchLayout(ImageView Switchiv,TextView statvTv,TextView edit,TextView tv,LinearLayout layout,ImageView iv){
		if(Switchiv.getTag().equals("open")){ 
			Switchiv.setTag("close");
			Switchiv.setImageResource(R.drawable.ic_button_cloes);
			statvTv.setVisibility(View.VISIBLE);
			edit.setVisibility(View.GONE);
			tv.setVisibility(View.GONE);
			layout.setClickable(false);
			mDynamincIncrease.videoPrice = "0";
			publishData.put("videostr", "0");
			iv.setVisibility(View.INVISIBLE);
		}else{
			Switchiv.setTag("open");
			Switchiv.setImageResource(R.drawable.ic_button_open);
			statvTv.setVisibility(View.GONE);
			edit.setVisibility(View.VISIBLE);
			tv.setVisibility(View.VISIBLE);
			layout.setClickable(true);
			iv.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * 设置发布数据map里面的值
	 * @param Switchiv
	 */
	private void setVideoValue(ImageView Switchiv){
		if (Switchiv.getTag().equals("open")) {
			if(isShow == false){
			    checkUserCreditGrade(VIDEO,true);
                publishData.put("video", "Allow");
                isShow = true;
            }
		} else {
			publishData.put("video", "Forbid");
		}
	}
	
	
	
	/**
	 * 添加相片对话框
	 */
	@SuppressLint("ResourceAsColor")
	private void GetPhotoDialog() {
		ActionDialogBuilder dialog = new ActionDialogBuilder(this)
        .builder().setCancelable(true)
        .setTitleColor(R.color.yyk_font)
        .setCanceledOnTouchOutside(true)
        .addItem(mResources.getString(R.string.take_pic),ActionDialogBuilder.ButtonColor.Blue,new TakePhotoClickListener(this))
        .addItem(mResources.getString(R.string.album_select),ActionDialogBuilder.ButtonColor.Blue,new AlbumClickListener(this));
		dialog.setItemTextSize(20);
		dialog.show();
	}
	
	/**
	 * 删除相片对话框
	 * @param picture 具体删除项
	 */
	@SuppressLint("ResourceAsColor")
	private void DeltePhotoDialog(final Picture picture) {
		new ActionDialogBuilder(this).builder().setCancelable(true)
        .setTitleColor(R.color.yyk_font)
        .setCanceledOnTouchOutside(true)
		.addItem(mResources.getString(R.string.delete_album), ActionDialogBuilder.ButtonColor.Red,new DeletePhotoClickListener(this,picture))
		.show();
	}
	
	@Override
	public void delete(int position,Picture pic) {
		resStr.remove(pic);
		gridAdapter.setData(resStr);
		
		publishData.put("", resStr);
		AddPublish.res_total = resStr.size();
		if (resStr.size() == 0 && "open".equals(Switch_video.getTag())) {
			switchLayout(Switch_video, video_statusTv, ed_video_txt, measure_video,video_layout,arrow_icon_video);	
		}
	}
	
	/**
	 * Shows the whole seconds left on notice_tv, so 4500 ms shows 4, and closes the activity when
	 * time runs out.
	 */
	class ExitCountDownTimer extends CountDownTimer {
		public ExitCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			notice_tv.setText(millisUntilFinished / 1000 + "秒后自动返回");
		}

		@Override
		public void onFinish() {
			ReleaseContentActivity.this.finish();
		}
	}
	
	/**
	 * 将前9张图片的路径写入发布信息
	 */
	private void setClipeImage(ArrayList<Picture> list){
		
		for(int i = 0;i<list.size();i++){
			switch(i){
			case 0:
				mDynamincIncrease.imagePath1 = list.get(0).getPath();
				mDynamincIncrease.thumbPath1 = list.get(0).getThumbPath();
				break;
			case 1:
				mDynamincIncrease.imagePath2 = list.get(1).getPath();
				mDynamincIncrease.thumbPath2 = list.get(1).getThumbPath();
				break;
			case 2:
				mDynamincIncrease.imagePath3 = list.get(2).getPath();
				mDynamincIncrease.thumbPath3 = list.get(2).getThumbPath();
				break;
			case 3:
				mDynamincIncrease.imagePath4 = list.get(3).getPath();
				mDynamincIncrease.thumbPath4 = list.get(3).getThumbPath();
				break;
			case 4:
				mDynamincIncrease.imagePath5 = list.get(4).getPath();
				mDynamincIncrease.thumbPath5 = list.get(4).getThumbPath();
				break;
			case 5:
				mDynamincIncrease.imagePath6 = list.get(5).getPath();
				mDynamincIncrease.thumbPath6 = list.get(5).getThumbPath();
				break;
			case 6:
				mDynamincIncrease.imagePath7 = list.get(6).getPath();
				mDynamincIncrease.thumbPath7 = list.get(6).getThumbPath();
				break;
			case 7:
				mDynamincIncrease.imagePath8 = list.get(7).getPath();
				mDynamincIncrease.thumbPath8 = list.get(7).getThumbPath();
				break;
			case 8:
				mDynamincIncrease.imagePath9 = list.get(8).getPath();
				mDynamincIncrease.thumbPath9 = list.get(8).getThumbPath();
				break;
			}
		}
	}
	//获取位置
	private void initBDLocation() {
		mLocationClient = new LocationClient(context);
		mLocationClient.registerLocationListener(new LocationListener(this));
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("");
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		mHandler.postDelayed(locaRunnable, 1000);
	}
	
	Runnable locaRunnable = new LocateRunnable(this);


	@Override
	public void getCity(String returnCity) {
		site_text.setText(returnCity);
	}
	//更新城市
	public void updataCity(String city) {
		if (MyApplication.loginMember == null || StringUtils.isEmpty(MyApplication.loginMember.memberID) ) {
            DialogUtil.showLoginDialog(this);
		    return;
		}
		String regionId = getCityID(city);
		if(!StringUtils.isEmpty(regionId)){
			CityUpdateRequest cityUpdateRequest = new CityUpdateRequest(MyApplication.loginMember.memberID, regionId);
			ApiRequest request = new ApiRequest(Request.Method.POST, cityUpdateRequest.getUrl(), 
			        new CityUpdateCallback(this),new MicOrderErrorListener(this));
			request.setBody(cityUpdateRequest.getBody());
			mQueue.add(request);
		}
	}
	/**
	 * Imports the region table when it is empty, then returns the CityID of the first row whose
	 * CityName matches, or an empty string.
	 */
	private String getCityID(String city) { // 获取cityId
		MessageDao mDao = MessageDao.getInstance(this);
        Cursor mCursor = mDao.query("Region", null, null, null, null, null, null);
        if (mCursor != null && mCursor.getCount() == 0) {
            MessageBodyParser.importRegions(this);
            mCursor.close();
        }
        String sql = "select * from Region where  CityName = ?";
        
        Cursor cursor = mDao.rawQuery(sql, new String[]{city}) ;
        String regionId = "";
        if(cursor != null) {
            while (cursor.moveToNext()) {
                regionId = cursor.getString(cursor.getColumnIndex("CityID"));
                break;
            }
        }
        cursor.close();
        mDao.close();
        return regionId;
	}
    @Override
    public boolean onTouch(View v, MotionEvent ev) {
    	if (v.getId() == R.id.ed_text_introduce) {
            v.getParent().requestDisallowInterceptTouchEvent(true);
            switch (ev.getAction() & MotionEvent.ACTION_MASK){
            case MotionEvent.ACTION_UP:
                v.getParent().requestDisallowInterceptTouchEvent(false);
                break;
        }
    	}
        return false;
    }
    /**
     * Keeps the "n/140" counter current and mirrors the text into publishData.
     */
    class ContentTextWatcher implements TextWatcher{
    	
    	EditText editText;
    	public ContentTextWatcher(EditText editText){
    		this.editText = editText;
    	}
		@Override
		public void afterTextChanged(Editable s) {
			String content= editText.getText().toString();
			switch(editText.getId()){
			case R.id.ed_text_introduce:
				numberiv.setText("" + content.length() + "/140");
				if (content.length() > 140) {
					ToastUtils.show(ReleaseContentActivity.this, mResources.getString(R.string.word_exceed));
					// Cutting the text makes afterTextChanged run again with 140 characters; for
					// example, pasting 150 characters ends with 140 stored as introstr.
					s.delete(140, content.length());
				}else{
					if(!StringUtils.isEmpty(content)){
						publishData.put("introstr", content);
					}else{
						// Blank text drops the entry, so a restored draft starts with no text.
						publishData.remove("introstr");
					}
				}
				break;
			}
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,int after) {
		}
		@Override
		public void onTextChanged(CharSequence s, int start, int before,int count) {
		}
	
    }

}
