package com.ixdarix.knowchat.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.net.Uri;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request.Method;
import com.android.volley.RequestQueue;
import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.adapter.ArrayWheelAdapter;
import com.ixdarix.knowchat.adapter.PublishGridAdapter;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.release.CreditRateDialog;
import com.ixdarix.knowchat.activity.release.MediaPlayerActivity;
import com.ixdarix.knowchat.activity.release.ReleaseCameraDialog;
import com.ixdarix.knowchat.activity.release.ReleaseChooseDialog;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.db.dao.MessageDao;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.ChatDetailQuery;
import com.ixdarix.knowchat.entity.ChatStatusSelectQuery;
import com.ixdarix.knowchat.entity.CityUpdateRequest;
import com.ixdarix.knowchat.entity.CreditGradeCheckParams;
import com.ixdarix.knowchat.entity.CreditGradeListener;
import com.ixdarix.knowchat.entity.CreditGradeQueryParams;
import com.ixdarix.knowchat.entity.Dynamic;
import com.ixdarix.knowchat.entity.DynamincIncrease;
import com.ixdarix.knowchat.entity.IncivilizationQuery;
import com.ixdarix.knowchat.entity.Picture;
import com.ixdarix.knowchat.entity.ProvideChatDetail;
import com.ixdarix.knowchat.entity.ProvideChatIssueOnPack;
import com.ixdarix.knowchat.reshelper.ImageResItem;
import com.ixdarix.knowchat.reshelper.MediaResource;
import com.ixdarix.knowchat.reshelper.PhotoAllShowActivity;
import com.ixdarix.knowchat.reshelper.UploadService;
import com.ixdarix.knowchat.utils.AgeUtil;
import com.ixdarix.knowchat.utils.DateUtil;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.MessageBodyParser;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.utils.PriceOptions;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.view.ActionDialogBuilder;
import com.ixdarix.knowchat.view.AlertDialogBuilder;
import com.ixdarix.knowchat.view.ViewPagePictureActivity;
import com.ixdarix.knowchat.view.WheelView;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.UUID;

/**
 *  添加发布
 */
@SuppressLint({ "NewApi", "HandlerLeak", "DefaultLocale" })
public class AddPublish extends BaseActivity implements View.OnClickListener,AdapterView.OnItemClickListener,PublishGridAdapter.OnDeleteListener,AlertDialogBuilder.DialogDismissListener {
	// Request codes passed to startActivityForResult and matched in onActivityResult: TAKE_PICTURE
	// for the camera, VIDEO_PICTURE for the system video recorder, and VIDEO_SELECT for the in-app
	// album picker, whose result can carry either images or videos.
	private static final int TAKE_PICTURE = 11;
	private static final int VIDEO_PICTURE = 13;
	private static final int VIDEO_SELECT = 16;
	EditText ed_text_introduce;
	private GridView  addgv;
	private TextView  numberiv;    //计数
	PublishGridAdapter gridAdapter;
	// Working draft of the post: key "" holds the ArrayList<Picture> of resources, "introstr" the
	// description, "audiostr" and "videostr" the prices, and "audio" and "video" the Allow/Forbid
	// flags. initReleaseUiByLocal points this field at uploadMap, and startPublishing points
	// uploadMap or modifyMap at it, so from then on writes here and to the static draft go to one
	// map object.
	LinkedHashMap<Object, Object> publishData = new LinkedHashMap<Object, Object>();
	// Static so that a new-post draft outlives this activity instance; initData restores from it
	// when it is non-empty. It is cleared when the upload reports 100, or when the user leaves a
	// new post with no resources and no text.
	public  static LinkedHashMap<Object,Object> uploadMap = new LinkedHashMap<Object, Object>();//本地上传
	// Static draft used when an existing post is edited; it holds the same keys as publishData
	// plus "ChatID". initData clears it before fetching a post, and updataProgressValue clears it
	// at 100 percent when chatID is set.
	public static LinkedHashMap<Object,Object> modifyMap = new LinkedHashMap<Object, Object>();//修改上传 
	private Button   back_btn,cancel_btn;//取消
	private Button btn_release;//发布
	private TextView process_tv,notice_tv;
	private ArrayList<Picture> loadTasksList;//上传的资源
	LinearLayout video_layout,audio_layout;
	ImageView Switch_video,Switch_audio;
	private ImageView imagebtn_return;//返回键
	TextView video_statusTv,audio_statusTv,measure_video,measure_audio;
	TextView ed_video_txt,ed_audio_txt;
	TextView notice_textiv;
	private ImageView forbid_tips_close_iv;
	LinearLayout forbid_tips_layout;
	// Number of entries in resStr, recomputed after every add, delete or reload; it decides
	// whether the empty-grid notice_textiv is shown. Because it is static, onCreate resets it to
	// 0.
	public	static int res_total = 0;							//资源总数
	private Picture picture;	
	private final static int UPLOAD_FILE_AGAIN = 1000;
	private static final int VP_REQUEST = 0x00000100;
	// Message that writeToLocal sends to handler once resStr has been rebuilt from server data.
	private static final int MODIFY_ADAPTER =0x00000016;
	// Resources in grid order; index 0 is treated as the cover. publishData under key "" stores
	// this same list object, and onActivityResult's VP_REQUEST branch and both restore paths
	// replace the field with another list.
	ArrayList<Picture> resStr;						//保存的相片资源
	// Incremented for each generated file name, so that two names created within the same second
	// still differ.
	private int fileIndex=0;
	// Path chosen before the camera is launched; the TAKE_PICTURE branch only accepts the shot if
	// a file now exists at this path.
	private String cameraImgPath = "";					//相机拍照的照片路径
	// Cover chosen with the set-cover action: a video's thumbnail path or an image's path. While
	// it is empty, uploadData derives the cover from resStr entry 0 at release time.
	private String coverImageUrl = "";                  //封面图
	private PackageManager packageManager;

