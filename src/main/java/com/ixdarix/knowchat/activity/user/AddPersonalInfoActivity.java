/*
 * Collects the rest of a new member's profile (avatar, nickname, gender, birth date and city) and
 * posts it to the server in one request. onCreate reads the earlier registration data from the
 * Intent and fills the form. It then starts the Baidu location client and a polling Runnable that
 * reports on mLocation through mHandler. Avatar picks and city picks come back through
 * onActivityResult. The confirm button validates the form, locks itself and a progress dialog, and
 * then either calls addPersonalInfo at once or submits saveIconRun to a single-thread executor.
 * Network results go to listener objects that are given this activity.
 */
package com.ixdarix.knowchat.activity.user;

import android.annotation.SuppressLint;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.ImageRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.personalinfo.CityChange;
import com.ixdarix.knowchat.entity.PersonModifyAllOnPack;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.ImageUtil;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.view.CustomAlertDialog;

import org.json.JSONObject;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 注册页三
 * 完善个人资料
 *
 */
@SuppressLint("HandlerLeak")
public class AddPersonalInfoActivity extends BaseActivity implements DatePickerDialog.OnDateSetListener{

	
	
	Context mContext;

	/**
	 * Shared Volley queue from the RequestManager singleton. Both the avatar download and the
	 * profile POST go through it.
	 */
	RequestQueue mQueue;
	
	LocationClient mLocationClient;
	BDLocation mLocation;
	
	Button confirmBtn;
	private ImageView goBackImageView;
	/**
	 * Request codes passed to startActivityForResult and matched again in onActivityResult.
	 */
	private static final int PHOTO_CHOOSE_ACTIVITY = 100;
	private static final int SAVE_CLIP_SUCCESS = 102;
	private static final int SAVE_CLIP_FAILURE = 103;
	private static final int LOGIN = 1001;
	private static final int CITY_CHANGE = 500;
	/**
	 * Message codes that checkLocationRun sends to mHandler.
	 */
	private static final int GET_LOCATION_SUCCESS = 4097;
	private static final int GET_LOCATION_FAIL = 4098;
	
	ImageView iconUploadImageView;
	private ImageView regist_sex_boy_iv,regist_sex_girl_iv;
	EditText nicknameEditText;
	private LinearLayout nicknameLayout,regist_sex_boy_layout,regist_sex_girl_layout,birthLayout,cityLayout;
	TextView cityTextView;
	String countryCode = "";//上一页传来的
	String countryText = "";//上一页传来的
	String phoneNum = "";//上一页传来的
	String password = "";//上一页传来的
	String userID = "";//上一页传来的
	String userType = "";//上一页传来的
	
	/**
	 * Indexes 0, 1 and 2 hold the local JPEG paths of the 300, 150 and 75 pixel crops. An entry is
	 * "" when saving it failed.
	 */
	String[] filePath = new String[3];//修改头像，选择头像裁切后保存在本地的位置
	/**
	 * Same size order as filePath. initView fills all three with iconImageUrl when one was passed
	 * in. Otherwise they stay null until something else sets them.
	 */
	String[] iconImage = new String[3];//修改头像上传服务器后的地址
	String nickname = ""; // 昵称
	String gender = "";      //性别
	String genderText = "男";//性别显示
	private TextView birthTextView;//生日显示
	/**
	 * Year, 1-based month and day of the birth date, used to seed the DatePickerDialog.
	 */
	private int[] Birth = new int[3];
	private DatePickerDialog dialog;
	private String birthDate = "1990-01-01";//生日
	String city = ""; // 城市
	private String cityText = "";//城市显示
	private String iconImageUrl = "";//上一页传来的头像url
	
	private String memberID;
	
	ProgressDialog pd = null;
	
	private PersonModifyAllOnPack personModifyAllOnPack;
	
	/**
	 * Counts runs of checkLocationRun. Polling stops once this reaches 120.
	 */
	int runTimes = 0;//已检查定位结果的次数
	
	FrameLayout loading_progress;
	
