/*
 * Runs the profile-completion step of sign-up: it pre-fills nickname and avatar from intent
 * extras, then collects nickname, gender, birth date, city and an avatar photo, and sends them as
 * one POST. Click handling drives everything. Photo picks come back through onActivityResult into
 * getIconImages, which crops, rotates and saves the image and leaves its local path in
 * filePath[0]. Confirm validates the fields, then either submits saveIconRun to the thread pool
 * when a local photo exists or calls addPersonalInfo directly with the avatar URLs already in
 * iconImage. A Baidu LocationClient is started in onCreate, and checkLocationRun is posted on
 * mHandler shortly afterwards.
 */
package com.ixdarix.knowchat.activity.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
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
import com.ixdarix.knowchat.activity.friendcircle.CityPicker;
import com.ixdarix.knowchat.activity.mine.seting.UserAgreementActivity;
import com.ixdarix.knowchat.activity.personalinfo.BirthPickerDialog;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.entity.PersonInfoPack;
import com.ixdarix.knowchat.utils.BitmapUtils;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.ImageUtil;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.utils.UriPathUtils;
import com.ixdarix.knowchat.view.CityPickerDialog;
import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.view.AlertDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Its onClick serves this screen's own views and also the photo dialog's camera and gallery rows,
 * because the activity registers itself as that dialog's click listener when opening it.
 */