	/**
	 * 0:图片
	 * 1:视频
	 */
	private int res_img=0,res_video=1;//资源类型
	private ProgressBar    loading_process_dialog_progressBar;
	// Payload sent to UploadService under "uploadInfo"; its introduce, price and allow fields are
	// kept in step with publishData by the switch, price and restore code.
	ProvideChatIssueOnPack mPulishInfo;
	View   progress_layout;      // 进度条布局
	RequestQueue mQueue; //请求队列
	private ReleaseCountDown     countDown; //倒计时
	private ReleaseCameraDialog cameraDialog;//添加照片视频 对话框
	private ReleaseChooseDialog chooseDialog; //选择 删除 封面 查看对话框
	CreditRateDialog mCreditrateDialog;
	ProgressDialog mProgressDialog;
	// Running index assigned to pictures captured by the camera or the video recorder; album picks
	// are not given one.
	private int numbers;   //保存序号
	// Holds a path and a thumbnail for each of nine slots; setClipeImage fills it from resStr and
	// getDynamic copies it into the Dynamic handed to the service.
	private DynamincIncrease mDynamincIncrease;//保存图片
	Context context;
	// Grid position last tapped; the choose dialog's view, delete and set-cover actions all act on
	// this index.
	int item_position;
	LocationClient mLocationClient;
	BDLocation       pnLocation;
	private int        age;
	int                locateNum = 0;
	Handler            mHandler = new Handler();
	// Guard against opening a second price dialog or credit check while one is pending. It is
	// cleared when a credit check starts or a price dialog shows, and set back to true by
	// dismiss(), which AlertDialogBuilder calls.
	boolean            isDismiss = true;
	// Id of the post being edited; it stays null for a new post. Its value decides between
	// uploadMap and modifyMap, between the "Increase" and "Modify" violation checks, and whether a
	// local Dynamic is built on release.
	String             chatID;
	String             loginID = "";        //登录ID
	private int wheelWidth;           		//滚轮宽度
	private Handler handler = new PublishHandler(this);
	private BroadcastReceiver mBroadcastReceiver = new PublishBroadcastReceiver(this);
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.fragment_add_fragment);

			// Without a logged-in member the method stops after showing the login dialog: the
			// layout is set, but no views are bound and none of the fields below are initialised.
			if(MyApplication.loginMember == null||StringUtils.isBlank(MyApplication.loginMember.memberID)){
				DialogUtil.showLoginDialog(AddPublish.this);
				return;
			}

			loginID = MyApplication.loginMember.memberID;

		packageManager = this.getPackageManager();
		context = this;
		// Scales a 150-pixel width laid out for a 480-pixel-wide screen; on a 1080-pixel screen,
		// 150 * 1080 / 480 gives 337 for the price wheel.
		wheelWidth = (int) (150*getResources().getDisplayMetrics().widthPixels * 1.0 / 480);
		mQueue = RequestManager.getInstance(this).getRequestQueue();
		// A one-second countdown that startPublishing starts; its onFinish closes this screen.
		// noContinue and setFAILURE cancel it so the user stays on the page.
		countDown = new ReleaseCountDown(1000, 1000);
		// res_total is static and may hold a count from an earlier instance, so it is zeroed
		// before any draft is restored.
		res_total = 0;          //发布图片资源总数
		resStr = new ArrayList<Picture>();
		mPulishInfo = new ProvideChatIssueOnPack();
		mPulishInfo.memberID=MyApplication.loginMember.memberID;
		// Defaults for a new post: both services allowed, video priced 50 and audio 20.
		// publishData receives the same values, so a draft saved before anything is changed
		// already carries them.
		mPulishInfo.chatStatus = "Opening";
		mPulishInfo.videoAllow = "Allow";
		mPulishInfo.audioAllow = "Allow";
		mPulishInfo.videoPrice = "50";
		mPulishInfo.audioPrice = "20";
		publishData.put("audio", "Allow");
		publishData.put("video", "Allow");
		publishData.put("audiostr", "20");
		publishData.put("videostr", "50");
		mDynamincIncrease = new DynamincIncrease(MyApplication.loginMember.memberID,"","","0","","","","",
				"","","","","","","","","","","","","","","","","");
		// initView must run before initData, because initData and the restore methods write into
		// the views that initView binds.
		initView();
		initData();

		if(MyApplication.loginMember == null){
			DialogUtil.showLoginDialog(this);
			btn_release.setVisibility(View.GONE);
		}else{
			btn_release.setVisibility(View.VISIBLE);
		}
		initBDLocation();
		handler.postDelayed(new CallListener(this), 3000);
		// Age derived from the member's birthday, used only when getDynamic fills in the local
		// feed entry.
		int age1 = AgeUtil.getAge(MyApplication.loginMember.birthday);//计算出年龄
		age = age1;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics page start and page end are paired across onResume and onPause, so each
		// visible period is reported once.
		MobclickAgent.onPageStart(PageNameUtil.getPageName("", this));
		MobclickAgent.onResume(this);
	}
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PageNameUtil.getPageName("", this));
		MobclickAgent.onPause(this);
	}

	private void initView() {
		mProgressDialog = new ProgressDialog(this);
		mProgressDialog.setMessage("正在加载数据……");
		forbid_tips_layout = (LinearLayout) findViewById(R.id.forbid_tips_layout);//提示
		forbid_tips_close_iv = (ImageView) findViewById(R.id.forbid_tips_close_iv);
		forbid_tips_close_iv.setOnClickListener(this);
		imagebtn_return = (ImageView) findViewById(R.id.imagebtn_return);
		imagebtn_return.setOnClickListener(this);//返回键
		// The adapter gets the same resStr list and the limit 8; onItemClick treats its last cell
		// as the add tile while fewer than 8 resources are held.
		gridAdapter = new PublishGridAdapter(this,resStr,true,8);
		addgv = (GridView) findViewById(R.id.addgv);//图片的网格
		addgv.setAdapter(gridAdapter);
		addgv.setOnItemClickListener(this);
		gridAdapter.setOnDeleteListener(this);
		numberiv = (TextView) findViewById(R.id.numberiv);	   //计算总数的数字
		video_statusTv = (TextView) findViewById(R.id.video_status);
		audio_statusTv = (TextView) findViewById(R.id.audio_status);	
		ed_text_introduce = (EditText) findViewById(R.id.ed_text_introduce); 
		// The watcher updates the character counter and the "introstr" draft entry on every edit,
		// including text set programmatically while a draft is being restored.
		ed_text_introduce.addTextChangedListener(new IntroduceTextWatcher(ed_text_introduce));

		ed_video_txt = (TextView) findViewById(R.id.price_video);
		ed_audio_txt = (TextView) findViewById(R.id.price_audio);
		btn_release = (Button) findViewById(R.id.btn_release);//发布
		btn_release.setOnClickListener(this);
		int width=getResources().getDisplayMetrics().widthPixels;
		notice_textiv = (TextView) findViewById(R.id.notice_textiv);
		ViewGroup.MarginLayoutParams ipt_non_mobile_param = (ViewGroup.MarginLayoutParams) notice_textiv.getLayoutParams();
		// Left margin is 130/480 of the screen width; a 1080-pixel screen gives 292.5, which the
		// int cast truncates to 292.
		ipt_non_mobile_param.setMargins((int)(float)(width * 130 * 1.0 / 480), 0, 0, 0);

		Switch_video = (ImageView) findViewById(R.id.Switch_video);
		// The tag strings "open" and "close" are the switch state; uploadData, setPriceByFlag, the
		// toggle handlers and setAudioValue/setVideoValue all read the tag rather than the image.
		Switch_video.setTag("open");
		Switch_video.setOnClickListener(this);

		Switch_audio = (ImageView) findViewById(R.id.Switch_audio);
		Switch_audio.setTag("open");
		Switch_audio.setOnClickListener(this);

		measure_video = (TextView) findViewById(R.id.measure_video);
		measure_audio = (TextView) findViewById(R.id.measure_audio);
		video_layout = (LinearLayout) findViewById(R.id.video_layout);
		video_layout.setOnClickListener(this);
		audio_layout = (LinearLayout) findViewById(R.id.audio_layout);
		audio_layout.setOnClickListener(this);
		TextView navagationiv = (TextView) findViewById(R.id.navagationiv);
		navagationiv.setText(AppConfig.forbidTips);
		
		// The violation warning banner is hidden whenever no tip text is configured.
		if(StringUtils.isEmpty(AppConfig.forbidTips)){
			forbid_tips_layout.setVisibility(View.GONE);
		}
		initDialogView();           //初始化dialog
		initReleaseProgressView();  //发布进度条视图
		registerBoradcastReceiver();
	}
	/**
	 * 初始化dialog
	 */
	private void initDialogView(){
		cameraDialog=new ReleaseCameraDialog(context);
		// builder() is called before setListener and show, so each dialog's views exist before the
		// listener is attached.
		cameraDialog.builder();
		cameraDialog.setListener(new CameraDialogListener());
		chooseDialog=new ReleaseChooseDialog(context);
		chooseDialog.builder();
		chooseDialog.setListener(new ChooseDialogListener());

	}
	/**
	 * 发布进度条视图
	 */
	private void initReleaseProgressView(){
		progress_layout = findViewById(R.id.progress_layout);
		loading_process_dialog_progressBar = (ProgressBar) findViewById(R.id.loading_process_dialog_progressBar);
		process_tv = (TextView) findViewById(R.id.progress_tv);
		notice_tv = (TextView) findViewById(R.id.notice_tv);
		cancel_btn = (Button) findViewById(R.id.cancel_btn_release);//取消上传
		cancel_btn.setOnClickListener(this);
		back_btn = (Button) findViewById(R.id.back_btn);            //返回
		back_btn.setOnClickListener(this);

		// Upload progress and the running flag are held in UploadService statics; if a release is
		// still running when this screen is recreated, the progress panel reappears at the last
		// reported value.
		loading_process_dialog_progressBar.setProgress(UploadService.uploadValue);
		if(UploadService.isContinue){
			progress_layout.setVisibility(View.VISIBLE); 
		}
	}
	/**
	 * 初始发布数据
	 */
	private void initData(){
		Intent intent = getIntent();
		if(intent!=null){
			mPulishInfo.fromActivity = intent.getStringExtra("activity");
			// A missing "activity" extra is stored as "" so the payload never carries null for
			// fromActivity.
			if(mPulishInfo.fromActivity == null){
				mPulishInfo.fromActivity = "";
			}
		}

		// Three sources, in priority order: a release still running restores from uploadMap when
		// releaseType is 1 and from modifyMap otherwise; else a chatID extra fetches that post
		// from the server; else a non-empty local draft is restored.
		if(UploadService.isContinue){  //后台发布处理中

			if(UploadService.releaseType==1){
				initReleaseUiByLocal();
			}else{
				initReleaseUiByModify();
			}
		}else{
			chatID = intent.getStringExtra("chatID");
			if(StringUtils.isNotEmpty(chatID)){//chatid不为空
				notice_textiv.setVisibility(View.GONE);
				mPulishInfo.provideChatID=chatID;
				mProgressDialog.show();
				// The edit draft is cleared before fetching, so values from an earlier edit cannot
				// mix with the post being loaded.
				modifyMap.clear();
				queryDetail(chatID);
			}else{
				if(uploadMap.size()>0){
					initReleaseUiByLocal();
				}
			}
		}
	}
	/**
	 * 本地发布数据 
	 */

	private void initReleaseUiByLocal(){
		if(uploadMap.size()>0){
			if(uploadMap.get("")!=null){
				// The stored list object itself becomes resStr, so later edits to resStr also
				// change the draft.
				resStr = (ArrayList<Picture>) uploadMap.get("");
			}
			String introstr = uploadMap.get("introstr")==null?"":(String)uploadMap.get("introstr");
			String audiostr =  uploadMap.get("audiostr")==null?"":(String)uploadMap.get("audiostr");
			String videostr =  uploadMap.get("videostr")==null?"":(String)uploadMap.get("videostr");

			String audio =  uploadMap.get("audio")==null?"":(String)uploadMap.get("audio");
			String video =  uploadMap.get("video")==null?"":(String)uploadMap.get("video");
			// From here on, publishData and uploadMap are the same map, so every later put by the
			// watcher, the switches or the price dialog lands directly in the static draft.
			publishData = uploadMap;
			if(publishData==null){
				publishData = new LinkedHashMap<Object, Object>();
			}

			ed_text_introduce.setText(introstr);
			ed_audio_txt.setText(audiostr);
			ed_video_txt.setText(videostr);
			gridAdapter.setList(resStr);
			res_total = resStr.size();

			if(res_total==0){
				notice_textiv.setVisibility(View.VISIBLE);
			}else{
				notice_textiv.setVisibility(View.GONE);
			}
			// An absent flag reads as "", which initSwitchLayout treats as not allowed and shows
			// as a closed switch.
			initSwitchLayout(audio,Switch_audio,audio_statusTv,ed_audio_txt,measure_audio,audio_layout);
			initSwitchLayout(video,Switch_video,video_statusTv,ed_video_txt,measure_video,video_layout);

			mPulishInfo.introduce = introstr;
			mPulishInfo.audioPrice = audiostr;
			mPulishInfo.videoPrice = videostr;
			mPulishInfo.videoAllow = video;
			mPulishInfo.audioAllow = audio;
		}
	}
	/**
	 * 修改节点发布数据
	 */
	private void initReleaseUiByModify(){
		// Mirrors initReleaseUiByLocal for the edit draft and also restores chatID from "ChatID";
		// unlike the local path, publishData is not pointed at modifyMap here.
		if(modifyMap.size()>0){
			if(modifyMap.get("")!=null){
				resStr = (ArrayList<Picture>) modifyMap.get("");
			}
			chatID = (String) modifyMap.get("ChatID");
			String introstr = modifyMap.get("introstr")==null?"":(String)modifyMap.get("introstr");
			String audiostr =  modifyMap.get("audiostr")==null?"":(String)modifyMap.get("audiostr");
			String videostr =  modifyMap.get("videostr")==null?"":(String)modifyMap.get("videostr");

			String audio =  modifyMap.get("audio")==null?"":(String)modifyMap.get("audio");
			String video =  modifyMap.get("video")==null?"":(String)modifyMap.get("video");


			ed_text_introduce.setText(introstr);
			ed_audio_txt.setText(audiostr);
			ed_video_txt.setText(videostr);
			gridAdapter.setList(resStr);
			res_total = resStr.size();

			if(res_total==0){
				notice_textiv.setVisibility(View.VISIBLE);
			}else{
				notice_textiv.setVisibility(View.GONE);
			}
			initSwitchLayout(audio,Switch_audio,audio_statusTv,ed_audio_txt,measure_audio,audio_layout);
			initSwitchLayout(video,Switch_video,video_statusTv,ed_video_txt,measure_video,video_layout);

			mPulishInfo.introduce = introstr;
			mPulishInfo.audioPrice = audiostr;
			mPulishInfo.videoPrice = videostr;
			mPulishInfo.videoAllow = video;
			mPulishInfo.audioAllow = audio;
		}

	}
	/* 
	 * 处理拍照、录像及选择资源的返回结果
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case TAKE_PICTURE:   //相机拍照
			if (resultCode == Activity.RESULT_OK) {	
				// The camera writes to the EXTRA_OUTPUT file chosen earlier, so the existence of
				// that file is the sign that a photo was actually saved.
				if(cameraImgPath!=null&&new File(cameraImgPath).exists()){
					picture = new Picture();
					picture.setPath(cameraImgPath);
					picture.setIndex(numbers++);
					picture.setType(0);
					picture.setSource(0);
					resStr.add(picture);
					gridAdapter.setList(resStr);
					// Putting the list again keeps key "" pointing at the current resStr even
					// after publishData has been replaced by a restored map.
					publishData.put("", resStr);    //类型0:图片
					res_total = resStr.size();
					if(res_total==0){
						notice_textiv.setVisibility(View.VISIBLE);
					}else{
						notice_textiv.setVisibility(View.GONE);
					}
				}	
			}
			break;

		case VIDEO_PICTURE: //录像返回，生成视频缩略图
			if(data!=null){
				cameraDialog.dismiss();
				if (resultCode == Activity.RESULT_OK) {
					if (null != data.getData()) {		
						Uri uri = data.getData();
						ContentResolver cr = context.getContentResolver();
						// The returned content Uri is resolved to a file path through the
						// MediaStore DATA column, because the thumbnail helper and the upload both
						// need a path.
						Cursor cursor = cr.query(uri, null, null, null, null);                
						if (cursor != null && cursor.moveToNext()) {

							String videoPath = cursor.getString(cursor.getColumnIndex(MediaStore.Video.Media.DATA));
							// A MINI_KIND frame is taken from the video; it is saved to a JPEG by
							// saveBimap, and that file's path becomes the entry's thumbnail.
							Bitmap bitmap = getVideoThumbnail(videoPath, 1600, 2400,MediaStore.Video.Thumbnails.MINI_KIND);
							cursor.close();
							// With no thumbnail the capture is dropped entirely and nothing is
							// added to the grid.
							if (bitmap == null) {
								break;
							}
							picture = new Picture();
							picture.setPath(videoPath);
							String picPath = saveBimap(bitmap);
							picture.setThumbPath(picPath);
							picture.setIndex(numbers++);
							picture.setType(1);
							picture.setSource(0);
							resStr.add(picture);
							gridAdapter.setList(resStr);
							publishData.put("", resStr);
							res_total = resStr.size();
							if(res_total==0){
								notice_textiv.setVisibility(View.VISIBLE);
							}else{
								notice_textiv.setVisibility(View.GONE);
							}

						}
					}
				}
			}
			break;

		case VIDEO_SELECT:  //相册选择 
			if (data != null) {
				// The fallback 3 matches neither res_img nor res_video, so a result without the
				// extra adds nothing, although the list is still republished and the grid
				// refreshed.
				int flag = data.getIntExtra("actvie_type",3);
	
				if (flag == res_img) { //图片资源
					@SuppressWarnings("unchecked")
					List<ImageResItem> imageList = (List<ImageResItem>) data.getSerializableExtra("video_list");				
					for(int i = 0;i<imageList.size();i++){
						ImageResItem item = ((ImageResItem) imageList.get(i));
						Picture picture=new Picture();
						picture.setPath(item.getPath());
						picture.setType(0);
						picture.setSource(0);
						resStr.add(picture);
					}
				} else if (flag == res_video) {//视频资源
					@SuppressWarnings("unchecked")
					List<MediaResource> videoList = (List<MediaResource>) data.getSerializableExtra("video_list");
					for(int i = 0;i<videoList.size();i++){
						MediaResource item =  videoList.get(i);
						Picture picture=new Picture();
						picture.setPath(((MediaResource) item).getPath());
						picture.setThumbPath(((MediaResource) item).getThumbPath());
						picture.setType(1);
						picture.setSource(0);
						resStr.add(picture);
					}
				}
				publishData.put("", resStr);
				gridAdapter.setList(resStr);
				res_total = resStr.size();
				if(res_total==0){
					notice_textiv.setVisibility(View.VISIBLE);
				}else{
					notice_textiv.setVisibility(View.GONE);
				}
			}
			break;
		case VP_REQUEST:  //从大图list中回传回来的数据
			if(data!=null){							
				// The picture viewer returns the full, possibly shortened list under "removeList",
				// and it replaces resStr outright.
				resStr = data.getParcelableArrayListExtra("removeList");
				gridAdapter.setList(resStr);
				publishData.put("", resStr);
				res_total = resStr.size();
				if(res_total==0){
					notice_textiv.setVisibility(View.VISIBLE);
				}else{
					notice_textiv.setVisibility(View.GONE);
				}
			}
			break;

		default:
			break;
		}
	}
	/**
	 * 上传数据
	 */
	private void uploadData(){

		// Checks run in this order and each one stops the release with a toast: at least one
		// resource, a non-blank description, at least one service switched on, and each non-empty
		// price at least 10.
		mPulishInfo.introduce=ed_text_introduce.getText().toString();
		hideKeyboard(ed_text_introduce);                                     //隐藏键盘
		if(resStr==null||resStr.size()==0){
			ToastUtils.show(context, R.string.add_video_or_photos);
			return ;
		}
		if(StringUtils.isEmpty(mPulishInfo.introduce)||mPulishInfo.introduce.trim().length()==0){
			ToastUtils.show(context, R.string.fill_in_knowchat_description);
			return ;
		}

		if(Switch_video.getTag().equals("close")&&Switch_audio.getTag().equals("close")){
			ToastUtils.show(this, R.string.close_service_notice);
			return ;
		}

		if(StringUtils.isNotEmpty(mPulishInfo.audioPrice)){
			// Prices are parsed as decimals; "5" becomes 5.0, which is below 10 and is refused,
			// while "10" passes.
			double audio = Double.valueOf(mPulishInfo.audioPrice);
			if(audio<10){
				ToastUtils.show(context, R.string.call_minimum_charge);
				return ;
			}
		}
		if(StringUtils.isNotEmpty(mPulishInfo.videoPrice)){
			double video = Double.valueOf(mPulishInfo.videoPrice);
			if(video<10){
				ToastUtils.show(context, R.string.call_minimum_charge);
				return ;
			}
		}
		int type = 1;
		// Without a chosen cover, entry 0 supplies it: an image uses its path, while a video that
		// has both path and thumbnail uses the thumbnail. type takes that entry's source (0 local,
		// 1 server). When a cover was set earlier, type stays 1 and coverImageUrl is used as it
		// is.
		if(StringUtils.isEmpty(coverImageUrl)){//封面
			Picture picture = resStr.get(0);
			type = resStr.get(0).getSource();
			coverImageUrl = picture.getPath(); //封面图地址
			if(StringUtils.isNotEmpty(picture.getPath())&&StringUtils.isNotEmpty(picture.getThumbPath())){
				coverImageUrl  = picture.getThumbPath();
			}
		}
		// The task list starts with one cover entry, followed by one entry per resource in grid
		// order, tagged with UploadService.image or UploadService.video and keeping its source, so
		// a post with three resources yields four tasks.
		loadTasksList = new ArrayList<Picture>();  //本地资源文件
		Picture mPicture = new Picture();
		mPicture.setType(UploadService.cover);
		mPicture.setSource(type);
		mPicture.setPath(coverImageUrl);
		loadTasksList.add(mPicture);
		for(Picture p:resStr){ 		
			if(p.getType()==0){                                //类型0:图片
				Picture picture = new Picture();
				picture.setType(UploadService.image);		
				picture.setSource(p.getSource());
				picture.setPath(p.getPath());
				loadTasksList.add(picture);
			}else{                                       //类型1:视频
				Picture picture = new Picture();
				picture.setType(UploadService.video);
				picture.setPath(p.getPath());
				picture.setSource(p.getSource());
				picture.setThumbPath(p.getThumbPath());
				loadTasksList.add(picture);
			}	
		}
		// Both URL lists are emptied so the service starts from empty lists rather than any values
		// left from an earlier attempt.
		mPulishInfo.videoUrls="";
		mPulishInfo.imageUrls="";
		// uploadData itself never starts the service; it ends by sending this violation check.
		queryIncivilizationState();//判断是否存在违规行为

	}
	/**
	 * 查看服务器保存跟新状态
	 */
	final void selectChatStatus(String chatid){
		// Posts a status query for the given chat id; its outcome goes to the two listener objects
		// constructed with this activity.
		ChatStatusSelectQuery mPltCallQuery=new ChatStatusSelectQuery(chatid);
		ApiRequest mSelectMortgageProgressRequest=new ApiRequest(Method.POST, mPltCallQuery.getUrl(), new PickerInfoListener(this), new PickerInfoErrorListener(this));
		mSelectMortgageProgressRequest.setParams(mPltCallQuery.getParams());
		mQueue.add(mSelectMortgageProgressRequest);
	}
	/**
	 * 启动发布
	 */
	final void startPublishing(){

		// The progress panel is shown before the service is started, so it is already visible when
		// the first progress broadcast arrives.
		progress_layout.setVisibility(View.VISIBLE);
		loading_process_dialog_progressBar.setProgress(UploadService.uploadValue); //发布的progress的value
		// The working draft becomes the static draft matching the mode, and an edit also records
		// "ChatID", so initData can rebuild this screen if it is reopened while the upload runs.
		if(chatID==null){
			uploadMap = publishData;
		}else{
			modifyMap = publishData;
			modifyMap.put("ChatID", chatID);
		}
		Intent intent = new Intent(this,UploadService.class);
		intent.putParcelableArrayListExtra("loadTasksList", loadTasksList);
		intent.putExtra("uploadInfo", mPulishInfo);
		// A random UUID with its hyphens removed and upper-cased, giving a 32-character id for
		// this release.
		intent.putExtra("releaseID", UUID.randomUUID().toString().replaceAll("-", "").toUpperCase());

		// A local Dynamic with the picked file paths is attached only for a new post; edits of an
		// existing post send no Dynamic.
		if(StringUtils.isEmpty(chatID)){
			setClipeImage(resStr);//处理图片
			Dynamic dynamic = getDynamic();
			dynamic.pictures = resStr;
			intent.putExtra("Dynamic", (android.os.Parcelable) dynamic);
		}
		startService(intent);
		// The one-second countdown then closes the screen while UploadService carries on with the
		// release.
		countDown.start();
	}
	/**
	 *取消发布 
	 */
	final void noContinue(){                        //无需继续
		// The countdown is cancelled first so the screen stays open; the service statics are then
		// reset and the service stopped, so a reopened screen does not restore the progress panel.
		countDown.cancel();                           //停止退出时间
		UploadService.isContinue=false;               //记录状态
		UploadService.uploadValue = 0;
		stopService(new Intent(context,UploadService.class));
		process_tv.setText(R.string.cancel_release);
		loading_process_dialog_progressBar.setProgress(0);
		progress_layout.setVisibility(View.GONE);     //progresslayout消失
	}
	/**
	 * 提交失败，重新加载页面
	 */
	final void setFAILURE(){
		// Resets the service statics like noContinue, but leaves the service running and the panel
		// visible, and posts a follow-up task on handler after one second.
		countDown.cancel();                           //失败时退出倒计时

		process_tv.setText("");
		UploadService.uploadValue = 0;
		UploadService.isContinue=false;               //记录状态
		handler.postDelayed(new PicMsgComparator(this), 1000);

	}
	/**
	 * 更新上传进度
	 */
	final void updataProgressValue(Intent intent){
		// "yaner" carries the percentage as a whole-number string; "45" shows "45%" and sets the
		// bar and UploadService.uploadValue to 45.
		String yaner = intent.getStringExtra("yaner");
		if(!StringUtils.isEmpty(yaner)){
			process_tv.setText(""+yaner+"%");
			loading_process_dialog_progressBar.setProgress(Integer.parseInt(yaner));
			UploadService.uploadValue = Integer.parseInt(yaner);
			// At "100" the draft for the current mode, the list, the text fields and the grid are
			// all emptied, and a follow-up task is posted on handler after one second.
			if(yaner.equals("100")){                                           //上传完成
				UploadService.uploadValue = 0;
				if(chatID==null){
					uploadMap.clear();
				}else{
					modifyMap.clear();
				}
				resStr.clear();
				ed_text_introduce.setText("");
				ed_audio_txt.setText("");
				ed_video_txt.setText("");
				gridAdapter.setList(resStr);
				if(res_total==0){
					notice_textiv.setVisibility(View.VISIBLE);
				}else{
					notice_textiv.setVisibility(View.GONE);
				}
				handler.postDelayed(new ReportClickListener(this), 1000);
			}
		}
	}
	/* 
	 * 获取视频缩略图 
	 * kind:缩略图类型
	 */
	private Bitmap getVideoThumbnail(String videoPath, int w, int h,int kind) {  
		// Only the path and kind reach ThumbnailUtils, which returns null when no frame can be
		// decoded; the TAKE_VIDEO branch skips the capture in that case.
		Bitmap bitmap = null;  
		bitmap = ThumbnailUtils.createVideoThumbnail(videoPath, kind);
		return bitmap;  
	}  
	/* 获取路径 */
	@SuppressLint("SimpleDateFormat")
	private String getFileName(){
		String filename = "";
		// Files go under knowchat/clip/tmpublish on external storage, and the directory is created
		// on first use. Names follow the pattern yyyy-MM-dd_HH-mm-ss, then fileIndex, then ".jpg".
		String path = Environment.getExternalStorageDirectory()+"/knowchat/clip/tmpublish";
		File file = new File(path);
		if(!file.exists()){
			file.mkdirs();
		}
		fileIndex++;
		SimpleDateFormat dateFormat=  new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
		filename = path + "/" +dateFormat.format( new Date()) + fileIndex + ".jpg";
		return filename;
	}
	/*
	 * 保存截取的图片
	 */
	private String saveBimap(Bitmap bitmap) {
		// Writes the bitmap as a JPEG at quality 100 to a fresh name from getFileName. If the file
		// cannot be opened the name is still returned. The bitmap is recycled afterwards, so the
		// caller must not draw it again.
		String filename = null;
		FileOutputStream fileOutputStream = null;
		try {
			filename = getFileName();// 图片地址
			fileOutputStream = new FileOutputStream(filename);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);

		} catch (FileNotFoundException e) {
			e.printStackTrace();
		} finally {
			if (fileOutputStream != null) {
				try {
					fileOutputStream.flush();
					fileOutputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		bitmap.recycle();
		return filename;
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.forbid_tips_close_iv:
			forbid_tips_layout.setVisibility(View.GONE);//违规警告消失
			break;
		case R.id.imagebtn_return://如果数据不为空，继续编辑还是放弃
			// The save-or-discard prompt only applies to a new post with no release running;
			// editing an existing post, or leaving while an upload runs, just closes the screen.
			if(chatID==null&&!UploadService.isContinue){
				String introstr = ed_text_introduce.getText().toString();
				if(resStr.size()>0||StringUtils.isNotEmpty(introstr)){             	  			 //图片资源或者内容非空
					saveReleaseDataDialog();                                         //保存发布信息Dialog
				}else{  
					if(uploadMap!=null)uploadMap.clear();
					AddPublish.this.finish();
				}
			}else{
				AddPublish.this.finish();
			}

			break;

		case R.id.btn_release://发布
			uploadData();
			break;
		case R.id.Switch_video:     //视频开关按钮
			// At least one service has to stay on: video cannot be switched off while audio is
			// already off, and the audio case below mirrors this.
			if(Switch_audio.getTag().equals("close")&&Switch_video.getTag().equals("open")){
				ToastUtils.show(this, R.string.close_service_notice);
				return ;
			}
			// switchLayout flips the tag first, so setVideoValue sees the new state; switching on
			// runs a credit check with isQuit true.
			switchLayout(Switch_video,video_statusTv,ed_video_txt,measure_video,video_layout);
			setVideoValue(Switch_video);

			break;

		case R.id.video_layout:       //视频价位设置
			// 30 is the VIDEO flag; isDismiss stops a second check while a dialog or check is
			// still pending.
			if(isDismiss){
				isDismiss = false;
				checkUserCreditGrade(30,false);
			}

			break;

		case R.id.Switch_audio:      //语音开关按钮
			if(Switch_video.getTag().equals("close")&&Switch_audio.getTag().equals("open")){
				ToastUtils.show(this, R.string.close_service_notice);
				return ;
			}
			switchLayout(Switch_audio,audio_statusTv,ed_audio_txt,measure_audio,audio_layout);
			setAudioValue(Switch_audio);

			break;

		case R.id.audio_layout:     //语音价位设置
			if(isDismiss){
				isDismiss = false;
				checkUserCreditGrade(31,false);
			}

			break;
		case R.id.cancel_btn_release://取消发布
			noContinue();
			break;
		case R.id.back_btn:         //返回：退出此界面
			AddPublish.this.finish();
			break;

		}
	}
	/**
	 * 设置价位对话框
	 */
	final void showSetPriceDialog(int priceFlag,boolean flag,String value){
		// MaxLiaoValue holds the highest price allowed for this dialog. The wheel shows
		// PriceOptions.PRICES three at a time and wraps around, starting at the current price
		// capped to that maximum. priceString starts at the item the wheel opens on.
		MaxLiaoValue = value;
		View priceView = LayoutInflater.from(this).inflate(R.layout.wheel_price_layout, null);
		WheelView wheelView = (WheelView) priceView.findViewById(R.id.wheelcity_country);
		ViewGroup.LayoutParams params = wheelView.getLayoutParams();
		params.width = wheelWidth;
		wheelView.setLayoutParams(params);
		wheelView.setVisibleItems(3);
		wheelView.setViewAdapter(new ArrayWheelAdapter(this,PriceOptions.PRICES));
		wheelView.setCyclic(true);  //可滚动
		wheelView.addChangingListener(new ImageUploadErrorListener(this,wheelView));
		wheelView.addScrollingListener(new HangUpConfirmListener(this,value,wheelView));
		wheelView.setCurrentItem(getPriceIndexByType(priceFlag,MaxLiaoValue));
		priceString = PriceOptions.PRICES[wheelView.getCurrentItem()];
		try {
			AlertDialogBuilder builder = new AlertDialogBuilder(this)
			.builder()
			.setView(priceView)
			.setNegativeButton(getString(R.string.cancel), new HangUpCancelListener(this,flag,priceFlag));
			builder.setPositiveButton(getString(R.string.confirm), new GiftAnimationListener(this,priceFlag));
			builder.setDismissListener(this); //dismiss监听
			builder.show(); //显示
			// Cleared again here so that taps on the price rows are ignored until
			// AlertDialogBuilder reports the dialog dismissed.
			isDismiss = false;
		} catch (Exception e) {
		}
	}
	// Price at the wheel's current item, set when the dialog opens.
	String priceString = "";
	/**
	 * 设置价格
	 * @param priceFlag
	 * @param priceString
	 */
	final void setPriceByFlag(int priceFlag,String priceString){	//获取是否为音视频，视频获取到当前所定义的视频价格，音频亦然

		// A price is applied only when the matching switch is open; the view, the payload and the
		// draft are updated together, and the row is made clickable again.
		if (priceFlag == VIDEO && Switch_video.getTag().equals("open")) {
			this.ed_video_txt.setText(priceString);
			this.measure_video.setVisibility(View.VISIBLE);
			mPulishInfo.videoPrice=priceString;
			publishData.put("videostr", priceString);
			this.video_layout.setClickable(true);
		} else if (priceFlag == AUID
				&& this.Switch_audio.getTag().equals("open")) {
			this.ed_audio_txt.setText(priceString);
			this.measure_audio.setVisibility(View.VISIBLE);
			mPulishInfo.audioPrice= priceString;
			publishData.put("audiostr", priceString);
			this.audio_layout.setClickable(true);
		}	
	}
	/**
	 * 获取当前价位在价位列表中的位置
	 * @return
	 */
	private  int getPriceIndexByType(int priceFlag,String maxPrice){
		// Returns the wheel index of the current price, capped at maxPrice. With video text "80"
		// and max "50" it returns the index of "50"; with "30" it returns the index of "30". Empty
		// values count as "0", and all three strings must parse as integers.
		String video = this.ed_video_txt.getText().toString();
		String audio = this.ed_audio_txt.getText().toString();
		int index = 0;
		if(StringUtils.isEmpty(maxPrice))	maxPrice ="0";
		if(StringUtils.isEmpty(video))	video ="0";
		if(StringUtils.isEmpty(audio))	audio ="0";
		switch (priceFlag) {
		case VIDEO:
			if(Integer.valueOf(video)>Integer.valueOf(maxPrice)){
				index = PriceOptions.getPriceIndex(PriceOptions.PRICES, maxPrice);
			}else{
				index = PriceOptions.getPriceIndex(PriceOptions.PRICES, video);
			}
			break;
		case AUID:
			if(Integer.valueOf(audio)>Integer.valueOf(maxPrice)){
				index = PriceOptions.getPriceIndex(PriceOptions.PRICES, maxPrice);
			}else{
				index = PriceOptions.getPriceIndex(PriceOptions.PRICES, audio);
			}
			break;
		}
		return index;
	}


	/**
	 * 隐藏键盘
	 * @param edittext
	 */
	public static void hideKeyboard(EditText edittext){
		InputMethodManager imm = (InputMethodManager) edittext.getContext()  
				.getSystemService(Context.INPUT_METHOD_SERVICE);  
		// Focus is cleared first, and the window is then asked to hide the soft keyboard only if
		// the input method is active.
		edittext.clearFocus();                                           //软键盘消失 
		if (imm.isActive()) {  
			imm.hideSoftInputFromWindow(edittext.getApplicationWindowToken(), 0);  
		}  
	}
	/**
	 * 保存发布信息Dialog
	 */
	private void saveReleaseDataDialog(){
		// Offers save or discard for the unfinished post; each choice is handled by a listener
		// object constructed with this activity.
		new ActionDialogBuilder(this)
		.builder()
		.setTitle(getString(R.string.save_notice))                    		 //提示内容
		.setCancelable(true)
		.setCanceledOnTouchOutside(true)
		.addSheetItem(getString(R.string.save),ActionDialogBuilder.ButtonColor.Blue, 
				new ChangeModifySuccessListener(this))
				.addSheetItem(getString(R.string.not_save),ActionDialogBuilder.ButtonColor.Red,
						new ChangeModifyErrorListener(this))
						.show();

	}
	/**
	 * 将详情数据写入本地列表
	 *
	 */
	class WriteLocalTask implements Runnable{
		/**
		 * Wraps writeToLocal as a Runnable. writeToLocal changes only resStr and publishData and
		 * leaves the grid refresh to the MODIFY_ADAPTER message processed by handler.
		 */
		private  ProvideChatDetail result;
		public WriteLocalTask(ProvideChatDetail result) {
			this.result = result;
		}
		@Override
		public void run() {
			writeToLocal(result);
		}
	}
	/**
	 * 注册接受器(接收发布文件状态)
	 */
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		// Upload progress arrives as broadcasts with the action "test"; the receiver is
		// unregistered in onDestroy.
		myIntentFilter.addAction("test");
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}

	class ReleaseCountDown extends CountDownTimer{

		public ReleaseCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Whole seconds remaining, truncated: 999 ms shows 0.
			notice_tv.setText(millisUntilFinished/1000+"秒后自动返回");
		}

		@Override
		public void onFinish() {
			finish();
		}
	}

	/**
	 * 介绍文字监听
	 */
	class IntroduceTextWatcher implements TextWatcher{
		EditText editText;

		public IntroduceTextWatcher(EditText editText) {
			this.editText = editText;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			// The counter shows length/140; "hello" gives "5/140". An empty field removes
			// "introstr" so the draft does not keep a blank description.
			String text = editText.getText().toString();
			switch (editText.getId()) {
			case R.id.ed_text_introduce:
				numberiv.setText(text.length()+"/140");
				if(!StringUtils.isEmpty(text)){
					publishData.put("introstr", text);
					break;
				}
				publishData.remove("introstr");
				break;
			default:
				break;
			}
		}
	}

	@Override
	protected void onDestroy() {
		try {	
			// unregisterReceiver throws when the receiver was never registered, for example when
			// onCreate returned at the login check before initView ran; countDown is also null in
			// that case. The try block absorbs both.
			unregisterReceiver(mBroadcastReceiver);
			countDown.cancel();
		} catch (Exception e) {
		}
		super.onDestroy();
	}
	/**
	 * 是否有未完成的数据
	 */
	@Override
	public void onBackPressed() {
		// Same rule as the return button: only a new post with no release running and some content
		// triggers the save prompt; otherwise any empty draft is cleared or the screen simply
		// closes.
		if(chatID==null&&!UploadService.isContinue){
			String introstr = ed_text_introduce.getText().toString();
			if(resStr.size()>0||StringUtils.isNotEmpty(introstr)){             	   //	图片资源或者内容非空
				saveReleaseDataDialog();                                         //保存发布信息Dialog
			}else{   
				if(uploadMap!=null)uploadMap.clear();
				AddPublish.this.finish();
			}
		}else{
			AddPublish.this.finish();
		}
	}

	/* 
	 * 点击网格中的资源
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,long id) {  		//点击图片查看 大图 item
		item_position = position;
		// While fewer than 8 resources are held, the last grid cell is taken as the add tile;
		// every other cell maps to resStr at the same position.
		if ((gridAdapter.getCount() - 1) == position && resStr.size()<8) { //添加图片
			cameraDialog.show();
		} else { 													//查看大图

			if(resStr.get(item_position).getType()==1){
				// The choose dialog is shown in mode 1 for a video and mode 0 for an image.
				chooseDialog.show(1);
			}else{
				chooseDialog.show(0);
			}
		}
	}
	/**
	 * 查看、删除、设置封面按钮的实现
	 */
	private class ChooseDialogListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.btn_view:
				chooseDialog.dismiss();
				// A video opens the player with its path; an image opens the pager with the whole
				// list and the position under key "", and the pager's edited list returns through
				// VP_REQUEST.
				if(resStr.size()!=0){
					Intent i;
					Bundle b;
					if(resStr.get(item_position).getType()==1){  //类型1为视频

						i = new Intent();
						i.setClass(context,MediaPlayerActivity.class);
						b = new Bundle();
						b.putString("path", resStr.get(item_position).getPath());
						i.putExtras(b);
						startActivity(i);
					}else{
						i = new Intent(context,ViewPagePictureActivity.class);
						b = new Bundle();
						b.putInt("", item_position);
						b.putParcelableArrayList("pics",resStr);
						i.putExtras(b);
						startActivityForResult(i, VP_REQUEST);
					}

				}
				break;
			case R.id.btn_delect:
				chooseDialog.dismiss();
				resStr.remove(item_position);
				gridAdapter.setList(resStr);
				publishData.put("", resStr);
				res_total = resStr.size();
				if(res_total==0){
					notice_textiv.setVisibility(View.VISIBLE);
				}else{
					notice_textiv.setVisibility(View.GONE);
				}
				break;
			case R.id.btn_set:
				// Swaps the tapped entry with entry 0. With [A,B,C] and C tapped: removing A gives
				// [B,C], inserting A at 2 gives [B,C,A], removing C gives [B,A], and inserting C
				// at 0 gives [C,B,A]. Tapping position 0 leaves the list unchanged.
				chooseDialog.dismiss();
				if(resStr.get(item_position).getType()==1){
					coverImageUrl = resStr.get(item_position).getThumbPath();   //封面
				}else{
					coverImageUrl = resStr.get(item_position).getPath();   //封面
				}
				Picture picture_change = resStr.get(item_position);
				Picture picture_first = resStr.get(0);   //将第一张图片移到设置封面位置
				resStr.remove(picture_first);
				resStr.add(item_position, picture_first);    //按照坐标移动位置
				resStr.remove(picture_change);
				resStr.add(0, picture_change);               //封面交换置第一位置
				gridAdapter.setList(resStr);
				Toast.makeText(context, "封面设置成功!",Toast.LENGTH_SHORT).show();
				break;
			case R.id.txt_cancel:
				chooseDialog.dismiss();
				break;

			default:
				break;
			}
		}
	}
	
	/**
	 * 相机和录像button实现
	 */
	private class CameraDialogListener implements View.OnClickListener{
		@Override
		public void onClick(View v) {
			Intent intent;
			switch (v.getId()) {
			case R.id.text_pictures:
				// Taking a photo needs mounted external storage and a camera; the output file name
				// is generated before launch so the result branch can check that file.
				if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){ //有SD卡
					if (packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)){//如果有摄像头的话	
						intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
						cameraImgPath = getFileName();
						intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(cameraImgPath)));
						startActivityForResult(intent, TAKE_PICTURE);
					}else{
						ToastUtils.show(context, "您当前的手机不支持此功能!");
					}
				}else{
					ToastUtils.show(context, "请检查手机是否有SD卡!");
				}
				cameraDialog.dismiss();
				break;

			case R.id.text_video:

				Intent intent_video = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
				// Quality 0.5 is passed as a double extra, and the size cap is 819,200,000 bytes
				// (about 781 MiB).
				intent_video.putExtra(MediaStore.EXTRA_VIDEO_QUALITY,0.5);// 设置视频清晰度
				intent_video.putExtra(MediaStore.EXTRA_SIZE_LIMIT,819200000);//字节
				startActivityForResult(intent_video, VIDEO_PICTURE);
				cameraDialog.dismiss();
				break;
			case R.id.text_album:     //相册图片
				// Album images and album videos share VIDEO_SELECT; the "actvie_type" sent here
				// comes back and chooses the element type.
				intent = new Intent(AddPublish.this, PhotoAllShowActivity.class);
				intent.putExtra("actvie_type", res_img);
				startActivityForResult(intent, VIDEO_SELECT);
				cameraDialog.dismiss();
				break;	
			case R.id.text_media:     //相册视频
				intent = new Intent(AddPublish.this, PhotoAllShowActivity.class);
				intent.putExtra("actvie_type", res_video);
				startActivityForResult(intent, VIDEO_SELECT);
				cameraDialog.dismiss();
				break;	
			case R.id.txt_share__cancel:
				cameraDialog.dismiss();
				break;
			}

		}
	}

	// Fetches an existing post by id; the outcome goes to the two listener objects constructed
	// with this activity.
	private void queryDetail(String chatID){
		ChatDetailQuery mUploadPreviousRequest = new ChatDetailQuery(chatID);
		ApiRequest mApiRequest = new ApiRequest(Method.POST,mUploadPreviousRequest.getUrl(), new CommentNegativeListener(this),new ImageUploadSuccessListener(this));
		mApiRequest.setParams(mUploadPreviousRequest.getParams());
		mQueue.add(mApiRequest);
	}

	private void writeToLocal(ProvideChatDetail result){
		// Rebuilds resStr from the eight server slots in slot order, skipping empty ones, so slots
		// 1, 3 and 6 filled give a three-entry list. The grid is refreshed through the
		// MODIFY_ADAPTER message.
		resStr.clear();

		Picture mPicture1 = saveResToLocal(result.image1,result.video1,"image1","video1");
		Picture mPicture2 = saveResToLocal(result.image2,result.video2,"image2","video2");
		Picture mPicture3 = saveResToLocal(result.image3,result.video3,"image3","video3");
		Picture mPicture4 = saveResToLocal(result.image4,result.video4,"image4","video4");
		Picture mPicture5 = saveResToLocal(result.image5,result.video5,"image5","video5");
		Picture mPicture6 = saveResToLocal(result.image6,result.video6,"image6","video6");
		Picture mPicture7 = saveResToLocal(result.image7,result.video7,"image7","video7");
		Picture mPicture8 = saveResToLocal(result.image8,result.video8,"image8","video8");
		if(mPicture1!=null) resStr.add(mPicture1);
		if(mPicture2!=null) resStr.add(mPicture2);
		if(mPicture3!=null) resStr.add(mPicture3);
		if(mPicture4!=null) resStr.add(mPicture4);
		if(mPicture5!=null) resStr.add(mPicture5);
		if(mPicture6!=null) resStr.add(mPicture6);
		if(mPicture7!=null) resStr.add(mPicture7);
		if(mPicture8!=null) resStr.add(mPicture8);
		publishData.put("", resStr);
		handler.sendEmptyMessage(MODIFY_ADAPTER);
	}
	/* 
	 * 将服务器返回的资源地址转换为Picture
	 */
	private Picture saveResToLocal(String imagepath,String vidopath ,String image,String video){
		// A slot counts only when it has an image URL. With a video URL as well, it becomes a
		// video whose thumbnail is the image; otherwise it becomes an image. Source 1 marks a
		// resource already held on the server, while local picks use 0.
		Picture mPicture = null;
		if(imagepath!=null&&!imagepath.equals("")){
			mPicture = new Picture();
			if(vidopath!=null&&!vidopath.equals("")){//视频
				mPicture.setPath(vidopath);
				mPicture.setThumbPath(imagepath);
				mPicture.setType(1);
				mPicture.setSource(1);
			}else{
				mPicture.setPath(imagepath);
				mPicture.setType(0);
				mPicture.setSource(1);
			}
		}
		return mPicture;
	}
	/**
	 *  重新赋值页面
	 * @param result
	 */
	final void initReleaseUiByNetData(ProvideChatDetail result) {
		// Restores the text, prices and switch states of a fetched post into both the draft and
		// the views; the resources are filled separately by writeToLocal.
		publishData.put("introstr",result.introduce);
		publishData.put("audiostr",result.audioPrice);
		publishData.put("videostr",result.videoPrice);
		publishData.put("video",result.videoAllow);
		publishData.put("audio",result.audioAllow);

		ed_text_introduce.setText(result.introduce);
		ed_audio_txt.setText(result.audioPrice);
		ed_video_txt.setText(result.videoPrice);
		initSwitchLayout(result.audioAllow,Switch_audio,audio_statusTv,ed_audio_txt,measure_audio,audio_layout);
		initSwitchLayout(result.videoAllow,Switch_video,video_statusTv,ed_video_txt,measure_video,video_layout);
	}
	// Highest price allowed for the open price dialog, handed in by showSetPriceDialog's caller.
	String MaxLiaoValue ="";
	
	// Flags that pick video or audio in the credit checks, the price dialog and setPriceByFlag;
	// the row clicks in onClick pass the literals 30 and 31.
	final int VIDEO = 30;
	final int AUID = 31;
	/**
	 * 初始化开关及价位界面
	 * @param paramString
	 * @param iv_switch_paramImageView
	 * @param tv_mobile_param
	 * @param tv_price_param
	 * @param tv_measure_param
	 */
	private void initSwitchLayout( String paramString, ImageView iv_switch_paramImageView, TextView tv_mobile_param, TextView tv_price_param,TextView tv_measure_param ,LinearLayout linearLayouts)
	{
		// Only the exact string "Allow" opens the switch; anything else, including "", shows it
		// closed with its price hidden and its row not clickable.
		if (paramString.equals("Allow")){//允许
			iv_switch_paramImageView.setTag("open");
			iv_switch_paramImageView.setImageResource(R.drawable.ic_button_open);//切换按扭（打开方式图片）
			tv_mobile_param.setVisibility(View.GONE);//状态文字
			tv_price_param.setVisibility(View.VISIBLE);//价位
			tv_measure_param.setVisibility(View.VISIBLE);//计量单位
			linearLayouts.setClickable(true);
		}else {//不允许
			iv_switch_paramImageView.setTag("close");
			iv_switch_paramImageView.setImageResource(R.drawable.ic_button_cloes);
			tv_mobile_param.setVisibility(View.VISIBLE);
			tv_price_param.setVisibility(View.GONE);
			tv_measure_param.setVisibility(View.GONE);
			linearLayouts.setClickable(false);
		}
	}

	/**
	 * 设置音频开关的value
	 * @param switchView
	 */
	private void setAudioValue(ImageView switchView){
		// Switching on starts a credit check with isQuit true and records "Allow". If a check or
		// dialog is already pending, the switch shows open but mPulishInfo and publishData keep
		// their previous value.
		if (switchView.getTag().equals("open")){
			if(isDismiss){
				checkUserCreditGrade(AUID,true);	   //诚信等级
				mPulishInfo.audioAllow="Allow";
				publishData.put("audio", "Allow");
				this.isDismiss = false;
			}
		}	
		else{
			mPulishInfo.audioAllow="Forbid";
			publishData.put("audio", "Forbid");
		}
	}
	/**
	 *设置视频开关的value
	 * @param switchView
	 */
	private void setVideoValue(ImageView switchView){
		if (switchView.getTag().equals("open")){
			if(this.isDismiss){
				checkUserCreditGrade(VIDEO,true);
				mPulishInfo.videoAllow="Allow";
				publishData.put("video", "Allow");
				this.isDismiss = false;
			}
		}
		else{
			mPulishInfo.videoAllow="Forbid";
			publishData.put("video", "Forbid");
		}
	}
	/**
	 * 切换开关按钮
	 * @param switchView
	 * @param statusTv
	 * @param priceTv
	 * @param measureTv
	 * @param layout
	 */
	final void switchLayout(ImageView switchView,TextView statusTv,TextView priceTv,TextView measureTv,LinearLayout layout){
		// Toggles between the two visual states and their tags; the row is clickable only while
		// open, so its price can only be edited then.
		if (switchView.getTag().equals("open"))
		{
			switchView.setTag("close");
			switchView.setImageResource(R.drawable.ic_button_cloes);
			statusTv.setVisibility(View.VISIBLE);
			priceTv.setVisibility(View.GONE);
			measureTv.setVisibility(View.GONE);
			layout.setClickable(false);
		}else{
			switchView.setTag("open");
			switchView.setImageResource(R.drawable.ic_button_open);
			statusTv.setVisibility(View.GONE);
			priceTv.setVisibility(View.VISIBLE);
			measureTv.setVisibility(View.VISIBLE);
			layout.setClickable(true);
		}
	}
	/**
	 * 选择范围价位
	 */
	final void checkCreditGrade(int catalog,boolean flag,CreditGradeListener listener){
		// Sends a credit-grade check for "ProvideChatCall" as a request body; the catalog, flag
		// and listener travel with the success listener object.
		CreditGradeCheckParams mGiveGiftParams = new CreditGradeCheckParams(MyApplication.loginMember.memberID,"ProvideChatCall");

		ApiRequest applyForInviteRequest = new ApiRequest(Method.POST,mGiveGiftParams.getUrl(), 
				new BuildCallSuccessListener(this,catalog,flag,listener), new BuildCallErrorListener(this));
		applyForInviteRequest.setBody(mGiveGiftParams.getBody());
		mQueue.add(applyForInviteRequest);
	}
	/**
	 *   诚信等级校验	
	 */
	private void checkUserCreditGrade(int priceFlag,boolean isQuit){
		// Queries the member's credit grade for "ProvideChatCall"; priceFlag and isQuit are
		// carried by the success listener object constructed here.
		CreditGradeQueryParams mParams = new CreditGradeQueryParams(MyApplication.loginMember.memberID,"ProvideChatCall");
		ApiRequest mApiRequest = new ApiRequest(Method.POST,mParams.getUrl(), 
				new ConsumeResetSuccessListener(this,priceFlag,isQuit), new CallTollSuccessListener(this));
		mApiRequest.setBody(mParams.getBody());
		mQueue.add(mApiRequest);
	}
	/**
	 * 处理图片
	 * @param array
	 */
	private void setClipeImage(ArrayList<Picture> array){
		// Copies entries 0 to 8 into the nine path and thumbnail slots by position; any entry past
		// index 8 is ignored.
		for(int i = 0;i<array.size();i++){
			switch (i) {
			case 0:
				mDynamincIncrease.path1=array.get(0).getPath();
				mDynamincIncrease.thumb1=array.get(0).getThumbPath();
				break;
			case 1:
				mDynamincIncrease.path2=array.get(1).getPath();
				mDynamincIncrease.thumb2=array.get(1).getThumbPath();
				break;
			case 2:
				mDynamincIncrease.path3=array.get(2).getPath();
				mDynamincIncrease.thumb3=array.get(2).getThumbPath();
				break;
			case 3:
				mDynamincIncrease.path4=array.get(3).getPath();
				mDynamincIncrease.thumb4=array.get(3).getThumbPath();
				break;
			case 4:
				mDynamincIncrease.path5=array.get(4).getPath();
				mDynamincIncrease.thumb5=array.get(4).getThumbPath();
				break;
			case 5:
				mDynamincIncrease.path6=array.get(5).getPath();
				mDynamincIncrease.thumb6=array.get(5).getThumbPath();
				break;
			case 6:
				mDynamincIncrease.path7=array.get(6).getPath();
				mDynamincIncrease.thumb7=array.get(6).getThumbPath();
				break;
			case 7:
				mDynamincIncrease.path8=array.get(7).getPath();
				mDynamincIncrease.thumb8=array.get(7).getThumbPath();
				break;
			case 8:
				mDynamincIncrease.path9=array.get(8).getPath();
				mDynamincIncrease.thumb9=array.get(8).getThumbPath();
				break;
			}
		}
	}
	/**
	 * 获取节点数据
	 * @return
	 */
	private Dynamic getDynamic(){
		// Builds the local feed entry for a new post: member details from the login, the current
		// time, zero counters, a blank chatID, and the slot paths copied from mDynamincIncrease.
		Dynamic mDynamic2 = new Dynamic();
		mDynamic2.memberID = MyApplication.loginMember.memberID;
		mDynamic2.chatID = "";
		mDynamic2.nickName = MyApplication.loginMember.nickName;
		mDynamic2.iconImage = MyApplication.loginMember.iconImage;
		mDynamic2.age = age+"";
		mDynamic2.gender = MyApplication.loginMember.gender;
		mDynamic2.praiseCount = 0;
		mDynamic2.city = MyApplication.loginMember.city;
		mDynamic2.remark =  "" ;
		mDynamic2.releaseTime =  System.currentTimeMillis();
		mDynamic2.notice =	getString(R.string.release_notice);
		mDynamic2.videoPrice = ed_video_txt.getText().toString();
		mDynamic2.imagePath1 = mDynamincIncrease.path1;
		mDynamic2.thumbPath1 = mDynamincIncrease.thumb1;
		mDynamic2.imagePath2 = mDynamincIncrease.path2;
		mDynamic2.thumbPath2 = mDynamincIncrease.thumb2;
		mDynamic2.imagePath3 = mDynamincIncrease.path3;
		mDynamic2.thumbPath3 = mDynamincIncrease.thumb3;
		mDynamic2.imagePath4 = mDynamincIncrease.path4;
		mDynamic2.thumbPath4 = mDynamincIncrease.thumb4;
		mDynamic2.imagePath5 = mDynamincIncrease.path5;
		mDynamic2.thumbPath5 = mDynamincIncrease.thumb5;
		mDynamic2.imagePath6 = mDynamincIncrease.path6;
		mDynamic2.thumbPath6 = mDynamincIncrease.thumb6;
		mDynamic2.imagePath7 = mDynamincIncrease.path7;
		mDynamic2.thumbPath7 = mDynamincIncrease.thumb7;
		mDynamic2.imagePath8 =  mDynamincIncrease.path8;
		mDynamic2.thumbPath8 = mDynamincIncrease.thumb8;
		mDynamic2.imagePath9 =  mDynamincIncrease.path9;
		mDynamic2.thumbPath9 = mDynamincIncrease.thumb9;
		mDynamic2.callCount = "0";
		mDynamic2.exchangeTime =  "0";
		mDynamic2.viewCount ="0";
		mDynamic2.recommendTime=  "0";
		return mDynamic2;
	}
	/**
	 * 获取定位
	 */
	private void initBDLocation(){
		// Starts high-accuracy positioning with a 1000 ms scan interval and address lookup, then
		// runs locaRunnable one second later.
		mLocationClient =new LocationClient(context);
		mLocationClient.registerLocationListener(new CallTollErrorListener(this));

		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
		option.setCoorType("");
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
		mHandler.postDelayed(locaRunnable, 1000);
	}
	Runnable locaRunnable  = new MemberIdleErrorListener(this);
	/**
	 * 存储城市，保存上次登陆的城市
	 */
	public void updataCity(String cityName){
		// Requires a logged-in member, maps the city name to an id through the local Region table,
		// and sends the update only when an id is found.
		if(MyApplication.loginMember == null||StringUtils.isBlank(MyApplication.loginMember.memberID)){
			DialogUtil.showLoginDialog(this);
			return;
		}
		String cityid = getCityID(cityName);
		if(!StringUtils.isEmpty(cityid)){
			CityUpdateRequest request = new CityUpdateRequest(MyApplication.loginMember.memberID, cityid);
			ApiRequest mApiRequest = new ApiRequest(Method.POST,request.getUrl(), 
					new CallResetSuccessListener(this), new CallResetErrorListener(this));
			mApiRequest.setParams(request.getParams());	
			mQueue.add(mApiRequest);
		}
	}
	/**
	 * 获取城市的cityid
	 * @param cityname
	 * @return
	 */
	private String getCityID(String cityname){		
		MessageDao mMessageDao = MessageDao.getInstance(this);
		// When the Region table is empty it is imported first, so the lookup below can succeed on
		// first use.
		Cursor cursor = mMessageDao.query("Region", null, null, null, null, null, null);
		if(cursor!=null&&cursor.getCount()==0){
			MessageBodyParser.importRegions(this);
			cursor.close();
		}
		// Matches CityName exactly and returns "" when there is no row.
		cursor = mMessageDao.rawQuery("select * from Region where  CityName = ?", new String[] { cityname });
		String cityid = "";
		if(cursor!=null&&cursor.moveToNext()){
			cityid = cursor.getString(cursor.getColumnIndex("CityID"));
		}
		cursor.close();
		mMessageDao.close();
		return cityid;
	}
	/**
	 * 删除照片视频
	 */
	@Override
	public void delete(int position, Picture file) {
		// Removes by object rather than by position, then republishes the list and recounts
		// res_total.
		resStr.remove(file);
		gridAdapter.setList(resStr);
		publishData.put("", resStr);
		res_total = resStr.size();
	}

	/**
	 * 实现  dismiss
	 */
	@Override
	public void dismiss() {
		// Called when a dialog built with setDismissListener(this) closes; it re-enables the price
		// rows and the switch credit checks.
		isDismiss = true;
	}
	/**
	 * 本地违规检测
	 */
	private void queryIncivilizationState(){
		if(MyApplication.loginMember == null||StringUtils.isBlank(MyApplication.loginMember.memberID)){
			DialogUtil.showLoginDialog(this);
			return;
		}
		String tString  = "Modify";
		// A blank chatID means a new post and sends "Increase"; otherwise "Modify" is sent.
		if(StringUtils.isBlank(chatID)){
			tString = "Increase";
		}
		IncivilizationQuery mQuery = new IncivilizationQuery(MyApplication.loginMember.memberID,tString);
		ApiRequest mRequest = new ApiRequest(Method.POST, mQuery.getUrl(), 
				new CallTimerTask(this), new CallModifySuccessListener(this));
		mRequest.setParams(mQuery.getParams());
		mQueue.add(mRequest);
	}
	final void showIncivilizationDialog(String content,boolean isClick){
		// The whole link string is one clickable span; the link is added to the dialog only when
		// isClick is true.
		SpannableString spanString = new SpannableString(getString(R.string.see_incivilization_article));
		spanString.setSpan(new CallModifyErrorListener(this), 0, spanString.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
		AlertDialogBuilder builder = new AlertDialogBuilder(this).builder().
				setTitle(getString(R.string.hint)).
				setMessage(content).
				setNegativeButton(getString(R.string.cancel),new BalanceDialogListener(this)).
				setNegativeButtonColor(R.color.red_selector).
				setConfirmText(getString(R.string.got_it)).setLineVisibility(View.GONE);
		if(isClick){
			builder.setLinkText(spanString,new MemberIdleSuccessListener(this,builder));
		}
		builder.show();
	}
}