	Toast toast;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_regist3);
		
		mContext = AddPersonalInfoActivity.this;

		mQueue = RequestManager.getInstance(this).getRequestQueue();
		
		Intent intent = getIntent();
		// getStringExtra returns null for an absent extra, so fields that have initializers, such
		// as genderText, end up null when the caller omits them.
		memberID = intent.getStringExtra("memberID");
		countryCode = intent.getStringExtra("countryCode");
		countryText = intent.getStringExtra("countryText");
		phoneNum = intent.getStringExtra("phoneNum");
		password = intent.getStringExtra("passWord");
		userID = intent.getStringExtra("userID");
		userType = intent.getStringExtra("userType");
		nickname = intent.getStringExtra("nickname");
		genderText = intent.getStringExtra("genderText");
		iconImageUrl = intent.getStringExtra("iconImageUrl");
		
		initView();
		
		initBDLocation();
		
		// The first location check runs 1.1 s after creation. Later checks reschedule themselves.
		mHandler.postDelayed(checkLocationRun, 1100);
	}
	
	private void initBDLocation() {
		mLocationClient = new LocationClient(
				mContext);

		mLocationClient
				.registerLocationListener(new PersonalInfoLocationListener(this));
		
		LocationClientOption option = new LocationClientOption();
        
    	option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);//设置定位模式
    	option.setCoorType("gcj02");//定位结果的坐标系
    	// The client keeps requesting a fix every 1000 ms until onDestroy stops it.
    	option.setScanSpan(1000);//设置发起定位请求的间隔时间为1000ms
    	option.setIsNeedAddress(true);//返回的定位结果包含地址信息
		
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	/**
	 * 初始化View
	 */
	private void initView() {
		
		goBackImageView = (ImageView) findViewById(R.id.goback_regist3);
		iconUploadImageView = (ImageView) findViewById(R.id.iconUploadBtn_regist3);
		nicknameLayout = (LinearLayout) findViewById(R.id.nicknameLayout_regist3);
		nicknameEditText = (EditText) findViewById(R.id.nicknameEditText_regist3);
		regist_sex_boy_layout = (LinearLayout) findViewById(R.id.regist_sex_boy_layout);
		regist_sex_girl_layout = (LinearLayout) findViewById(R.id.regist_sex_girl_layout);
		regist_sex_boy_iv = (ImageView) findViewById(R.id.regist_sex_boy_iv);
		regist_sex_girl_iv = (ImageView) findViewById(R.id.regist_sex_girl_iv);
		birthLayout = (LinearLayout) findViewById(R.id.birthLayout_regist3);
		birthTextView = (TextView) findViewById(R.id.birthTextView_regist3);
		cityLayout = (LinearLayout) findViewById(R.id.cityLayout_regist3);
		cityTextView = (TextView) findViewById(R.id.cityTextView_regist3);
		confirmBtn = (Button) findViewById(R.id.confirmBtn_regist3);
		loading_progress = (FrameLayout) findViewById(R.id.loading_progress);
		loading_progress.setVisibility(View.VISIBLE);
		
		if(!StringUtils.isEmpty(nickname)){
			nicknameEditText.setText(nickname);
			nicknameEditText.setSelection(nickname.length());
		}
		
		// "1990-01-01" gives {1990, 1, 1}. The displayed default and the picker's start date
		// therefore agree.
		Birth = getBirth(birthDate);
		birthTextView.setText(birthDate);
		
		if(StringUtils.isNotEmpty(iconImageUrl)){
			
			iconImage[0] = iconImageUrl;
        	iconImage[1] = iconImageUrl;
        	iconImage[2] = iconImageUrl;
			
			// Passing 0 for both maximum dimensions asks Volley to decode the image at full size.
			// setShouldCache(false) forces a fresh download.
			ImageRequest request = new ImageRequest(iconImageUrl,
					new IconImageResponseListener(this), 0, 0, Bitmap.Config.ARGB_8888, new IconImageErrorListener(this));
			request.setShouldCache(false);
			mQueue.add(request);
		}
		
		goBackImageView.setOnClickListener(this);
		iconUploadImageView.setOnClickListener(this);
		nicknameLayout.setOnClickListener(this);
		regist_sex_boy_layout.setOnClickListener(this);
		regist_sex_girl_layout.setOnClickListener(this);
		birthLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		
		nicknameEditText.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				int length = s.toString().length();
				if(length > 0){
					// Switches the nickname row's background depending on whether the field holds
					// any text.
					nicknameLayout.setBackgroundResource(R.drawable.regist_nickname_bg2);
				}else{
					nicknameLayout.setBackgroundResource(R.drawable.regist_nickname_bg1);
				}
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The page start here is paired with the page end in onPause under the same name, so Umeng
		// can time the visit.
		MobclickAgent.onPageStart(PageNameUtil.getPageName("完善个人资料", this)); // 统计页面
		MobclickAgent.onResume(AddPersonalInfoActivity.this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PageNameUtil.getPageName("完善个人资料", this)); //统计页面
		MobclickAgent.onPause(AddPersonalInfoActivity.this);
	}

	@Override
	protected void onDestroy() {
		// Removes the pending location check and stops the client before super.onDestroy, so no
		// check or fix arrives after the activity is gone.
		mHandler.removeCallbacks(checkLocationRun);
		if(mLocationClient != null){
			mLocationClient.stop();
		}
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.goback_regist3:// 后退键
			onBackPressed();
			break;
		case R.id.iconUploadBtn_regist3:
			Intent intent = new Intent(AddPersonalInfoActivity.this,PhotoChooseActivity.class);
			startActivityForResult(intent, PHOTO_CHOOSE_ACTIVITY);
			break;
		case R.id.nicknameLayout_regist3:
			nicknameEditText.requestFocus();
			break;
		case R.id.birthLayout_regist3:
			int year = Birth[0];
			// Birth keeps a 1-based month, but DatePickerDialog expects 0-based. For example
			// {1990, 1, 1} opens the picker on January (month 0).
			int month = Birth[1] - 1;
			int day = Birth[2];
			dialog = new DatePickerDialog(AddPersonalInfoActivity.this, this, year, month, day);
			dialog.show();
			break;
		case R.id.cityLayout_regist3:
			Intent changecity = new Intent(AddPersonalInfoActivity.this,CityChange.class);
			startActivityForResult(changecity, CITY_CHANGE);
			break;
		case R.id.regist_sex_boy_layout:
			sexSelectChange(true, true);
			break;
		case R.id.regist_sex_girl_layout:
			sexSelectChange(false, true);
			break;
		case R.id.confirmBtn_regist3:
			nickname = nicknameEditText.getText().toString().trim();
			// A non-empty userType makes the avatar optional. Without a userType, all three crops
			// must exist before anything else is checked.
			if(!StringUtils.isEmpty(userType)){
				if(StringUtils.isEmpty(nickname)){
					ToastUtils.showToast(this, R.string.nickname_error);
					return;
				}else if(nickname.length() > 8){
					ToastUtils.showToast(this, R.string.nickname_hint);
					return;
				}else if(StringUtils.isEmpty(city)){
					ToastUtils.showToast(this, "城市不能为空");
					return;
				}else if(StringUtils.isEmpty(gender)){
					ToastUtils.showToast(this, "性别不能为空");
					return;
				}
				
				// This is true only when all three local crops are empty. Nothing then needs
				// uploading, and the POST uses whatever iconImage already holds.
				if(!StringUtils.isNotEmpty(filePath[0]) && !StringUtils.isNotEmpty(filePath[1]) && !StringUtils.isNotEmpty(filePath[2])){
					
					//如果不需要上传头像，直接就可以提交注册信息
					showProgressDialog();
					// The button is disabled so a second tap cannot start a parallel submission
					// while one is in progress.
					confirmBtn.setEnabled(false);
					addPersonalInfo();
				}else{
					showProgressDialog();
					confirmBtn.setEnabled(false);
					// Saving the avatar goes through the single-thread executor, which keeps file
					// work off the UI thread and runs queued submissions one at a time.
					executorService.submit(saveIconRun);
				}
			}else{
				//头像必须选择
				if(StringUtils.isEmpty(filePath[0]) || StringUtils.isEmpty(filePath[1]) || StringUtils.isEmpty(filePath[2])){
					ToastUtils.showToast(this, "头像不能为空");
					return;
				}else if(StringUtils.isEmpty(nickname)){
					ToastUtils.showToast(this, R.string.nickname_error);
					return;
				}else if(nickname.length() > 8){
					ToastUtils.showToast(this, R.string.nickname_hint);
					return;
				}else if(StringUtils.isEmpty(city)){
					ToastUtils.showToast(this, "城市不能为空");
					return;
				}else if(StringUtils.isEmpty(gender)){
					ToastUtils.showToast(this, "性别不能为空");
					return;
				}
				
				showProgressDialog();
				confirmBtn.setEnabled(false);
				executorService.submit(saveIconRun);
			}
			
			break;
		}
	}

	/**
	 * 性别切换
	 * @param isSex			true=男 ;false=女
	 * @param flag			是否有弹出框的提示
	 */
	private void sexSelectChange(boolean isSex,boolean flag) {
		// The dialog only informs the user. The gender below is applied right away, whatever the
		// user does with the dialog.
		if(flag){
			CustomAlertDialog tipDialog = new CustomAlertDialog(this).builder();
			tipDialog.setTitle("性别提醒");
			tipDialog.setMessage("性别确定后不可修改");
			tipDialog.setPositiveButton("知道了", new SexTipClickListener(this));
			tipDialog.setCancelable(true);
			tipDialog.setCanceledOnTouchOutside(true);
			tipDialog.show();
		}
		
		if(isSex){
			// "Male" and "Female" are the values sent to the server. genderText is not changed
			// here.
			gender = "Male";
			regist_sex_boy_layout.setBackgroundResource(R.drawable.regist_sex_bg2);
			regist_sex_boy_iv.setImageResource(R.drawable.sex_boy_blue);
			regist_sex_girl_layout.setBackgroundResource(R.drawable.regist_sex_bg1);
			regist_sex_girl_iv.setImageResource(R.drawable.sex_girl_gray);
		}else{
			gender = "Female";
			regist_sex_boy_layout.setBackgroundResource(R.drawable.regist_sex_bg1);
			regist_sex_boy_iv.setImageResource(R.drawable.sex_boy_gray);
			regist_sex_girl_layout.setBackgroundResource(R.drawable.regist_sex_bg2);
			regist_sex_girl_iv.setImageResource(R.drawable.sex_girl_red);
		}
	}
	/**
	 * 准备提交信息，弹出提示框
	 */
	private void showProgressDialog() {
		pd = new ProgressDialog(AddPersonalInfoActivity.this);
		pd.setMessage("正在提交个人资料...");
		pd.setCanceledOnTouchOutside(false);
		// Consuming BACK and HOME, together with turning off outside touches, leaves the dialog
		// closable only through code such as cancelProgressDialg.
		pd.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					return true;
				case KeyEvent.KEYCODE_HOME:
					return true;
				default:
					return false;
				}
			}
		});
		pd.show();
	}
	
	/**
	 * 关闭进度条
	 */
	final void cancelProgressDialg(){
		// Checks for null and for a showing dialog, so this is harmless if no dialog was ever
		// opened or it is already closed.
		if(pd != null && pd.isShowing()){
			pd.cancel();
		}
	}

	/**
	 * 完善个人资料
	 * 
	 */
	final void addPersonalInfo() {
		personModifyAllOnPack = new PersonModifyAllOnPack();
		personModifyAllOnPack.memberID = this.memberID;
		// Indexes map by size: 0 is large (300), 1 is medium (150) and 2 is small (75), matching
		// the crops made in getIconImages.
		personModifyAllOnPack.iconImageLarge = iconImage[0]; //头像地址300
		personModifyAllOnPack.iconImageMedium = iconImage[1]; //头像地址150
		personModifyAllOnPack.iconImageSmall = iconImage[2]; //头像地址75
		personModifyAllOnPack.nickname = nickname;  //昵称
		personModifyAllOnPack.gender = gender; // 性别
		personModifyAllOnPack.birthDate = birthDate; // 出生年月日
		personModifyAllOnPack.city = city;     // 城市ID
		
		ApiRequest<JSONObject> request = new ApiRequest<JSONObject>(Request.Method.POST, personModifyAllOnPack.getUrl(),
				new AddPersonalInfoResponseListener(this), new AddPersonalInfoErrorListener(this));
		// The body comes from the pack, while the POST goes to the pack's own URL. The outcome is
		// delivered to the two listeners, not returned.
		request.setRequestBody(personModifyAllOnPack.getRequestBody());
		mQueue.add(request);
	}
	
	/**
	 * 请求失败，弹窗提示
	 */
	public void errorAlertDialog() {
		DialogUtil.showErrorDialog(AddPersonalInfoActivity.this);
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == PHOTO_CHOOSE_ACTIVITY) {
			if (resultCode == RESULT_OK) {
		    	if(data != null){
		    		String path = data.getStringExtra("filePath");
		    		
		    		getIconImages(path);
		    	}
		    }
		}else if(requestCode == CITY_CHANGE && resultCode == RESULT_OK){
			if(data != null){
				// With no cityID, the province stands in as the city. Otherwise the label becomes
				// "province-city", for example "A" and "B" give "A-B", and city holds the cityID.
				if(StringUtils.isEmpty(data.getStringExtra("cityID"))){
					cityText = data.getStringExtra("provinceName");
					city = data.getStringExtra("provinceID");
				}else{
					cityText = data.getStringExtra("provinceName") + "-" + data.getStringExtra("cityName");
					city = data.getStringExtra("cityID");
				}
				
				cityTextView.setText(cityText);
			}
		}
	}
	/**
	 * 剪裁的照片保存本地
	 * 
	 * @param path
	 */
	private void getIconImages(String path) {
		if (StringUtils.isEmpty(path)) {
			return;
		}
		try {
			Bitmap bitmap = ImageUtil.loadBitmap(path);
			// extractThumbnail scales and centre-crops the source into each square size, so one
			// picked image gives three avatars.
			Bitmap bit1 = ThumbnailUtils.extractThumbnail(bitmap, 300, 300);
			Bitmap bit2 = ThumbnailUtils.extractThumbnail(bitmap, 150, 150);
			Bitmap bit3 = ThumbnailUtils.extractThumbnail(bitmap, 75, 75);
			
			filePath[0] = saveBimap(bit1);
			filePath[1] = saveBimap(bit2);
			filePath[2] = saveBimap(bit3);
			// If any of the three saves returned "", a toast reports failure and the preview is
			// left unchanged. On success the preview shows the 150 pixel crop.
			if(StringUtils.isEmpty(filePath[0]) || StringUtils.isEmpty(filePath[1]) || StringUtils.isEmpty(filePath[2])){
				ToastUtils.showToast(AddPersonalInfoActivity.this, R.string.photo_fail);
			}else{
				iconUploadImageView.setImageBitmap(bit2);
			}
		} catch (Exception e) {
			ToastUtils.showToast(AddPersonalInfoActivity.this, R.string.photo_fail);
		}
	}
	
	private String saveBimap(Bitmap bitmap) {
		// Returns "" when the bitmap is null or the file cannot be opened. Callers treat "" as a
		// failed save.
		String filePath = "";
		if(bitmap == null){
			return filePath;
		}
		FileOutputStream fOut = null;
		try {
			String outPath = Environment.getExternalStorageDirectory().toString() + File.separator + "knowchat/clip/message/frn/image"
					+ File.separator;
			File dir = new File(outPath);
			if (!dir.exists()) {
				dir.mkdirs();
			}
			// A random UUID name means repeated crops never overwrite one another.
			String fileName = UUID.randomUUID().toString();
			filePath = outPath + fileName + ".jpg";

			fOut = new FileOutputStream(filePath);
			// JPEG at quality 100. The stream is flushed and closed in the finally block whether
			// or not compress succeeded.
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			filePath = "";
		} finally {
			try {
				if (fOut != null) {
					fOut.flush();
					fOut.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return filePath;
	}
	
	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
		// Birth is updated before the date check. A rejected future date still becomes the
		// picker's next starting point.
		Birth[0] = year;
		Birth[1] = monthOfYear + 1;
		Birth[2] = dayOfMonth;
		// Builds an unpadded string, for example year 1990 with monthOfYear 2 and day 5 gives
		// "1990-3-5". The parse and format below turn it into "1990-03-05".
		String date = year + "-" + (monthOfYear + 1) + "-" + dayOfMonth;
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		try {
			Date d = format.parse(date);
			// The parsed date is midnight of the chosen day. Today therefore counts as past and is
			// accepted, and only a later day triggers the toast, with birthDate left unchanged.
			if(new Date().before(d)){//生日比今天晚(时分秒计算进去的)
				ToastUtils.showToast(mContext, R.string.birth_error);
			}else{
				date = format.format(d);
				birthDate = date;
				birthTextView.setText(birthDate);
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
	}
	
	private int[] getBirth(String birth) {
		int[] date = new int[3];

		if (!StringUtils.isEmpty(birth)) {
			// Expects "yyyy-MM-dd" and returns {year, 1-based month, day}.
			String[] str = birth.split("-");
			if (str != null && str.length > 0) {
				date[0] = Integer.valueOf(str[0]);
				date[1] = Integer.valueOf(str[1]);
				date[2] = Integer.valueOf(str[2]);
			}
		} else {
			// For an empty input, the array is filled from the current Calendar fields instead.
			date[0] = Calendar.getInstance().get(Calendar.YEAR);
			date[1] = Calendar.getInstance().get(Calendar.MONTH);
			date[2] = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		}
		return date;
	}
	
	/**
	 * A single worker thread, so avatar-saving tasks run one after another.
	 */
	private final ExecutorService executorService = Executors.newSingleThreadExecutor();
	Runnable saveIconRun = new SaveIconRunnable(this);
	
   /**
    * Created as an instance field, before onCreate runs, so mHandler already exists when onCreate
    * posts the first check.
    */
   public Handler mHandler = new AddPersonalInfoHandler(this);
	Runnable checkLocationRun = new Runnable() {
		
		@Override
		public void run() {
			runTimes++;
			// Runs 1 to 119 each send one message. On run 120 the count fails this test and
			// nothing is rescheduled, so polling lasts about 119 s at most.
			if(runTimes < 120){
				if(mLocation != null){
					// Once mLocation is non-null, success is reported once and the check is not
					// posted again.
					mHandler.sendEmptyMessage(GET_LOCATION_SUCCESS);
				}else{
					mHandler.sendEmptyMessage(GET_LOCATION_FAIL);
					mHandler.postDelayed(this, 1000);
				}
			}
		}
	};

}