public class RegsPersonInfoActivity extends BaseActivity implements View.OnClickListener,
		CityPicker.CityListener {

	Context mContext;

	String cityName;

	BDLocation mLocation;
	private LinearLayout cityLayout;
	TextView cityTextView;
	Button confirmBtn;
	private ImageView goBackImageView;
	ImageView iconUploadImageView;
	EditText nicknameEditText;
	private LinearLayout nicknameLayout;
	ImageView nicknameClearImageView;
	private LinearLayout regist_sex_boy_layout;
	private LinearLayout regist_sex_girl_layout;
	private ImageView regist_sex_boy_iv;
	private ImageView regist_sex_girl_iv;
	private LinearLayout birthLayout;
	TextView birthTextView;
	FrameLayout loading_progress;
	LinearLayout icon_layout;
	private LinearLayout man_layout;
	private LinearLayout girl_layout;
	private ImageView man_check_btn, wowen_check_btn;
	private CheckBox agree_protocols_btn;
	private TextView agree_protocols_text_know;
	/**
	 * These defaults are overwritten in onCreate by Intent.getStringExtra, so any extra the caller
	 * leaves out becomes null, not "".
	 */
	String countryCode = "", countryText = "", phoneNum = "", password = "",
			userID = "", userType = "";
	/**
	 * In the shown code only index 0 of filePath is used, for the latest cropped avatar file. The
	 * three iconImage slots are sent as iconImage1 to iconImage3, and a preloaded avatar URL fills
	 * all three with the same value.
	 */
	String[] filePath = new String[3];
	String[] iconImage = new String[3];
	/**
	 * gender stays empty until a gender control sets "Male" or "Female", and isUserDataComplete
	 * refuses to submit while it is empty.
	 */
	String nickname = "", gender = "", genderText = "男";
	/**
	 * birthDate seeds both the picker (through getBirth) and the label. city holds the province or
	 * city ID from the CITY_CHANGE result, not a display name.
	 */
	String birthDate = "1990-01-01", city = "", cityText = "";
	private String iconImageUrl = "";
	/**
	 * 相册选取头像
	 */
	private static final int CHOOSE_PICTURE = 101;
	/**
	 * KITKAT及以上API选择照片
	 */
	private static final int CHOOSE_PICTURE_KITKAT = 102;
	/**
	 * 从相机获取图片
	 */
	private static final int TAKE_PICTURE = 104;
	/**
	 * 保存裁剪头像成功
	 */
	private static final int SAVE_CLIP_SUCCESS = 110;
	/**
	 * 保存裁剪头像失败
	 */
	private static final int SAVE_CLIP_FAILURE = 111;

	Toast toast;
	/**
	 * Request code that onActivityResult matches to read provinceName, provinceID, cityName and
	 * cityID extras.
	 */
	private static final int CITY_CHANGE = 300;
	RequestQueue mQueue;
	ProgressDialog pd = null;
	private String memberID;
	private PersonInfoPack personModifyAllOnPack;
	private ExecutorService executorService;
	String proName = "";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_person_info);

		mContext = this;
		mQueue = RequestManager.getInstance(this).getRequestQueue();
		// The cached pool runs saveIconRun so the avatar work on confirm stays off the UI thread.
		executorService=Executors.newCachedThreadPool();
		Intent intent = getIntent();
		memberID = intent.getStringExtra("memberID");
		countryText = intent.getStringExtra("countryText");
		countryCode = intent.getStringExtra("countryCode");
		phoneNum = intent.getStringExtra("phoneNum");
		password = intent.getStringExtra("passWord");
		userID = intent.getStringExtra("userID");
		userType = intent.getStringExtra("userType");
		nickname = intent.getStringExtra("nickname");
		genderText = intent.getStringExtra("genderText");
		iconImageUrl = intent.getStringExtra("iconImageUrl");
		initView();
		initBDLocation();
		// The location client is already started by initBDLocation when checkLocationRun is
		// scheduled 1100 ms later on mHandler.
		mHandler.postDelayed(checkLocationRun, 1100);

	}

	/**
	 * Asks for high-accuracy fixes in gcj02 coordinates, repeating every 1000 ms, with address
	 * details. The listener gets a reference to this activity.
	 */
	private void initBDLocation() {
		mLocationClient = new LocationClient(mContext);
		mLocationClient.registerLocationListener(new LocationListener(this));
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("gcj02");
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);

		// 开启定位
		mLocationClient.start();
	}

	/**
	 * Created during field initialization, before onCreate runs, so it exists by the time onCreate
	 * posts it.
	 */
	Runnable checkLocationRun = new CheckLocationTask(this);

	private static final int GET_LOCATION_FAIL = 4098;
	private static final int GET_LOCATION_SUCCESS = 4097;
	int runTimes = 0;
	LocationClient mLocationClient;

	public Handler mHandler = new UiHandler(this);

	private void initView() {

		goBackImageView = (ImageView) findViewById(R.id.goback_regist3);
		iconUploadImageView = (ImageView) findViewById(R.id.iconUploadBtn_regist3);
		nicknameLayout = (LinearLayout) findViewById(R.id.nicknameLayout_regist3);
		nicknameEditText = (EditText) findViewById(R.id.nicknameEditText_regist3);
		nicknameClearImageView = (ImageView) findViewById(R.id.nicknameClearImageView_regist3);

		regist_sex_boy_layout = (LinearLayout) findViewById(R.id.regist_sex_boy_layout);
		regist_sex_girl_layout = (LinearLayout) findViewById(R.id.regist_sex_girl_layout);
		regist_sex_boy_iv =  (ImageView) findViewById(R.id.regist_sex_boy_iv);
		regist_sex_girl_iv =  (ImageView) findViewById(R.id.regist_sex_girl_iv);
		
		
		birthLayout = (LinearLayout) findViewById(R.id.birthLayout_regist3);
		birthTextView = (TextView) findViewById(R.id.birthTextView_regist3);
		cityLayout = (LinearLayout) findViewById(R.id.cityLayout_regist3);
		cityTextView = (TextView) findViewById(R.id.cityTextView_regist3);
		confirmBtn = (Button) findViewById(R.id.confirmBtn_regist3);
		loading_progress = (FrameLayout) findViewById(R.id.loading_progress);
		// The loading overlay is made visible as soon as the views are bound.
		loading_progress.setVisibility(View.VISIBLE);
		icon_layout = (LinearLayout) findViewById(R.id.icon_layout);

		/**
		 * 男 女 check ui
		 */
		man_check_btn = (ImageView) findViewById(R.id.man_check_btn);
		wowen_check_btn = (ImageView) findViewById(R.id.wowen_check_btn);
		/**
		 * 同意注册协议
		 */
		agree_protocols_btn = (CheckBox) findViewById(R.id.agree_protocols_btn);
		agree_protocols_text_know = (TextView) findViewById(R.id.agree_protocols_text_know);
		agree_protocols_text_know.getPaint().setFlags(
				Paint.UNDERLINE_TEXT_FLAG);
		man_layout = (LinearLayout) findViewById(R.id.man_layout);
		girl_layout = (LinearLayout) findViewById(R.id.girl_layout);
		
		// Pre-fills the nickname passed in and puts the cursor at its end.
		if( !StringUtils.isEmpty(nickname)){
			
			nicknameEditText.setText(nickname);
			nicknameEditText.setSelection(nickname.length());
		}
		
		// Sets the clear button's first visibility from the current text. Later changes go through
		// NicknameTextWatcher, attached at the end of this method.
		if( StringUtils.isEmpty(nicknameEditText.getText().toString())){
			nicknameClearImageView.setVisibility(View.INVISIBLE);
		}else{
			nicknameClearImageView.setVisibility(View.VISIBLE);
		}

		// With the default "1990-01-01", Birth becomes {1990, 1, 1}. Birth is a field initialized
		// before onCreate, so this assignment replaces that empty array.
		Birth = getBirth(birthDate);
		birthTextView.setText(birthDate);
		// Copying the URL into every iconImage slot lets confirm submit without a new photo on the
		// userType path (the iconImage[0] check in onClick). Volley treats max width and height 0
		// as no downscaling, and caching is turned off for this request.
		if (StringUtils.isNotEmpty(iconImageUrl)) {
			iconImage[0] = iconImageUrl;
			iconImage[1] = iconImageUrl;
			iconImage[2] = iconImageUrl;
			ImageRequest photoRequest = new ImageRequest(iconImageUrl,
					new IconLoadListener(this), 0, 0, Bitmap.Config.ARGB_8888,
					new IconLoadErrorListener(this));
			photoRequest.setShouldCache(false);
			mQueue.add(photoRequest);
		}

		goBackImageView.setOnClickListener(this);
		iconUploadImageView.setOnClickListener(this);
		nicknameLayout.setOnClickListener(this);
		birthLayout.setOnClickListener(this);
		cityLayout.setOnClickListener(this);
		confirmBtn.setOnClickListener(this);
		man_layout.setOnClickListener(this);
		girl_layout.setOnClickListener(this);
		agree_protocols_text_know.setOnClickListener(this);
		nicknameClearImageView.setOnClickListener(this);
		nicknameEditText.addTextChangedListener(new NicknameTextWatcher(this));

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PageNameUtil.getPageName("完善个人资料", this));
		MobclickAgent.onResume(this);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PageNameUtil.getPageName("完善个人资料", this));
		MobclickAgent.onPause(this);
	}

	/*
	 * @see
	 * android.view.View.OnClickListener#onClick(android.view.View)
	 */
	@Override
	public void onClick(View v) {
		

		switch (v.getId()) {
		case R.id.goback_regist3:
			onBackPressed();
			break;
		case R.id.confirmBtn_regist3:
			// The button is disabled to block double taps. Every validation exit below re-enables
			// it, while the paths that start a submission leave it disabled.
			confirmBtn.setEnabled(false);
			if( !agree_protocols_btn.isChecked()){
				ToastUtils.show(this, R.string.agree_protocals);
				confirmBtn.setEnabled(true);
				break;
			}

			// With an empty userType a newly picked local photo is mandatory, and a preloaded URL
			// is not enough. With a userType set, a local photo is used if present; otherwise an
			// existing URL in iconImage[0] is posted directly.
			if( StringUtils.isEmpty(userType)){
				
				// The photo check comes before isUserDataComplete, so a missing photo is reported
				// ahead of any field error.
				if (StringUtils.isEmpty(filePath[0])) {
					ToastUtils.show(this, R.string.icon_not_upload);
					confirmBtn.setEnabled(true);
					break;
				}
				// isUserDataComplete shows its own toast on failure, so this branch only needs to
				// re-enable the button.
				if (isUserDataComplete()) {
					showProgressDialog();
					executorService.submit(saveIconRun);
					
				}else{
					confirmBtn.setEnabled(true);
				}
				
			}else{
				if (isUserDataComplete()) {
					if (StringUtils.isNotEmpty(filePath[0])) {
						showProgressDialog();
						executorService.submit(saveIconRun);
						
					} else {
						if (StringUtils.isEmpty(iconImage[0])) {
							ToastUtils.show(this, R.string.icon_not_upload);
							confirmBtn.setEnabled(true);
						} else {
							addPersonalInfo();
						}
					}
				}else{
					confirmBtn.setEnabled(true);
				}
			}
			break;
		case R.id.iconUploadBtn_regist3: // 头像
			mSelectPhotoDialog = new SelectPhotoDialog(this);
			mSelectPhotoDialog.setOnClickListener(this);
			mSelectPhotoDialog.show();
			break;
		case R.id.nicknameLayout_regist3:// 昵称板块点击
			nicknameEditText.requestFocus();
			break;
		case R.id.nicknameClearImageView_regist3: // 清空昵称
			nicknameEditText.setText("");
			nicknameEditText.requestFocus();
			break;
		case R.id.birthLayout_regist3: // 出生年月
			// The picker is seeded from Birth, which holds the values parsed from birthDate.
			int year = Birth[0];
			int monthOfYear = Birth[1];
			int dayOfMonth =Birth[2];
			BirthPickerDialog birthDialog = new BirthPickerDialog(this,
					year, monthOfYear, dayOfMonth);
			birthDialog.show();
			birthDialog.setOnBirthSetListener(new BirthSetListener(this));
			

			break;
		case R.id.cityLayout_regist3: // 所在城市
			// The current province and city names are passed as the dialog's starting selection.
			CityPickerDialog cityDialog = new CityPickerDialog(this, proName,
					cityName);
			cityDialog.show();
			cityDialog.setOnCitySelectListener(new CitySelectListener(this));
			break;
		// man_layout is a toggle. The first tap selects Male, shows the notice dialog and paints
		// the boy side blue; a second tap clears gender. Example: tap man (isManChecked true,
		// gender "Male"), then tap girl: isGirlChecked was false, so Female is selected and
		// isManChecked resets.
		case R.id.man_layout:
			if (!isManChecked) {
				showNoticeDialog();
				gender = "Male";
				man_check_btn.setImageResource(R.drawable.login_data_gender_p);
				wowen_check_btn
						.setImageResource(R.drawable.login_data_gender_n);
				regist_sex_boy_layout.setBackgroundResource(R.drawable.circle_blue_border);
				regist_sex_girl_layout.setBackgroundResource(R.drawable.circle_light_gray_border);
			} else {
				regist_sex_boy_layout.setBackgroundResource(R.drawable.circle_light_gray_border);
				
				man_check_btn.setImageResource(R.drawable.login_data_gender_n);
				gender = "";
			}
			isManChecked = !isManChecked;
			// Resetting the other flag lets the next tap on the other side select rather than
			// clear.
			isGirlChecked = false;
			break;
		// Unlike man_layout, this case always sets Male through sexSelectChange and never clears
		// it.
		case R.id.regist_sex_boy_layout:
			
			sexSelectChange(true, true);
			break;
		case R.id.girl_layout:
			if (!isGirlChecked) {
				showNoticeDialog();
				gender = "Female";
				man_check_btn.setImageResource(R.drawable.login_data_gender_n);
				wowen_check_btn
						.setImageResource(R.drawable.login_data_gender_p);
				regist_sex_girl_layout.setBackgroundResource(R.drawable.circle_pink_border);
				regist_sex_boy_layout.setBackgroundResource(R.drawable.circle_light_gray_border);
			} else {
				regist_sex_girl_layout.setBackgroundResource(R.drawable.circle_light_gray_border);
				wowen_check_btn
						.setImageResource(R.drawable.login_data_gender_n);
				gender = "";
			}
			isGirlChecked = !isGirlChecked;
			isManChecked = false;
			break;
		case R.id.regist_sex_girl_layout:
			sexSelectChange(false, true);
			break;
		case R.id.agree_protocols_text_know:
			// The link is disabled while the agreement screen is launched and re-enabled right
			// after startActivity returns.
			agree_protocols_text_know.setEnabled(false);
			Intent intent3 = new Intent(this, UserAgreementActivity.class);
			startActivity(intent3);
			agree_protocols_text_know.setEnabled(true);
			break;
		// The camera writes to temp.jpg at the external storage root, and the TAKE_PICTURE branch
		// of onActivityResult reads that same path back.
		case R.id.take_photo_layout:
			mSelectPhotoDialog.hide();
			if (Environment.getExternalStorageDirectory().exists()) {
				Intent intent2 = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				intent2.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment.getExternalStorageDirectory(), "temp.jpg")));
				startActivityForResult(intent2, TAKE_PICTURE);
			} else {
				Toast.makeText(this, "No SDCard", Toast.LENGTH_LONG).show();
			}
			break;
		case R.id.select_photo_layout:
			mSelectPhotoDialog.hide();
			Intent intent = new Intent();
			intent.addCategory(Intent.CATEGORY_OPENABLE);
			intent.setType("image/*");
			// Both branches use ACTION_GET_CONTENT with an openable image type; only the request
			// code differs.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent, CHOOSE_PICTURE_KITKAT);
			} else {
				intent.setAction(Intent.ACTION_GET_CONTENT);
				startActivityForResult(intent, CHOOSE_PICTURE);
			}
			break;
		default:
			break;
		}
	}

	private boolean isManChecked = false, isGirlChecked = false;
	Runnable saveIconRun=new SaveIconTask(this);

	/**
	 * The checks run in order: nickname empty, nickname over 8 characters, city, then gender. The
	 * first failure shows a toast and returns false. It also stores the trimmed nickname for
	 * addPersonalInfo. Example: "  Tom  " becomes "Tom" (3 characters) and passes, while a
	 * 9-character name fails.
	 */
	private boolean isUserDataComplete() {

		boolean state = true;
		nickname = nicknameEditText.getText().toString().trim();
		if (StringUtils.isEmpty(nickname)) { // 昵称
			ToastUtils.show(this, R.string.niname_null);
			state = false;
			return state;
		}
		if (nickname.length() > 8) {
			ToastUtils.show(this, R.string.nickname_hint);
			state = false;
			return state;
		}
		if (StringUtils.isEmpty(city)) { // 所在城市
			ToastUtils.show(this, R.string.city_null);
			state = false;
			return state;
		}
		if (StringUtils.isEmpty(gender)) { // 性别
			ToastUtils.show(this, R.string.sex_null);
			state = false;
			return state;
		}
		return state;
	}

	/**
	 * 
	 * @param isbboy是否选择男性
	 * @param isShowNoticwDialog 是否显示性别提醒弹框
	 */
	private void sexSelectChange(boolean isbboy, boolean isShowNoticwDialog) {
		// The dialog does not block, so gender and the UI below are updated at once, before the
		// user taps the button.
		if(isShowNoticwDialog){
			AlertDialogBuilder mAlertDialogBuilder = new AlertDialogBuilder(this)
			.builder();
			mAlertDialogBuilder.setTitle("性别提醒");
			mAlertDialogBuilder.setMessage("性别确定后不可修改");
			mAlertDialogBuilder.setPositiveButton("知道了", new SexNoticeConfirmListener(this));
			mAlertDialogBuilder.setCancelable(true);
			mAlertDialogBuilder.setCanceledOnTouchOutside(true);
			mAlertDialogBuilder.show();
		}
		

		if (isbboy) {
			gender = "Male";
			
			regist_sex_boy_layout.setBackgroundResource(R.drawable.regist_sex_bg2);
			regist_sex_boy_iv.setImageResource(R.drawable.sex_boy_blue);
			regist_sex_girl_layout.setBackgroundResource(R.drawable.regist_sex_bg1);
			regist_sex_girl_iv.setImageResource(R.drawable.sex_girl_gray);
		} else {
			gender = "Female";
			regist_sex_boy_layout.setBackgroundResource(R.drawable.regist_sex_bg1);
			regist_sex_boy_iv.setImageResource(R.drawable.sex_boy_gray);
			regist_sex_girl_layout.setBackgroundResource(R.drawable.regist_sex_bg2);
			regist_sex_girl_iv.setImageResource(R.drawable.sex_girl_red);

		}
	}

	/**
	 * A new dialog replaces pd on each call. Outside touches do not close it, and key presses go
	 * to ProgressKeyListener.
	 */
	private void showProgressDialog() {
		pd = new ProgressDialog(this);
		pd.setMessage("正在提交个人资料...");
		pd.setCanceledOnTouchOutside(false);
		pd.setOnKeyListener(new ProgressKeyListener(this));
		pd.show();
	}

	/**
	 * Does nothing if no dialog was ever created or it is already hidden.
	 */
	final void cancelProgressDialg() {
		if (pd != null && pd.isShowing()) {
			pd.cancel();
		}

	}

	/**
	 * Copies the current field values into a new PersonInfoPack and posts its body to its URL. The
	 * outcome is handled by PersonInfoSuccessListener or PersonInfoErrorListener. It sends
	 * whatever iconImage holds at call time, and nickname is the trimmed value set by
	 * isUserDataComplete.
	 */
	final void addPersonalInfo() {
		personModifyAllOnPack = new PersonInfoPack();
		personModifyAllOnPack.memberID = memberID;
		personModifyAllOnPack.iconImage1 = iconImage[0];
		personModifyAllOnPack.iconImage2 = iconImage[1];
		personModifyAllOnPack.iconImage3 = iconImage[2];
		personModifyAllOnPack.nickname = nickname;
		personModifyAllOnPack.gender = gender;
		personModifyAllOnPack.birthDate = birthDate;
		personModifyAllOnPack.city = city;
		ApiRequest mModifyAllRequest = new ApiRequest(Request.Method.POST,
				personModifyAllOnPack.getUrl(), new PersonInfoSuccessListener(this),
				new PersonInfoErrorListener(this));
		mModifyAllRequest.setBody(personModifyAllOnPack.getBody());
		mQueue.add(mModifyAllRequest);
	}

	public void errorAlertDialog() {

		DialogUtil.showErrorDialog(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// A result without cityID is treated as a province-only pick, so the province name and
		// provinceID are stored. Otherwise the label becomes "province-city" (provinceName "A" and
		// cityName "B" give "A-B"), and the ID is cityID.
		if (requestCode == CITY_CHANGE) {

			if (resultCode == RESULT_OK) {
				if (data != null) {
					if (StringUtils.isEmpty(data.getStringExtra("cityID"))) {
						cityText =data
								.getStringExtra("provinceName");
						city = data.getStringExtra("provinceID");
					} else {
						cityText = data.getStringExtra("provinceName") + "-"
								+ data.getStringExtra("cityName");
						city = data.getStringExtra("cityID");
					}

					cityTextView.setText(cityText);
				}

			}
		} else if (requestCode == TAKE_PICTURE) {// 相机拍照
			if (resultCode == RESULT_OK) {
				icon_layout.setVisibility(View.GONE);
				getIconImages(Environment.getExternalStorageDirectory()
						.toString() + File.separator + "temp.jpg");
			}
		} else if (requestCode == CHOOSE_PICTURE) { // 4.4以下系统
			if (resultCode == RESULT_OK) {
				if (data != null) {
					String imagePath = UriPathUtils.getPath(this,
							data.getData());
					if (StringUtils.isNotEmpty(imagePath)) {
						getIconImages(imagePath);
						icon_layout.setVisibility(View.GONE);
					} else {
						ToastUtils.show(this,
								"图片路径无效,清重写选择!");
					}
				}
			}
		} else if (requestCode == CHOOSE_PICTURE_KITKAT) {
			// Both gallery branches hand the resolved path to getIconImages. An empty path shows a
			// toast and keeps the previous avatar.
			if (resultCode == RESULT_OK && data != null) {
				String imagePath = UriPathUtils.getPath(this, data.getData());
				if (StringUtils.isNotEmpty(imagePath)) {
					getIconImages(imagePath);

				} else {
					ToastUtils.show(this, "图片路径无效,清重写选择!");
				}
			}
		}
	}

	/**
	 * ThumbnailUtils scales until the shorter side is 300 and center-crops to 300x300; a 1200x800
	 * photo becomes 450x300, then its middle 300x300. The crop is saved first. If the file reports
	 * a nonzero rotation, the bitmap is rotated, the first file is deleted and the rotated copy is
	 * saved again, so filePath[0] ends up pointing at the upright file. Any exception only shows a
	 * toast.
	 */
	private void getIconImages(String path) {
		// 获取图片后缩放成300*300
		if (!StringUtils.isEmpty(path)) {
			try {
				Bitmap sizeBitmap = ImageUtil.decodeBitmap(path);
				int widthSize = 300;
				int heightSize = 300;
				Bitmap bitmap = ThumbnailUtils.extractThumbnail(sizeBitmap,
						widthSize, heightSize);
				
				filePath[0] = saveBimap(bitmap);
				if(StringUtils.isEmpty(filePath[0])){
					ToastUtils.show(this, R.string.photo_fail);
				}else{
					// 获取图片旋转的角度
					int degrees = BitmapUtils.readPictureDegree(path);
					if (degrees != 0) {
						// 旋转成角度为0的图片
						bitmap = BitmapUtils.rotateBitmap(bitmap,
								degrees);
						// The rotation angle is read from the source path, not from the saved
						// crop.
						new File(filePath[0]).delete(); // 删除原先非旋转角度为0的图片
						filePath[0] = saveBimap(bitmap);// 重新保存
						if(StringUtils.isEmpty(filePath[0])){
							ToastUtils.show(this, R.string.photo_fail);
						}
					}
					// The preview shows the final bitmap even when the re-save after rotation
					// failed and filePath[0] is empty.
					iconUploadImageView.setImageBitmap(bitmap);
					icon_layout.setVisibility(View.GONE);
				}
			} catch (Exception e) {
				ToastUtils.show(this, R.string.photo_fail);
			}

		}
	}

	/**
	 * Returns "" for a null bitmap or when writing or closing throws. Otherwise it writes a
	 * quality-100 JPEG with a random UUID name in a fixed folder under external storage, creating
	 * the folder if needed, so repeated saves never overwrite each other.
	 */
	private String saveBimap(Bitmap bitmap) {

		FileOutputStream fos = null;
		String filePath = "";
		if (bitmap == null) {

		} else {
			try {
				filePath = Environment.getExternalStorageDirectory().toString()
						+ File.separator + "knowchat/clip/message/frn/image"
						+ File.separator;

				File dir = new File(filePath);
				if (!dir.exists()) {
					dir.mkdirs();
				}
				final String name = UUID.randomUUID().toString();
				filePath = filePath + name + ".jpg";
				fos = new FileOutputStream(filePath);
				bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			} catch (Exception e) {
				e.printStackTrace();
				filePath = "";
			} finally {
				try {
					if (fos != null) {
						fos.flush();
						fos.close();
					}
				} catch (IOException e) {
					e.printStackTrace();
					filePath = "";
				}

			}
		}
		return filePath;
	}

	/**
	 * Expects "yyyy-MM-dd": "1990-01-01" gives {1990, 1, 1}, since Integer.valueOf("01") is 1. If
	 * a part is not numeric or fewer than three parts exist, an exception is thrown. An empty
	 * string falls back to today's date from Calendar, whose MONTH field is zero-based.
	 */
	private int[] getBirth(String birthDate) {
		int[] Birth = new int[3];

		if (!StringUtils.isEmpty(birthDate)) {
			String[] temp = birthDate.split("-");
			if (temp != null && temp.length > 0) {
				Birth[0] = Integer.valueOf(temp[0]);
				Birth[1] = Integer.valueOf(temp[1]);
				Birth[2] = Integer.valueOf(temp[2]);
			}
		} else {
			Birth[0] = Calendar.getInstance().get(Calendar.YEAR);
			Birth[1] = Calendar.getInstance().get(Calendar.MONTH);
			Birth[2] = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
		}

		return Birth;
	}

	/**
	 * The year, month and day that the birth picker opens on.
	 */
	int[] Birth = new int[3];
	private SelectPhotoDialog mSelectPhotoDialog;
	SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");

	/**显示正性别等弹框
	 * 
	 */
	private void showNoticeDialog() {
		AlertDialogBuilder mAlertDialogBuilder = new AlertDialogBuilder(this)
				.builder();
		mAlertDialogBuilder.setTitle("提示");
		mAlertDialogBuilder.setTitleColor(R.color.balck_title);
		mAlertDialogBuilder.setTitleSize(25);
		mAlertDialogBuilder.setMessage("性别选择后不可修改");
		mAlertDialogBuilder.setMessageColor(R.color.gray_msg);
		mAlertDialogBuilder.setMessageSize(18);
		mAlertDialogBuilder.setPositiveButtonColor(R.color.red_neg);
		mAlertDialogBuilder.setPositiveButton("知道了", new NoticeConfirmListener(this));
		mAlertDialogBuilder.setCancelable(true);
		mAlertDialogBuilder.setCanceledOnTouchOutside(true);
		mAlertDialogBuilder.show();

	}

	/**
	 * CityPicker callback. Its body is empty, so a city reported through this interface changes
	 * nothing here.
	 */
	@Override
	public void getCity(String paramString) {
	}

}
