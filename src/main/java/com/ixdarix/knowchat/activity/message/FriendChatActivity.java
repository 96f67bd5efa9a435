/*
 * Runs a one-to-one chat screen: it pages stored messages from MessageDao into a pull-to-refresh
 * list, sends text, images, videos, voice recordings and gifts, and switches the input bar among
 * keyboard, voice, emoji and "more" panels. Most sends build an XML body whose type string depends
 * on isFriend ("#FRN#" or "#STG#"), append the row to messageList, store it with insertNewMsgSend
 * and pass it to SendMessageTask, which reports back through mSendMessageListener. Each change to
 * the shared messageList is followed by an adapter refresh and usually a scroll to the end. The
 * static addresser and friendChatActivity fields expose the current peer and live instance until
 * onDestroy.
 */
package com.ixdarix.knowchat.activity.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.handmark.pulltorefresh.library.ChatPullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.melrarel.ui.friend.audio.AudioDialActivity;
import com.melrarel.ui.friend.video.VideoDialActivity;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.adapter.MessageAdapter;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.friendcircle.GiftPagerDialog;
import com.ixdarix.knowchat.activity.mine.MyWalletActivity;
import com.ixdarix.knowchat.group.invite.InviteRewardActivity;
import com.ixdarix.knowchat.activity.release.NoMorePayDialog;
import com.ixdarix.knowchat.activity.release.NoticeDialog;
import com.ixdarix.knowchat.activity.release.NoticeDismissListener;
import com.ixdarix.knowchat.audio.AudioLoader;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.db.dao.MessageDao;
import com.ixdarix.knowchat.entity.AttentionExistQuery;
import com.ixdarix.knowchat.entity.AttentionRelation;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.ChargeOptionQuery;
import com.ixdarix.knowchat.entity.ChatCommentPack;
import com.ixdarix.knowchat.entity.CommentSender;
import com.ixdarix.knowchat.entity.GiftSendPack;
import com.ixdarix.knowchat.entity.ImageUploadPack;
import com.ixdarix.knowchat.entity.KnowCallInfo;
import com.ixdarix.knowchat.entity.KnowMessage;
import com.ixdarix.knowchat.entity.KnowMessageHome;
import com.ixdarix.knowchat.entity.MessageBody;
import com.ixdarix.knowchat.entity.MessagePack;
import com.ixdarix.knowchat.entity.MessageType;
import com.ixdarix.knowchat.entity.RemainQuery;
import com.ixdarix.knowchat.entity.ReportPack;
import com.ixdarix.knowchat.reshelper.MediaResource;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.DateUtil;
import com.ixdarix.knowchat.utils.UriPathUtils;
import com.ixdarix.knowchat.utils.BitmapUtils;
import com.ixdarix.knowchat.utils.ImageUtil;
import com.ixdarix.knowchat.utils.KeyboardUtils;
import com.ixdarix.knowchat.utils.MessageBodyParser;
import com.ixdarix.knowchat.utils.NetworkUtils;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.XmlUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.melrarel.ui.friend.SendMessageTask;
import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.view.AlertDialogBuilder;
import com.ixdarix.knowchat.view.ClipEditText;
import com.ixdarix.knowchat.view.DeleteDialog;
import com.ixdarix.knowchat.view.EmojiModule;
import com.ixdarix.knowchat.view.InfoDialog;
import com.ixdarix.knowchat.view.ReSizeLayout;
import com.ixdarix.knowchat.view.TagImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.UUID;

/**
 * 亲友沟通"私信"界面
 */
@SuppressLint({ "NewApi", "DefaultLocale" })
public class FriendChatActivity extends BaseActivity implements SensorEventListener, View.OnTouchListener, AbsListView.OnScrollListener, PullToRefreshBase.OnPullEventListener<ListView>,
		ChatPullToRefreshListView.HideBorderListener, NoticeDismissListener, ReSizeLayout.SoftKeyboardListener, TagImageView.TagClickListener {
	// Request code for the other member's home page; onActivityResult reads attentionRelation and
	// blackRelation from its RESULT_OK data and switches between the friend and stranger UI.
	public static final int PERSONHOME_REQUESTCODE = 4097;//跳转到他人个人首页获取活动状态
	// Request codes whose RESULT_OK results go to the gallery, KitKat document and camera handlers
	// in the final switch of onActivityResult.
	private static final int CHOOSE_PICTURE = 101;// 选择照片
	private static final int TAKE_PICTURE = 104;// 拍照
	private static final int CHOOSE_PICTURE_KITKAT = 102;
	// Message codes handed to GiftPagerDialog together with mHandler, so gift results come back as
	// handler messages.
	private static final int SEND_GIFT_SUCCESS=105;//发送礼物成功
	private static final int SEND_GIFT_FAIL=106;//发送礼物失败
	private static final int VIDEO_DIAL = 4097;
	private static final int AUDIO_DIAL = 4098;
	// Values of clickEvent: DEFAULT_EVENT marks the relation query made when the screen opens,
	// CHAT_SET the one started by the settings button.
	public static final int DEFAULT_EVENT = 200;
	public static final int CHAT_SET = 201;
	public static final int TIME_COUNT = 203;
	// Result codes from the settings screen: DELETE_FRIEND switches to the stranger UI and
	// CLEAR_RECORD reloads the current page from the database.
	public static final int DELETE_FRIEND = 301;
	public static final int CLEAR_RECORD = 302;

	// Peer member id; static so that the send methods and other classes read it as
	// FriendChatActivity.addresser. Rewritten on every onCreate and onNewIntent.
	public static String addresser;
	// Live instance, set in onCreate and set back to null in onDestroy, so any holder must check
	// for null.
	public static FriendChatActivity friendChatActivity;

	ClipboardManager clipBoard;
	TextView timeiv;

	ChatPullToRefreshListView frn_messageListView;// 消息展示List
	Button chat_send_btn;// 发送按钮
	ImageButton chat_voice_btn;// 切换声音
	ImageButton chat_add_btn;// 更多
	private ImageButton chat_emoji_btn;// emoji表情
	ClipEditText edit_chat_content;// 输入框
	private FrameLayout chat_voice_record_layout;// 录音模块
	private ImageButton chat_voice_record_btn;// 录音按钮
	LinearLayout rcChat_popup;// 录音提示
	private ImageView volume;// 音量
	private LinearLayout voice_rcd_hint_loading;// 等待录音
	private LinearLayout voice_rcd_hint_rcding;// 录音中
	LinearLayout voice_rcd_hint_tooshort;// 录音太短
	LinearLayout audio_layout;
	private Button send_audio;
	private Button audiobtn;
	private Button slide_audio;
	private LinearLayout layout_state;
	private TextView notice_audio;
	FrameLayout audio_open_layout;
	private LinearLayout take_photo_layout;// 拍照录视频按钮
	private LinearLayout notice_iv_layout;// 拍照递送按钮
	private RelativeLayout contact_layout;// 联系人功能布局
	private RelativeLayout noticeLayout;// 提示付费布局
	RelativeLayout toplayout;//头布局
	ImageButton chat_friendset_btn;// 聊天设置
	private ImageView goback_friendchat;// 返回按钮
	private ImageView forbid_tips_close_iv;// 关闭提示框
	private ImageView left_audio0, left_audio1, left_audio2, left_audio3, left_audio4, left_audio5, left_audio6, left_audio7;
	private ImageView right_audio0, right_audio1, right_audio2, right_audio3, right_audio4, right_audio5, right_audio6, right_audio7;
	// Eight level bars per side, in the order of their ids 0 to 7, so an array index equals the
	// volume level that lights it in changeVolumnbg.
	private ImageView[] audio_left_ivs;
	private ImageView[] audio_right_ivs;
	LinearLayout forbid_tips_layout;// 禁言提示
	TagImageView mTagview;
	private ReSizeLayout tag_layout;
	KnowMessageHome messageHome;

	MessageDao messageDao;
	// Rows currently shown, oldest first, and the list passed to messageAdapter; code that changes
	// it calls notifyDataSetChanged or updateList afterwards.
	List<KnowMessage> messageList;
	// Text taken from the input box by handleClickChatSendBtn and read by sendTextMessage, which
	// then overwrites it with its XML-escaped form.
	private String eidt_content;
	int clickEvent=DEFAULT_EVENT;
	private int screenWidth;
	private int screenHeight;
	// Compared with the result code, not the request code, in onActivityResult; a result carrying
	// it is treated as a recorded video.
	private final int GET_MSG_VIDEO = 11;
	com.android.volley.RequestQueue mQueue;
	EmojiModule emoji_module;
	LinearLayout line_chat_more;
	private TextView txt_chat_gift;// 礼物
	private TextView txt_chat_pictures;// 照片
	private TextView txt_chat_vodeo;// 视频聊天
	private TextView txt_chat_voice;// 语音聊天
	ListView actualListView;
	Context mContext;
	AudioLoader audioLoader;

	String memberID = "";
	// Per-second timer for the recording clock, created on ACTION_DOWN and cancelled and nulled on
	// release.
	Timer mTimer;
	private String voiceName;
	// Recording start time in milliseconds; it also names the recording file.
	long startVoiceT;
	private long endVoiceT;
	// Length of the last recording in whole seconds, computed on release.
	int time;
	// Recorder driven by start and stop; start(path) reports whether recording began.
	VoiceRecorder mSensor;

	// Panel flags kept in step with the visibility of audio_layout and line_chat_more; the click
	// handlers read them to decide whether to open or close.
	int state_voice = 0;// 0 为收起 1为打开
	int state_more = 0;// 0 为收起 1为打开
	private SimpleDateFormat dateFormat;
	MessageAdapter messageAdapter;
    KnowMessage km;
	AlertDialogBuilder commentDialog;

	private String otherNickName;
	// Page of history last read from the database, starting at 1; loadHistoryData moves it forward
	// and HistoryLoadTask moves it back when that page is empty.
	private int currentPage = 1;
	// Set when a recording is shorter than two seconds.
	boolean isShosrt = false;
	
	// Chooses the "#FRN#" or "#STG#" type strings and XML root names for every later send, and
	// whether the voice and video call entries are visible.
	boolean isFriend = false;// 聊天是否为好友
	// Lets onWindowFocusChanged place the gift bubble only once, on the first focus after the
	// views are laid out.
	private boolean isFirstMeasure = true;

	// Message id that the report button of the comment dialog reports; set by showCommentDialog.
	private String ReportID = "";
	// Relation strings from the settings or home page result, sent back to the settings screen by
	// gotoSetPage.
	String attentionRelation = "";
	String blackRelation = "";

	boolean isRecord = false;
	boolean isOutSideClick;
	
	// Listener attached to each new MessageAdapter; since adapters are recreated in several places
	// it must be set again each time.
	ChatItemListener mTouchBlankRange = new TouchBlankListener(this);
	// Posted 100 ms after a recording starts and removed again in stop.
	Runnable mPollTask = new PollTask(this);
	// True once a recording has started; stop only removes the poll task when it is set.
	boolean isStart  = false;
	
	// Used both as the request code when CameraActivity is started and as the result code that
	// onActivityResult treats as a picked image.
	final int GET_MSG_IMG = 10;
	DeleteDialog deleteDialog;
	
	InfoDialog infoDialog;
	// Message chosen for resending; handleClickYesBtn rebuilds and resends it.
	KnowMessage resendMessage;
	ResendDialog resendDialog;
	NoMorePayDialog noMorePayDialog; // 提示充值或赚币
	private NoticeDialog noticeDialog;

	private GiftPagerDialog giftPagerDialog;
	
	// Set from picker results; "21" selects the plain image or video types and an immediate send,
	// any other value an upload request first. It starts empty, so a path that never sets it takes
	// the upload branch in sendImageMessage.
	String paidtype = "";
	String priceString = "";
	
	// Result code for the image viewer that carries a messageID to rate.
	final int delete_image = 20;

	// Main-thread handler for delayed UI tasks; it also receives gift results under
	// SEND_GIFT_SUCCESS and SEND_GIFT_FAIL.
	Handler mHandler = new ConsumeResetSuccessListener(this);
	
	// Pack created before each send; handleClickYesBtn copies the resent message's type into it.
	private MessagePack mpack;
	Bitmap iconBitmap = null;
	String iconImage;
	private TextView txt_message_title;
	private AudioManager audioManager;
	private Sensor sensor;
	private SensorManager sensorManager;
	
	// Message whose price notice is on screen; btn_confirm sends it and isDismiss resets its
	// state.
	KnowMessage noticeDialogMessage;

	// Price copied into KnowCallInfo by call.
	String callPrice = "";
	
	// Registered for the "sendMessage" action in onCreate and unregistered in onDestroy.
	private BroadcastReceiver mBroadcastReceiver = new MemberIdleErrorListener(this);

	// Shared result listener passed to every SendMessageTask started here.
	SendMessageTask.SendListener mSendMessageListener = new SendResultListener(this);


	// Builds the chat only for a logged-in member; otherwise it shows the login dialog and leaves
	// every field set here null, which is why onPause and onDestroy guard against nulls. The views
	// it touches, such as txt_message_title and frn_messageListView, must already have been found
	// by initWidget.
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (MyApplication.loginMember == null||StringUtils.isBlank(MyApplication.loginMember.memberID)) {
			DialogUtil.showLoginDialog(this);
		}else{
		mContext = this;

		mQueue = RequestManager.getInstance(this).getRequestQueue();

		// 注册广播接收器
		registerBoradcastReceiver();
		// setMessageState parses sendTime with this pattern; a time in another form throws
		// ParseException there and leaves showTime unchanged.
		String dateFormat1 = "yyyy-MM-dd HH:mm:ss";
		dateFormat = new SimpleDateFormat(dateFormat1);
		memberID = MyApplication.loginMember.memberID;
		friendChatActivity = this;
		messageDao = MessageDao.getInstance(this);
		audioLoader = new AudioLoader(this);

		// The "kmh" extra is required; without it messageHome is null and the next line throws.
		messageHome = getIntent().getParcelableExtra("kmh");
		addresser = messageHome.addresser;
		iconImage = messageHome.iconImage;
		otherNickName = messageHome.nickname;
		// 标题设置
		txt_message_title.setText(messageHome.nickname);
		// 查询对方的关注关系（为了显示不同的聊天View）
		clickEvent = DEFAULT_EVENT;
		queryRelation(true);
		// 聊天界面初始化
		initData();
		MyApplication.chatTargetId=addresser;
		
		// 点击刷新
		frn_messageListView.setOnPullEventListener(this);
		
		// Runs ReportClickListener on the main thread three seconds after opening.
		mHandler.postDelayed(new ReportClickListener(this), 3000);
		
		
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);

		// Null on devices without a proximity sensor; onResume only registers when both manager
		// and sensor exist.
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		}
	}

	// Reuses this instance for the conversation passed in a new intent: dialogs of the previous
	// conversation are dismissed, the peer fields are replaced, and the relation query and list
	// are rebuilt as in onCreate.
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (noticeDialog != null) {
			noticeDialog.dismiss();
		}
		if (noMorePayDialog != null) {
			noMorePayDialog.dismiss();
		}
		messageHome = intent.getParcelableExtra("kmh");
		addresser =messageHome.addresser;
		iconImage = messageHome.iconImage;
		otherNickName = messageHome.nickname;
		// 标题设置
		txt_message_title.setText(messageHome.nickname);
		// 查询对方的关注关系（为了显示不同的聊天View）
		clickEvent = DEFAULT_EVENT;
		queryRelation(true);
		initData();
		MyApplication.chatTargetId=addresser;
		
		// 点击刷新
		frn_messageListView.setOnPullEventListener(this);
		// Runs CommentNegativeListener three seconds later, where onCreate posts
		// ReportClickListener.
		mHandler.postDelayed(new CommentNegativeListener(this), 3000);
		
	}
	
	// Any pull state hides the keyboard and puts the text box back in place of the voice panels,
	// so a pull never leaves the input in recording mode.
	@Override
	public void onPullEvent(PullToRefreshBase<ListView> refreshView, PullToRefreshBase.State state, PullToRefreshBase.Mode direction) {
			KeyboardUtils.hideKeyboard(edit_chat_content);
			edit_chat_content.setVisibility(View.VISIBLE);
			audio_open_layout.setVisibility(View.GONE);
			audio_layout.setVisibility(View.GONE);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	// Re-enables the settings button that a CHAT_SET click disabled, and registers the proximity
	// listener that onPause unregisters.
	@Override
	protected void onResume() {
		super.onResume();
		// 友盟统计
		MobclickAgent.onPageStart(PageNameUtil.getPageName("私信聊天界面", this));
		MobclickAgent.onResume(this);
		if(chat_friendset_btn!=null){
		chat_friendset_btn.setClickable(true);
		}
		
		if (sensorManager!=null&&sensor!=null) {
			sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
		}
	}
	
	// Sizes are only known once the window has focus after layout, so the gift bubble is placed
	// here, once. It sits at the list's lower right, raised by a third of the balloon bitmap's
	// height: for a list at (0, 200) of 1080 by 1500 and a 150 by 180 bitmap, bottom is 1700, left
	// 1080, the raise 60, giving (930, 1460).
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (isFirstMeasure) {
			Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.balloons);
			int[] location = new int[2];
			frn_messageListView.getLocationOnScreen(location);
			int x = location[0];
			int y = location[1];
			
			int bottom =y+ frn_messageListView.getHeight();
			int left = x + frn_messageListView.getWidth();
						
			int height = (int) (bitmap.getHeight() * 1.0 / 3);//气泡的1/3初始没有遮盖listview
			
			mTagview.setLocation(left - bitmap.getWidth(), bottom -bitmap.getHeight()-height);
			isFirstMeasure = false;
		}
	}
	
	// Posts the attention check between peer and current member; refreshMsg is passed to the
	// success listener, and failures go to RelationQueryErrorListener.
	private void queryRelation(boolean refreshMsg) {
		AttentionExistQuery query = new AttentionExistQuery(addresser, memberID);
		ApiRequest stringRequest = new ApiRequest(Request.Method.POST, query.getUrl(), new RelationQuerySuccessListener(this, refreshMsg),
				new RelationQueryErrorListener(this));
		stringRequest.setRequestBody(query.getBody());
		mQueue.add(stringRequest);
	}

	// Replaces messageList with page currentPage from the database and builds a fresh adapter for
	// it. Selecting messageList.size(), one past the last row, scrolls to the newest message; the
	// touch listener is attached to the new adapter each time.
	private void initData() {
		// 消息列表数据
		km = new KnowMessage(addresser);
		messageList = messageDao.queryPage(km, currentPage);
		// 消息列表适配器
		messageAdapter = new MessageAdapter(this, messageList, iconImage, audioLoader, mQueue);
		messageAdapter.setTouchBlankListener(mTouchBlankRange);
		// ListView设置
		actualListView = frn_messageListView.getRefreshableView();
		actualListView.setAdapter(messageAdapter);
		actualListView.setSelection(messageList.size());
		frn_messageListView.setHideBorderListener(this);
		actualListView.setOnScrollListener(this);
	}
	
	// Every scroll state change, including the start of a drag, hides the keyboard.
	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		edit_chat_content.setFocusable(true);
		KeyboardUtils.hideKeyboard(edit_chat_content);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {}

	// Finds and wires all views; onCreate, setEvent and the click handlers rely on these fields,
	// so it has to run before them. The forbid-tips bar is hidden when AppConfig.forbidTips is
	// empty.
	@Override
	public void initWidget() {
		setContentView(R.layout.frnchat_message_layout);
		forbid_tips_layout = (LinearLayout) findViewById(R.id.forbid_tips_layout);
		forbid_tips_close_iv = (ImageView) findViewById(R.id.forbid_tips_close_iv);
		forbid_tips_close_iv.setOnClickListener(this);
		// 禁言提示
		TextView  navagationiv = (TextView) findViewById(R.id.navagationiv);
		navagationiv.setText(AppConfig.forbidTips);
		if(StringUtils.isEmpty(AppConfig.forbidTips)){
			forbid_tips_layout.setVisibility(View.GONE);
		}
		// 气泡控件
		mTagview = (TagImageView) findViewById(R.id.floatview);
		mTagview.setTagClickListener(this);
		tag_layout = (ReSizeLayout) findViewById(R.id.tag_layout);
		mTagview.attach(this, tag_layout);

		// 剪切板
		clipBoard = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);

		// 获取屏幕参数
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;

		// 各控件初始化
		contact_layout = (RelativeLayout) findViewById(R.id.contact_layout);// 消息页面
		toplayout = (RelativeLayout) findViewById(R.id.toplayout);//头布局
		chat_friendset_btn = (ImageButton) findViewById(R.id.chat_friendset_btn);// 亲友设置
		goback_friendchat = (ImageView) findViewById(R.id.goback_friendchat);// 返回
		frn_messageListView = (ChatPullToRefreshListView) findViewById(R.id.frn_messageListView);
		txt_message_title = (TextView) findViewById(R.id.txt_message_title);// 聊天对象昵称显示
		chat_send_btn = (Button) findViewById(R.id.chat_send_btn);// 发送按钮
		chat_voice_btn = (ImageButton) findViewById(R.id.chat_voice_btn);// 切换声音按钮
		chat_add_btn = (ImageButton) findViewById(R.id.chat_add_btn);//加号按钮
		chat_emoji_btn = (ImageButton) findViewById(R.id.chat_emoji_btn);//表情按钮
		edit_chat_content = (ClipEditText) findViewById(R.id.edit_chat_content);// 输入框
		chat_voice_record_layout = (FrameLayout) findViewById(R.id.chat_voice_record_layout);// 整个录音模块
		chat_voice_record_btn = (ImageButton) findViewById(R.id.chat_voice_record_btn); // 按住说话的按钮
		rcChat_popup = (LinearLayout) findViewById(R.id.rcChat_popup);// 录音miao数提示
		volume = (ImageView) findViewById(R.id.volume);// 音量警告
		voice_rcd_hint_rcding = (LinearLayout) findViewById(R.id.voice_rcd_hint_rcding);// 录音中
		voice_rcd_hint_loading = (LinearLayout) findViewById(R.id.voice_rcd_hint_loading);// 等待录音;
		voice_rcd_hint_tooshort = (LinearLayout) findViewById(R.id.voice_rcd_hint_tooshort);// 录音太短
		// 录音专用
		mSensor = new VoiceRecorder();
		line_chat_more = (LinearLayout) findViewById(R.id.line_chat_more);// 更多布局
		txt_chat_gift = (TextView) findViewById(R.id.txt_chat_gift);// 礼物
		txt_chat_pictures = (TextView) findViewById(R.id.txt_chat_pictures);// 照片
		txt_chat_vodeo = (TextView) findViewById(R.id.txt_chat_vodeo);// 视频
		txt_chat_voice = (TextView) findViewById(R.id.txt_chat_voice);// 语音
		notice_audio = (TextView) findViewById(R.id.notice_audio);
		audio_open_layout = (FrameLayout) findViewById(R.id.audio_open_layout);
		audio_layout = (LinearLayout) findViewById(R.id.audio_layout);
		layout_state = (LinearLayout) findViewById(R.id.layout_state);
		send_audio=(Button) findViewById(R.id.send_audio);
		audiobtn=(Button) findViewById(R.id.audiobtn);
		slide_audio=(Button) findViewById(R.id.slide_audio);
		timeiv=(TextView) findViewById(R.id.timeiv);
		left_audio0 = (ImageView) findViewById(R.id.left_audio0);
		left_audio1 = (ImageView) findViewById(R.id.left_audio1);
		left_audio2 = (ImageView) findViewById(R.id.left_audio2);
		left_audio3 = (ImageView) findViewById(R.id.left_audio3);
		left_audio4 = (ImageView) findViewById(R.id.left_audio4);
		left_audio5 = (ImageView) findViewById(R.id.left_audio5);
		left_audio6 = (ImageView) findViewById(R.id.left_audio6);
		left_audio7 = (ImageView) findViewById(R.id.left_audio7);
		
		right_audio0 = (ImageView) findViewById(R.id.right_audio0);
		right_audio1 = (ImageView) findViewById(R.id.right_audio1);
		right_audio2 = (ImageView) findViewById(R.id.right_audio2);
		right_audio3 = (ImageView) findViewById(R.id.right_audio3);
		right_audio4 = (ImageView) findViewById(R.id.right_audio4);
		right_audio5 = (ImageView) findViewById(R.id.right_audio5);
		right_audio6 = (ImageView) findViewById(R.id.right_audio6);
		right_audio7 = (ImageView) findViewById(R.id.right_audio7);
		ImageView closeiv = (ImageView) findViewById(R.id.closeiv);// 关闭按钮
		noticeLayout = (RelativeLayout) findViewById(R.id.notice_paid_layout);
		// 拍照摄像按钮所在布局
		closeiv.setOnClickListener(this);
		take_photo_layout = (LinearLayout) findViewById(R.id.take_photo_layout);
		// 拍照递送按钮所在布局
		notice_iv_layout = (LinearLayout) findViewById(R.id.notice_iv_layout);
		// Same order as the ids, so changeVolumnbg can light bars by index.
		audio_left_ivs=new ImageView[]{left_audio0,left_audio1,left_audio2,left_audio3,left_audio4,left_audio5,left_audio6,left_audio7};
		audio_right_ivs=new ImageView[]{right_audio0,right_audio1,right_audio2,right_audio3,right_audio4,right_audio5,right_audio6,right_audio7};
		frn_messageListView.setOnRefreshListener(new RefreshListener(this));
		// 长按监听
		((ListView) frn_messageListView.getRefreshableView()).setOnItemLongClickListener(new ItemLongClickListener(this));
		// The dialogs are created once here; setEvent attaches this activity as their click and
		// dismiss listener.
		noticeDialog = new NoticeDialog(this);
		noticeDialog.setDismissListener(this);
		noMorePayDialog = new NoMorePayDialog(this);
		emoji_module = (EmojiModule) findViewById(R.id.emoji_module);// 表情模块
		emoji_module.setEmojiSelectedListener(new EmojiSelectListener(this));
		emoji_module.setDeleteListener(new EmojiDeleteListener(this));
	}


	// Called when the price notice closes. Unless the user confirmed it, which sets state "3", the
	// message gets state "0" in the database and in memory and the page is reloaded; with an empty
	// list nothing happens.
	@Override
	public void isDismiss(boolean hasIgnore) {
		if (messageList.size()>0) {
			if (noticeDialogMessage!=null&&!"3".equals(noticeDialogMessage.state)) {
				messageDao.updateState("0", noticeDialogMessage.messageId);
				noticeDialogMessage.state = "0";
				messageList = messageDao.queryPage(km, currentPage);
				messageAdapter.updateList(messageList);
			}
		}
	}

	// Shows the paid-content hint only the first time for this member: isLoginOrNot checks a
	// preference keyed by memberID and saveUser records it, so later calls only show the gift
	// bubble. Margins scale from a 400-unit screen width; on a 1080-pixel screen they are 54 and
	// 67 pixels when privateImages is true, otherwise 189 and 216, with a 32-pixel bottom margin
	// for the photo row.
	final void showNoticePaidLayout(boolean privateImages) {
		if (!isLoginOrNot(memberID)) {
			saveUser(memberID);
		noticeLayout.setVisibility(View.VISIBLE);
        line_chat_more.setVisibility(View.VISIBLE);
		ViewGroup.MarginLayoutParams  layoutParams = (ViewGroup.MarginLayoutParams) take_photo_layout.getLayoutParams();
		  ViewGroup.MarginLayoutParams  layoutParams2 = (ViewGroup.MarginLayoutParams) notice_iv_layout.getLayoutParams();
		  
			int take_ip_layout_left;
			int notige_iv_left;

			if (privateImages) {
				take_ip_layout_left = (int) (screenWidth * 20 * 1.0 / 400);
				notige_iv_left = (int) (screenWidth * 25 * 1.0 / 400);

			} else {
				take_ip_layout_left = (int) (screenWidth * 70 * 1.0 / 400);
				notige_iv_left = (int) (screenWidth * 80 * 1.0 / 400);
			}
		layoutParams.setMargins(take_ip_layout_left, 0, 0,
					(int) (screenWidth * 12 * 1.0 / 400));
		layoutParams2.setMargins(notige_iv_left, 0, 0, 0);
		take_photo_layout.setLayoutParams(layoutParams);
		notice_iv_layout.setLayoutParams(layoutParams2);
          // NoticePaidTask runs 50 ms later, after the new margins are applied.
          mHandler.postDelayed(new NoticePaidTask(this), 50);
		
		}else{
			mTagview.setVisibility(View.VISIBLE);
		}
	}

	/** 长按删除 */
	public void deleteMessage(int position, KnowMessage km) {
		messageDao.deleteById(km.messageId);
		messageList.remove(km);
		messageAdapter = new MessageAdapter(this, messageList, iconImage, audioLoader, mQueue);
		actualListView.setAdapter(messageAdapter);
		messageAdapter.setTouchBlankListener(mTouchBlankRange);
		actualListView.setSelection(position);
	}

	// Runs from HistoryLoadTask.doInBackground off the main thread. currentPage is advanced before
	// the query, so the first pull reads page 2; the task steps it back when that page is empty.
	private List<KnowMessage> loadHistoryData() {

		currentPage++;
		KnowMessage km = new KnowMessage(addresser);
		// only the older page itself, oldest first: it is put before the rows already shown
		List<KnowMessage> page = messageDao.queryMessagesPage(km, currentPage);
		Collections.reverse(page);
		return page;
	}


	/** 刷新聊天记录UI更新 */
	public void refreshUI(KnowMessage km) {
		messageList.add(km);
		messageAdapter.updateList(messageList);
		actualListView.setSelection(messageList.size());
	}


	/** 删除亲友变陌生人UI更新 */
	public void deletFriendUI() {
		isFriend = false;// 删除亲友时
		txt_chat_vodeo.setVisibility(View.GONE);
		txt_chat_voice.setVisibility(View.GONE);
	}

	/** 陌生人变亲友UI更新 */
	public void addFriendUI() {
		isFriend = true;// 添加亲友时
		txt_chat_vodeo.setVisibility(View.VISIBLE);
		txt_chat_voice.setVisibility(View.VISIBLE);
	}

	@Override
	public void setEvent() {
		noticeDialog.setOnClickListener(this);
		noMorePayDialog.setDismissListener(this);
		// 返回按钮
		goback_friendchat.setOnClickListener(this);
		// 单聊
		chat_friendset_btn.setOnClickListener(this);
		chat_add_btn.setOnClickListener(this);
		chat_emoji_btn.setOnClickListener(this);
		chat_voice_btn.setOnClickListener(this);
		chat_send_btn.setOnClickListener(this);
		txt_chat_gift.setOnClickListener(this);
		txt_chat_pictures.setOnClickListener(this);
		txt_chat_vodeo.setOnClickListener(this);
		txt_chat_voice.setOnClickListener(this);
		edit_chat_content.setOnClickListener(this);
		audiobtn.setOnTouchListener(this);//录音
		audio_open_layout.setOnClickListener(this);
		
		edit_chat_content.addTextChangedListener(new InputWatcher(this));
		// 焦点监听器
		edit_chat_content.setOnFocusChangeListener(new InputFocusListener(this));
		chat_voice_record_btn.setClickable(false);
		chat_voice_record_btn.setLongClickable(true);
		tag_layout.setOnSoftKeyboardListener(this);
	}



	// Only a successful start schedules the first volume poll after 100 ms and sets isStart; on
	// failure onTouch returns false and the press is ignored.
	private boolean start(String path) {
		boolean flag = mSensor.start(path);
		if (flag) {
			mHandler.postDelayed(mPollTask, 100);
			isStart = true;
		}
		return flag;
	}
	
	// The poll task is removed only if a recording started; StopTask runs one second later and the
	// volume image is reset at once.
	final void stop() {
		if (isStart) {
			mHandler.removeCallbacks(mPollTask);
		}
		mHandler.postDelayed(new StopTask(this), 1000);
		volume.setImageResource(R.drawable.amp1);
	}

	// The level is truncated before use, so 4.7 is level 4: it lights bars 0 to 4 and shows amp3.
	// Levels 0-1, 2-3, 4-5 and 6-7 map to amp1 through amp4; every other value, including 8 and
	// up, shows amp5.
	void updateDisplay(double signalEMA) {
		changeVolumnbg((int) signalEMA);// 改变音量背景
		switch ((int) signalEMA) {
		case 0:
		case 1:
			volume.setImageResource(R.drawable.amp1);
			break;
		case 2:
		case 3:
			volume.setImageResource(R.drawable.amp2);
			break;
		case 4:
		case 5:
			volume.setImageResource(R.drawable.amp3);
			break;
		case 6:
		case 7:
			volume.setImageResource(R.drawable.amp4);
			break;
		case 8:
		case 9:
			volume.setImageResource(R.drawable.amp5);
			break;
		case 10:
		case 11:
			volume.setImageResource(R.drawable.amp5);
			break;

		default:
			volume.setImageResource(R.drawable.amp5);
			break;

		}

	}

	/**
	 * 改变音量背景图片
	 */
	private void changeVolumnbg(int voiceValue) {
		for (int i = 0; i < audio_left_ivs.length; i++) {
			if(i<=voiceValue){
				audio_left_ivs[i].setImageResource(R.drawable.sound_left);
				audio_right_ivs[i].setImageResource(R.drawable.sound_right);
			}else{
				audio_left_ivs[i].setImageResource(R.drawable.nosound_left);
				audio_right_ivs[i].setImageResource(R.drawable.nosound_right);
			}
		}
	}
	

	// Handled in two passes. The first checks the request code for relation changes from the
	// settings and home pages. The second checks the result code alone, so GET_MSG_VIDEO,
	// GET_MSG_IMG, delete_image and DELETE_FRIEND act whatever screen returned them; only
	// RESULT_OK is then routed by request code, and a RESULT_OK from CHAT_SET matches no case
	// there.
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == CHAT_SET) {
			// 聊天设置删除清空聊天记录
			if (CLEAR_RECORD == resultCode) {
				// 查询数据ui更新
				KnowMessage km = new KnowMessage(addresser);
				messageList = messageDao.queryPage(km, currentPage);
				messageAdapter.updateList(messageList);
			} else if (resultCode == RESULT_OK) {
				if (data != null) {
					attentionRelation = data.getStringExtra("attentionRelation");
					blackRelation = data.getStringExtra("blackRelation");
					// 聊天设置关注变
					if (AttentionRelation.FRIEND.equals(attentionRelation)) {
						addFriendUI();
					} else {
						deletFriendUI();
					}
				}
			}

		} else if (requestCode == PERSONHOME_REQUESTCODE) {
			if (resultCode == RESULT_OK) {
				if (data != null) {
					attentionRelation = data.getStringExtra("attentionRelation");
					blackRelation = data.getStringExtra("blackRelation");
					if (AttentionRelation.FRIEND.equals(attentionRelation)) {
						addFriendUI();
					} else {
						deletFriendUI();
					}
				}
			}
		}
		
		if (resultCode == GET_MSG_VIDEO) {
			handleGetMsgVideo(data);
		} else if (resultCode == GET_MSG_IMG) {
			
			handleGetMsgImg(data);
		} else if (resultCode == delete_image) {
			handleDeleteImage(data);
		} else if (resultCode == DELETE_FRIEND) {
			// 删除亲友时
			deletFriendUI();
		} else if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
			case CHOOSE_PICTURE:
				handleChoosePicture(data);
				break;
			case CHOOSE_PICTURE_KITKAT:
				handleChoosePictureKitkat(data);
				break;
			case TAKE_PICTURE:
				handleTakePicture();
				break;
			default:
				break;
			}
		}
	}

	// Expects "res", "imgpath", "paidtype" and "price" extras; a missing "paidtype" makes the
	// equals call throw. The "imgpath" file must exist and is passed on as the video path, while
	// the thumbnail comes from res.getThumbPath().
	private void handleGetMsgVideo(Intent data) {
		MediaResource res = (MediaResource) data.getSerializableExtra("res");
		String imgPath = data.getStringExtra("imgpath");
		File imageFile = new File(imgPath);
		if (!imageFile.exists()) {
			ToastUtils.show(this, R.string.video_not_exsite);
		} else {
			paidtype = data.getStringExtra("paidtype");
			priceString = data.getStringExtra("price");
			mpack = new MessagePack(memberID, addresser, "", "");
			if (isFriend) {// 亲友发送视频
				if (paidtype.equals("21")) {
					mpack.messageType = "#FRN#$FriendVideo$";
				} else {
					mpack.messageType = "#FRN#$FriendPaidVideo$";
				}
			} else {// 陌生人发送视频
				if (paidtype.equals("21")) {
					mpack.messageType = "#STG#$StrangerVideo$";
				} else {
					mpack.messageType = "#STG#$StrangerPaidVideo$";
				}
			}
			sendVideoMessage("video", res.getThumbPath(), imgPath);
		}
	}

	// A null intent only shows a toast. When the image has a non-zero rotation it is decoded,
	// rotated and written to a fixed temp.jpg, which replaces imgPath; each rotated image
	// overwrites the previous one. "21" in paidtype picks the plain image type, anything else the
	// paid one.
	private void handleGetMsgImg(Intent data) {
		if (data == null) {
			ToastUtils.show(this, R.string.picture_not_exsite);
		} else {
			String imgPath = data.getStringExtra("imgpath");
			int degree = ImageUtil.getRotation(imgPath);
			if (degree != 0) {// 需要旋转图片
				Bitmap bm = ImageUtil.decodeBitmap(imgPath);
				Bitmap bitmap = BitmapUtils.rotateBitmap(bm, degree);
				String basePath = AppConfig.STORAGE_ROOT + File.separator + "knowchat/clip/message/frn/image" + File.separator;
				String filePath = basePath + "temp.jpg";
				imgPath = saveToFile(filePath, bitmap);
			}
			paidtype = data.getStringExtra("paidtype");
			priceString = data.getStringExtra("price");
			if (StringUtils.isNotEmpty(imgPath)) {
				mpack = new MessagePack(memberID, addresser, "", "");
				if (isFriend) {// 亲友发送图片
					if (paidtype.equals("21")) {
						mpack.messageType = "#FRN#$FriendImage$";
					} else {
						mpack.messageType = "#FRN#$FriendPaidImage$";
					}
				} else {// 陌生人发送图片
					if (paidtype.equals("21")) {
						mpack.messageType = "#STG#$StrangerImage$";
					} else {
						mpack.messageType = "#STG#$StrangerPaidImage$";
					}
				}
				sendImageMessage("image", imgPath);
			} else {
				ToastUtils.show(this, R.string.picture_not_exsite);
			}
		}
	}

	/** 显示图片评价对话框 */
	private void handleDeleteImage(Intent data) {
		String aidstr = data.getStringExtra("messageID");
		if (StringUtils.isNotEmpty(aidstr)) {
			showCommentDialog(aidstr);
		}
	}
	
	// Resolves the gallery URI to a file path through the MediaStore DATA column of the first row.
	// The free image type is always used, while sendImageMessage picks its branch from the
	// paidtype field that this method does not set.
	private void handleChoosePicture(Intent data) {
		if (data != null) {
			Uri uri = data.getData();
			String[] filePathColumn = { MediaStore.Images.Media.DATA };
			Cursor cursor = mContext.getContentResolver().query(uri, filePathColumn, null, null, null);
			int columnIndex = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
			cursor.moveToFirst();
			String imgPath = cursor.getString(columnIndex);
			cursor.close();
			if (StringUtils.isNotEmpty(imgPath)) {
				mpack = new MessagePack(memberID, addresser, "", "");
				if (isFriend) {// 亲友发送图片
					mpack.messageType = "#FRN#$FriendImage$";
				} else {// 陌生人发送图片
					mpack.messageType = "#STG#$StrangerImage$";
				}
				sendImageMessage("image", imgPath);
			} else {
				ToastUtils.show(this, R.string.picture_not_exsite);
			}
		}
	}

	// Same as handleChoosePicture, but the path is resolved through UriPathUtils instead of a
	// MediaStore query.
	private void handleChoosePictureKitkat(Intent data) {
		if (data != null) {
			Uri uri = data.getData();
			String imgPath = UriPathUtils.getPath(this, uri);
			if (StringUtils.isNotEmpty(imgPath)) {
				mpack = new MessagePack(memberID, addresser, "", "");
				if (isFriend) {// 亲友发送图片
					mpack.messageType = "#FRN#$FriendImage$";
				} else {// 陌生人发送图片
					mpack.messageType = "#STG#$StrangerImage$";
				}
				sendImageMessage("image", imgPath);
			} else {
				ToastUtils.show(this, R.string.picture_not_exsite);
			}
		}
	}

	// The camera result carries no data; the photo is read from the fixed temp.jpg path by
	// sendPhotoMessage.
	private void handleTakePicture() {
		mpack = new MessagePack(memberID, addresser, "", "");
		if (isFriend) {// 亲友发送图片
			mpack.messageType = "#FRN#$FriendImage$";
		} else {// 陌生人发送图片
			mpack.messageType = "#STG#$StrangerImage$";
		}
		sendPhotoMessage();
	}

	// Only the rotation is read on the main thread; decoding and sending run on a new thread in
	// PhotoSendTask.
	private void sendPhotoMessage() {
		String basePath = AppConfig.STORAGE_ROOT + File.separator + "knowchat/clip/message/frn/image" + File.separator;
		String imgPath = basePath + "temp.jpg";
		int degree = ImageUtil.getRotation(imgPath);
		new Thread(new PhotoSendTask(this, imgPath, degree)).start();
	}
	
	/** 获取消息时间显示状态 */
	final KnowMessage setMessageState(KnowMessage previousMessage, KnowMessage currentMessage) {
		KnowMessage km;
			km = currentMessage;
			try {
				long currentTime = dateFormat.parse(currentMessage.sendTime).getTime();
				Date preDate = dateFormat.parse(previousMessage.sendTime);
				long preTime = preDate.getTime();
				long timedifference = currentTime - preTime;
				if (timedifference >= 180000) {// 3分钟
					km.showTime = true;
				} else {
					km.showTime = false;
				}
			} catch (ParseException e) {
				e.printStackTrace();
			}
		return km;
	}

	// Writes PNG data, for which the quality argument of 70 has no effect, and returns filePath
	// even when the write threw, so callers cannot tell success from failure.
	final String saveToFile(String filePath, Bitmap bitmap) {
		FileOutputStream fos = null;
		try {
			fos = new FileOutputStream(filePath);
			bitmap.compress(Bitmap.CompressFormat.PNG, 70, fos);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (fos != null) {
				try {
					fos.flush();
					fos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		return filePath;
	}

	// Handles both activity views and dialog buttons by id.
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_confirm:
			// Set before dismissing so that isDismiss, which leaves state "3" alone, does not
			// reset the confirmed message to "0".
			noticeDialogMessage.state = "3";
			noticeDialog.dismiss();
			new SendMessageTask(this, noticeDialogMessage, "No", mSendMessageListener).execute();
			break;
		case R.id.cancel:
			noticeDialog.dismiss();
			break;
		case R.id.cancelbtn:
			resendDialog.dismiss();
			break;
		case R.id.yesbtn:
			handleClickYesBtn();
			break;
		case R.id.reportbtn:
			if (commentDialog != null) {
				commentDialog.dismiss();
			}
			toReport(ReportID);
			break;
		case R.id.forbid_tips_close_iv:
			forbid_tips_layout.setVisibility(View.GONE);
			break;
		// 返回退出页面
		case R.id.goback_friendchat:
			onBackPressed();
			break;
		// 设置页面
		case R.id.chat_friendset_btn:
			clickEvent = CHAT_SET;
			// Stays disabled until onResume or errorAlertDialog re-enables it, so repeated taps
			// cannot start more relation queries.
			chat_friendset_btn.setClickable(false);
			queryRelation(false);
			break;
		// 关闭付费和免费图片提示
		case R.id.closeiv:
			noticeLayout.setVisibility(View.GONE);
			mTagview.setVisibility(View.VISIBLE);
			break;
		case R.id.btn_earn:
			Intent t = new Intent(this, InviteRewardActivity.class);
			startActivity(t);
			noMorePayDialog.dismiss();
			break;
		case R.id.btn_charge:
			Intent m = new Intent(this, MyWalletActivity.class);
			startActivity(m);
			noMorePayDialog.dismiss();
			break;
		case R.id.btn_cancel:
			noMorePayDialog.dismiss();
			break;
		
		case R.id.chat_emoji_btn://表情
			// When the voice panel is open, the voice button handler runs first to restore text
			// mode, then the emoji panel toggles.
			if (state_voice!=0) {
				onClick(chat_voice_btn);
			}
			switchEmojiLayout();
			break;

		case R.id.chat_add_btn://加号
			handleClickChatAddBtn();						
			break;
		case R.id.edit_chat_content:
			emoji_module.setVisibility(View.GONE);
			line_chat_more.setVisibility(View.GONE);
			state_more = 0;
			chat_add_btn.setBackgroundResource(R.drawable.selector_chat_btn_bt_1);
			
			break;
			
		case R.id.audio_open_layout:
			handleClickAudioOpenLayout();
			break;
			//发送消息
		case R.id.chat_send_btn:
			handleClickChatSendBtn();
			break;
			//语音和键盘的切换
		case R.id.chat_voice_btn:
			handleClickChatVoiceBtn();
			break;
		case R.id.txt_chat_pictures:	//照片
			// Only checks that the external storage directory exists before opening the camera
			// screen.
			if (!Environment.getExternalStorageDirectory().exists()) {
				ToastUtils.show(this, "No SDCard");
			} else {
				startActivityForResult(new Intent(this, CameraActivity.class), GET_MSG_IMG);
			}
			break;
			//礼物
		case R.id.txt_chat_gift:
			gotoSendGiftUI();
			break;
			//语音视频聊天
		case R.id.txt_chat_vodeo:
			handleClickTxtChatVodeo();
			break;
		case R.id.txt_chat_voice:
			handleClickTxtChatVoice();
			break;
			
		default:
			break;
		}
	}

	// The order id is a random UUID without dashes in upper case, 32 characters. The dialog
	// reports back to mHandler with SEND_GIFT_SUCCESS or SEND_GIFT_FAIL.
	private void gotoSendGiftUI() {
		String orderID = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
		// 跳转至礼物界面弹出内部的动画层
		giftPagerDialog = new GiftPagerDialog(this, addresser, "Message", orderID, -1);
		giftPagerDialog.setHandler(mHandler, SEND_GIFT_SUCCESS, SEND_GIFT_FAIL);
		giftPagerDialog.show();
	}

	// Three cases: an open "more" panel closes and the keyboard returns; a closed one opens,
	// hiding the keyboard and the voice panels; state_more of 1 with the panel already hidden only
	// resets the flag and button.
	private void handleClickChatAddBtn() {
		emoji_module.setVisibility(View.GONE);
		if (state_more==1&&line_chat_more.getVisibility()==View.VISIBLE) {
			KeyboardUtils.showKeyboard(edit_chat_content);
			edit_chat_content.setSelected(true);
			line_chat_more.setVisibility(View.GONE);
			state_more = 0;
			chat_add_btn.setBackgroundResource(R.drawable.selector_chat_btn_bt_1);
			return ;
		}
		if (state_more == 0) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edit_chat_content.getWindowToken(), 0);
			line_chat_more.setVisibility(View.VISIBLE);
			audio_layout.setVisibility(View.GONE);
			audio_open_layout.setVisibility(View.GONE);
			state_voice = 0;
			state_more = 1;
			chat_add_btn.setBackgroundResource(R.drawable.selector_chat_keyboard);
			chat_voice_btn.setBackgroundResource(R.drawable.chat_voice_btn_selector);
			edit_chat_content.setVisibility(View.VISIBLE);
			chat_voice_record_layout.setVisibility(View.GONE);
			state_voice = 0;
		} else {
			frn_messageListView.setScrollY(0);
			line_chat_more.setVisibility(View.GONE);
			state_more = 0;
			chat_add_btn.setBackgroundResource(R.drawable.selector_chat_btn_bt_1);
			audio_open_layout.setVisibility(View.GONE);
		}
	}


	// Entering voice mode while the text box has focus hides the keyboard and hands over to
	// OpenKeyboardTask 50 ms later instead of switching here; without focus the switch happens at
	// once. Leaving voice mode restores the text box, focuses it and shows the keyboard; both
	// paths close the "more" panel.
	private void handleClickChatVoiceBtn() {
		emoji_module.setVisibility(View.GONE);
		if (state_voice == 0) {
			((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edit_chat_content.getWindowToken(), 0);
			if (edit_chat_content.isFocused()) {// 当输入框获得焦点时
				mHandler.postDelayed(new OpenKeyboardTask(this), 50);

			} else {
				frn_messageListView.setScrollY(0);
				state_voice = 1;
				audio_layout.setVisibility(View.VISIBLE);
				audio_open_layout.setVisibility(View.VISIBLE);
				edit_chat_content.setVisibility(View.GONE);
				chat_voice_btn.setBackgroundResource(R.drawable.key_board_selector);
                line_chat_more.setVisibility(View.GONE);
				state_more = 0;
				chat_add_btn.setBackgroundResource(R.drawable.selector_chat_btn_bt_1);
			}
		} else {
			state_voice = 0;
			audio_layout.setVisibility(View.GONE);
			audio_open_layout.setVisibility(View.GONE);
			chat_voice_btn.setBackgroundResource(R.drawable.chat_voice_btn_selector);
			edit_chat_content.setVisibility(View.VISIBLE);
			edit_chat_content.requestFocus();
			KeyboardUtils.showKeyboard(edit_chat_content);
			chat_voice_record_layout.setVisibility(View.GONE);
            line_chat_more.setVisibility(View.GONE);
            state_more =0;
            chat_add_btn.setBackgroundResource(R.drawable.selector_chat_btn_bt_1);
		}
				
	}

	// Empty text only shows a toast. eidt_content is read before the box is cleared, and
	// sendTextMessage uses that field, so clearing first does not lose the text.
	private void handleClickChatSendBtn() {
		emoji_module.setVisibility(View.GONE);
		// 获取内容，写入数据库，ui更新
		eidt_content = edit_chat_content.getText().toString();
		// 输入内容为空时，不发送提示输入文字
		if (StringUtils.isEmpty(eidt_content)) {
			ToastUtils.show(this, R.string.please_input);
			// 先发文字
		} else {
			// Hands the raw text to CommentSender before the message is built.
			CommentSender.send(FriendChatActivity.this, eidt_content);
			
			mpack = new MessagePack(memberID, addresser, "", "");
			if (isFriend) {// 亲友发送文字
				mpack.messageType = "#FRN#$FriendText$";
			} else {// 陌生人发送文字
				mpack.messageType = "#STG#$StrangerText$";
			}
			edit_chat_content.setText("");
			sendTextMessage();
		}
	}

	// Checks network, then login, before the video check; each failure shows its own message.
	private void handleClickTxtChatVodeo() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.show(this, R.string.net_error);
		} else if (MyApplication.loginMember == null || StringUtils.isBlank(MyApplication.loginMember.memberID)) {
			DialogUtil.showLoginDialog(this);
		} else {
			inspectCamera();
		}
	}

	// Same checks as for video, followed by the audio check.
	private void handleClickTxtChatVoice() {
		if (!NetworkUtils.isNetworkAvailable(this)) {
			ToastUtils.show(this, R.string.net_error);
		} else if (MyApplication.loginMember == null || StringUtils.isBlank(MyApplication.loginMember.memberID)) {
			DialogUtil.showLoginDialog(this);
		} else {
			inspectAudio();
		}
	}

	// Toggles the audio panel; closing it also hides the opener and returns to the text box with
	// the keyboard.
	private void handleClickAudioOpenLayout() {
		if(state_voice==0){
			audio_layout.setVisibility(View.VISIBLE);
			state_voice=1;
		}else {
			audio_layout.setVisibility(View.GONE);
			state_voice=0;			
			audio_open_layout.setVisibility(View.GONE);
			edit_chat_content.setVisibility(View.VISIBLE);
			edit_chat_content.requestFocus();
			KeyboardUtils.showKeyboard(edit_chat_content);
		}				
	}
	
	
	// Rebuilds a failed message for resending. It gets a new id, the current time and state "2",
	// and its body is rebuilt from the parsed old body using the current isFriend, so the type
	// follows the present relation. Text is escaped again; URLs and sizes are inserted as parsed.
	// For gifts only the body changes, with portTypeId set to the new id when portType is
	// "Message". The old row leaves the list and the database under its old id before the id is
	// replaced, then is stored and sent again.
	private void handleClickYesBtn() {
		String temp = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
		String now = DateUtil.formatNow(DateUtil.DATE_FORMAT);
		resendMessage.sendTime = now;
		resendMessage.state = "2";
		MessageBody body = MessageBodyParser.parse(resendMessage.messageBody);
		if (resendMessage.messageType.contains("Text")) {
			mpack = new MessagePack(memberID, addresser, "", "");
			if (isFriend) {// 亲友发送文字
				resendMessage.messageType = "#FRN#$FriendText$";
				resendMessage.messageBody = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><FriendText>" + "<MessageText>" + XmlUtils.escape(body.text)
						+ "</MessageText> <ContainsIllegalField></ContainsIllegalField></FriendText>";
			} else {// 陌生人发送文字
				resendMessage.messageType = "#STG#$StrangerText$";
				resendMessage.messageBody = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><StrangerText>" + "<MessageText>" + XmlUtils.escape(body.text)
						+ "</MessageText> <ContainsIllegalField></ContainsIllegalField></StrangerText>";
			}
		} else if (resendMessage.messageType.contains("Video")) {
			mpack = new MessagePack(memberID, addresser, "", "");
			if (isFriend) {// 亲友发送视频
				resendMessage.messageType = "#FRN#$FriendVideo$";
				resendMessage.messageBody = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><FriendVideo>" + "<UrlImage>" + body.urlImage + "</UrlImage>"
						+ "<UrlVideo>" + body.urlVideo + "</UrlVideo>" + "</FriendVideo>";
			} else {// 陌生人发送视频
				resendMessage.messageType = "#STG#$StrangerVideo$";
				resendMessage.messageBody = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><StrangerVideo>" + "<UrlImage>" + body.urlImage + "</UrlImage>"
						+ "<UrlVideo>" + body.urlVideo + "</UrlVideo>" + "</StrangerVideo>";
			}
		} else if (resendMessage.messageType.contains("Audio")) {
			mpack = new MessagePack(memberID, addresser, "", "");
			if (isFriend) {// 亲友发送语音
				resendMessage.messageType = "#FRN#$FriendAudio$";
				resendMessage.messageBody = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><FriendAudio>" + "<UrlImage>" + body.urlImage + "</UrlImage>"
						+ "<UrlAudio>" + body.urlAudio + "</UrlAudio>" + "<AudioSize>" + body.audioSize + "</AudioSize>" + "</FriendAudio>";
			} else {// 陌生人发送语音
				resendMessage.messageType = "#STG#$StrangerAudio$";
				resendMessage.messageBody = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><StrangerAudio>" + "<UrlImage>" + body.urlImage + "</UrlImage>"
						+ "<UrlAudio>" + body.urlAudio + "</UrlAudio>" + "<AudioSize>" + body.audioSize + "</AudioSize>" + "</StrangerAudio>";
			}
		} else if (resendMessage.messageType.contains("Image")) {
			mpack = new MessagePack(memberID, addresser, "", "");
			if (isFriend) {// 亲友发送图片
				if (resendMessage.messageType.contains("Paid")) {// 付费图片
					resendMessage.messageType = "#FRN#$FriendPaidImage$";
					resendMessage.messageBody = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><FriendPaidImage>" + "<UrlImage1>" + body.image1
							+ "</UrlImage1>" + "<UrlImage2>" + body.image2 + "</UrlImage2>" + "<ImagePrice>" + body.imagePrice + "</ImagePrice>"
							+ "<PaidAssessmentPercent>" + body.paidAssessmentPercent + "</PaidAssessmentPercent>" + "</FriendPaidImage>";
				} else {
					resendMessage.messageType = "#FRN#$FriendImage$";
					resendMessage.messageBody = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><FriendImage>" + "<UrlImage1>" + body.image1 + "</UrlImage1>"
							+ "<UrlImage2>" + body.image2 + "</UrlImage2>" + "</FriendImage>";
				}
			} else {// 陌生人发送图片
				if (resendMessage.messageType.contains("Paid")) {// 付费图片
					resendMessage.messageType = "#STG#$StrangerPaidImage$";
					resendMessage.messageBody = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><StrangerPaidImage>" + "<UrlImage1>" + body.image1
							+ "</UrlImage1>" + "<UrlImage2>" + body.image2 + "</UrlImage2>" + "<ImagePrice>" + body.imagePrice + "</ImagePrice>"
							+ "<PaidAssessmentPercent>" + body.paidAssessmentPercent + "</PaidAssessmentPercent>" + "</StrangerPaidImage>";
				} else {
					resendMessage.messageType = "#STG#$StrangerImage$";
					resendMessage.messageBody = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><StrangerImage>" + "<UrlImage1>" + body.image1 + "</UrlImage1>"
							+ "<UrlImage2>" + body.image2 + "</UrlImage2>" + "</StrangerImage>";
				}
			}
		} else if (resendMessage.messageType.contains("Gift")) {
			if ("Message".equals(body.portType)) {
				body.portTypeId = temp;
			}
			String content = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><TransmittingGift>" + 
					"<GiftID>" + body.giftId + "</GiftID>" + 
					"<Price>" 	+ body.price + "</Price>" + 
					"<PortType>"+ body.portType + "</PortType>" +
					"<PortTypeID>"+body.portTypeId + "</PortTypeID><Receipt>"+body.receipt+"</Receipt></TransmittingGift>";
			
			resendMessage.messageBody = content;
		}
		if (mpack != null) {
			mpack.messageType = resendMessage.messageType;
		}
		resendDialog.dismiss();
		messageList.remove(resendMessage);
		messageDao.deleteById(resendMessage.messageId);
		resendMessage.messageId = temp;
		messageList.add(resendMessage);
		messageAdapter.notifyDataSetChanged();
		insertNewMsgSend(messageList.size() - 1);
		actualListView.setSelection(messageList.size());
		// 发送请求
		new SendMessageTask(this, resendMessage, "Yes", mSendMessageListener).execute();
	}
	/**
	 * 表情选择
	 */
	private void switchEmojiLayout() {
		((InputMethodManager) getSystemService(INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(edit_chat_content.getWindowToken(), 0);
		// 8 is the value of View.GONE, so a hidden emoji panel opens and closes the other panels;
		// any other visibility hides it.
		if (8 == (emoji_module.getVisibility())) {
			emoji_module.setVisibility(View.VISIBLE);
			line_chat_more.setVisibility(View.GONE);
			audio_layout.setVisibility(View.GONE);
		} else {
			emoji_module.setVisibility(View.GONE);
		}
	}


	/** 单聊中设置界面跳转 */
	final void gotoSetPage() {
		if (isFriend) {
			Intent intent = new Intent(this, FriendChatSetActivity2.class);
			intent.putExtra("friendID", messageHome.addresser);
			intent.putExtra("nickname", messageHome.nickname);
			intent.putExtra("iconimage", iconImage);
			intent.putExtra("attentionRelation", attentionRelation);
			intent.putExtra("blackRelation", blackRelation);
			startActivityForResult(intent, CHAT_SET);
		} else {
			Intent intent = new Intent(this, StrangerChatSetActivity2.class);
			intent.putExtra("personID", messageHome.addresser);
			intent.putExtra("nickname", messageHome.nickname);
			intent.putExtra("attentionRelation", attentionRelation);
			intent.putExtra("blackRelation", blackRelation);
			startActivityForResult(intent, CHAT_SET);
		}
	}

	// Builds the local row for a sent gift from the dialog's pack, keeping its id and send time,
	// and stores it. With earlier messages the time label is always hidden, overriding
	// setMessageState; only a first message shows it. No SendMessageTask is started here.
	final void handleSendGiftResult(GiftSendPack giftPack, String price) {
		
		String messageID = giftPack.messageId;
		String sendTime = giftPack.sendTime;
		String messageType = MessageType.GiftMessageType.code;
		String content = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><TransmittingGift>" + "<GiftID>" + giftPack.giftId + "</GiftID>" + "<Price>"
				+ giftPack.price + "</Price>" + "<PortType>" + giftPack.portType + "</PortType>" + "<PortTypeID>" + giftPack.portTypeId + "</PortTypeID>"
				+ "<Receipt>" + giftPack.receipt + "</Receipt>" + "</TransmittingGift>";

		KnowMessage msg = new KnowMessage(
				messageID, memberID, addresser, sendTime, "1", messageType, 
				content, "", "", price, "", "", "", "", "",
				"", "", "");
		if (messageList.size() > 0) {
			KnowMessage lastMessage = messageList.get(messageList.size() - 1);
			msg = setMessageState(lastMessage, msg);
			msg.showTime = false;
		} else {
			msg.showTime = true;
		}
		messageList.add(msg);
		messageAdapter.notifyDataSetChanged();
		insertNewMsgSend(messageList.size() - 1);
		actualListView.setSelection(messageList.size());

	}
	
	// audioLength, in whole seconds, becomes AudioSize; UrlImage stays empty and the local file
	// path goes into UrlAudio. Unlike the image and gift paths, showTime is left as
	// setMessageState decides.
	private void sendAudioMessage(String recordPath, int audioLength) {
		String messageID = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();
		String addresser = FriendChatActivity.addresser;
		String sendTime = DateUtil.formatNow(DateUtil.DATE_FORMAT);
		String price = new StringBuilder().append(audioLength).toString();
		String messageType = "";
		String content = "";
		if (isFriend) {
			messageType = "#FRN#$FriendAudio$";
			content = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><FriendAudio>" + "<UrlImage></UrlImage>" + "<UrlAudio>" + recordPath + "</UrlAudio>"
					+ "<AudioSize>" + price + "</AudioSize>" + "</FriendAudio>";
		} else {
			messageType = "#STG#$StrangerAudio$";
			content = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><StrangerAudio>" + "<UrlImage></UrlImage>" + "<UrlAudio>" + recordPath + "</UrlAudio>"
					+ "<AudioSize>" + price + "</AudioSize>" + "</StrangerAudio>";
		}
		KnowMessage msg = new KnowMessage(
				messageID, memberID, FriendChatActivity.addresser, sendTime,
				"1", messageType, content, "", "", "2", "",
				"", "", "", "", "", "", "");
		if (messageList.size() > 0) {
			msg = setMessageState(messageList.get(messageList.size() - 1), msg);
		} else {
			msg.showTime = true;
		}
		messageList.add(msg);
		messageAdapter.notifyDataSetChanged();
		insertNewMsgSend(messageList.size() - 1);
		actualListView.setSelection(messageList.size());

		new SendMessageTask(this, msg, "Yes", mSendMessageListener).execute();
	}

	/** 使用拍照功能拍的照片，这里生成图片消息添到ListView上 */
	public void setImageParams(String smallImg) {
		String messageID = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();// 随机生成的消息ID
		String messageType = "";// 消息类型
		String content = "";// 消息体
		String addresser = FriendChatActivity.addresser;// 发送目标
		String sendTime = DateUtil.formatNow(DateUtil.DATE_FORMAT);// 发送时间

		if (isFriend) {
			messageType = "#FRN#$FriendImage$";
			content = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><FriendImage>" + "<UrlImage1>" + smallImg + "</UrlImage1>" + "<UrlImage2>" + smallImg
					+ "</UrlImage2>" + "</FriendImage>";
		} else {
			messageType = "#STG#$StrangerImage$";
			content = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><StrangerImage>" + "<UrlImage1>" + smallImg + "</UrlImage1>" + "<UrlImage2>" + smallImg
					+ "</UrlImage2>" + "</StrangerImage>";
		}
		KnowMessage msg = new KnowMessage(messageID, memberID, addresser, sendTime, "1", messageType, content, "", "", "2", "", "", "", "", "", "", "",
				"");
		if (messageList.size() > 0) {
			msg = setMessageState(messageList.get(messageList.size() - 1), msg);
			msg.showTime = false;
		} else {
			msg.showTime = true;
		}
		messageList.add(msg);
		messageAdapter.notifyDataSetChanged();
		actualListView.setSelection(messageList.size());
	}

	// Compresses the file twice, with size arguments 120 by 200 and 480 by 800, and saves both
	// copies. UrlImage1 holds the small copy followed by "?" and its image info, UrlImage2 the
	// large one. With paidtype "21" the row is stored and sent at once; otherwise an upload
	// request goes first and its success listener receives both paths, the id, peer and time. Any
	// exception shows the error dialog.
	final void sendImageMessage(String recordPath, String path) {
		try {
			byte[] compressedToQuality = ImageUtil.compressImage(path, 120, 200);
			byte[] compressedToQuality2 = ImageUtil.compressImage(path, 480, 800);

			String uriPath1 = saveBimap(compressedToQuality);
			String uriPath2 = saveBimap(compressedToQuality2);
			String imgPrarms = ImageUtil.getImageInfo(uriPath1);
			String messageID = UUID.randomUUID().toString().replaceAll("-", "").toUpperCase();// 随机生成的消息ID
			String addresser = FriendChatActivity.addresser;
			String sendTime = DateUtil.formatNow(DateUtil.DATE_FORMAT);

			if (paidtype.equals("21")) {
				String messageType = "";
				String content = "";

				if (isFriend) {
					messageType = "#FRN#$FriendImage$";
					content = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><FriendImage>" + "<UrlImage1>" + uriPath1 + "?" + imgPrarms + "</UrlImage1>" + "<UrlImage2>" + uriPath2
							+ "</UrlImage2>" + "</FriendImage>";
				} else {
					messageType = "#STG#$StrangerImage$";
					content = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><StrangerImage>" + "<UrlImage1>" + uriPath1 + "?" + imgPrarms + "</UrlImage1>" + "<UrlImage2>" + uriPath2
							+ "</UrlImage2>" + "</StrangerImage>";
				}

				KnowMessage msg = new KnowMessage(
						messageID, memberID, addresser, sendTime,
						"1", messageType, content, "", "", "2", "",
						"", "", "11", "", "", "", "");
				if (messageList.size() > 0) {
					msg = setMessageState(messageList.get(messageList.size() - 1), msg);
					msg.showTime = false;
				} else {
					msg.showTime = true;
				}
				messageList.add(msg);
				messageAdapter.notifyDataSetChanged();
				insertNewMsgSend(messageList.size() - 1);
				actualListView.setSelection(messageList.size());

				// 发送推送消息
				new SendMessageTask(this, msg, "Yes", mSendMessageListener).execute();
			} else {
				ImageUploadPack uploadPack = new ImageUploadPack(memberID);
				ApiRequest stringRequest = new ApiRequest(Request.Method.POST, uploadPack.getUrl(), new ImageUploadSuccessListener(this, uriPath1, imgPrarms, uriPath2, messageID, addresser, sendTime),
						new ImageUploadErrorListener(this));
				stringRequest.setRequestBody(uploadPack.getBody());
				mQueue.add(stringRequest);
			}

		} catch (Exception e) {
			DialogUtil.showErrorDialog(this);
		} finally {
				System.gc();
		}

	}

	// Works like sendImageMessage for video: the thumbnail path plus "?" and its image info goes
	// into UrlImage and videoPath into UrlVideo. Exceptions are only printed, so a failure here
	// leaves the screen unchanged.
	private void sendVideoMessage(String recordPath, String imgPath,
			String videoPath) {

		try {
			String messageID = UUID.randomUUID().toString().replaceAll("-","").toUpperCase();// 随机生成的消息ID
			String addresser = FriendChatActivity.addresser;
			String sendTime = DateUtil.formatNow(DateUtil.DATE_FORMAT);

			String imgPrarms = ImageUtil.getImageInfo(imgPath);

			if (paidtype.equals("21")) {

				String messageType = "";
				String content = "";

				if (isFriend) {// 亲友
					messageType = "#FRN#$FriendVideo$";
					content = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><FriendVideo>"
							+ "<UrlImage>" + imgPath + "?" + imgPrarms
							+ "</UrlImage>" + "<UrlVideo>" + videoPath
							+ "</UrlVideo>" + "</FriendVideo>";
				} else { // 陌生人
					messageType = "#STG#$StrangerVideo$";
					content = "<?xml version=\"1.0\" encoding=\"utf-8\" ?><StrangerVideo>"
							+ "<UrlImage>" + imgPath + "?" + imgPrarms
							+ "</UrlImage>" + "<UrlVideo>" + videoPath
							+ "</UrlVideo>" + "</StrangerVideo>";
				}

				KnowMessage msg = new KnowMessage(messageID, memberID,
						addresser, sendTime, "1", messageType, content, "", "",
						"2", "", "", "", "11", "", "", "", "");
				if (messageList.size() > 0) {
					KnowMessage lastMessage = messageList
							.get(messageList.size() - 1);
					msg = setMessageState(lastMessage, msg);
					msg.showTime = false;
				} else {
					msg.showTime = true;
				}
				messageList.add(msg);
				messageAdapter.notifyDataSetChanged();
				insertNewMsgSend(messageList.size() - 1);
				actualListView.setSelection(messageList.size());

				// 发送推送消息
				new SendMessageTask(this, msg, "Yes", mSendMessageListener).execute();
			} else {
				ImageUploadPack uploadPack = new ImageUploadPack(memberID);

				ApiRequest stringRequest = new ApiRequest(Request.Method.POST, uploadPack
						.getUrl(), new CommentDismissListener(this,
						imgPath, imgPrarms, videoPath, messageID, addresser,
						sendTime), new ToCommentSuccessListener(this));
				stringRequest.setRequestBody(uploadPack.getBody());
				mQueue.add(stringRequest);

			}

		} catch (Exception e) {
			e.printStackTrace();
		} finally {

			System.gc();

		}
	}

	// Builds the text message from eidt_content, escaping it for XML, then stores the escaped form
	// back in eidt_content. showTime comes from setMessageState, or is true for the first message.
	private void sendTextMessage() {
		String messageID = UUID.randomUUID().toString().replaceAll("-", "")
				.toUpperCase();// 随机生成的消息ID
		String messageType = "";// 消息类型
		String content = "";// 消息体
		String addresser = FriendChatActivity.addresser;// 发送目标
		String sendTime = DateUtil.formatNow(DateUtil.DATE_FORMAT);// 发送时间

		if (isFriend) {
			messageType = "#FRN#$FriendText$";
			content = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
					+ "<FriendText>" + "<MessageText>"
					+ XmlUtils.escape(eidt_content) + "</MessageText> "
					+ "<ContainsIllegalField></ContainsIllegalField></FriendText>";

		} else {
			messageType = "#STG#$StrangerText$";
			content = "<?xml version=\"1.0\" encoding=\"utf-8\" ?>"
					+ "<StrangerText>" + "<MessageText>"
					+ XmlUtils.escape(eidt_content) + "</MessageText> "
					+ "<ContainsIllegalField></ContainsIllegalField></StrangerText>";

		}
		eidt_content = XmlUtils.escape(eidt_content);
		KnowMessage msg = new KnowMessage(messageID, memberID, addresser,
				sendTime, "1", messageType, content, "", "", "2", "", "", "",
				"", "", "", "", "");
		if (messageList.size() > 0) {
			KnowMessage lastMessage = messageList.get(messageList.size() - 1);
			msg = setMessageState(lastMessage, msg);
		} else {
			msg.showTime = true;
		}
		messageList.add(msg);
		messageAdapter.notifyDataSetChanged();
		insertNewMsgSend(messageList.size() - 1);
		actualListView.setSelection(messageList.size());

		new SendMessageTask(this, msg, "Yes", mSendMessageListener).execute();
	}

	/** 数据库保存数据 */
	final void insertNewMsgSend(int position) {
		KnowMessage message = messageList.get(position);
		messageDao.insertMessage(message);

	}

	/** 拍照图片本地存储 */
	private String saveBimap(byte[] bm) {
		FileOutputStream fileoutputstream = null;
		String sendImgUrl = "";
		try {
			String basePath = Environment.getExternalStorageDirectory()
					.toString()
					+ File.separator
					+ "knowchat/clip/message/frn/image" + File.separator;
			File parentFile = new File(basePath);
			if (!parentFile.exists()) {
				parentFile.mkdirs();
			}
			String fileParams = UUID.randomUUID().toString();
			sendImgUrl = basePath + fileParams + ".jpg";
			fileoutputstream = new FileOutputStream(sendImgUrl);
			fileoutputstream.write(bm);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				fileoutputstream.flush();
				fileoutputstream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return sendImgUrl;
	}

	// On every pause the newest row is saved as the conversation summary and the proximity
	// listener is released; messageList is null when onCreate skipped setup.
	@Override
	protected void onPause() {
		super.onPause();
		// 友盟统计
		MobclickAgent.onPageEnd(PageNameUtil.getPageName("私信聊天界面", this));
		MobclickAgent.onPause(this);
		
		if ((messageList != null) && (messageList.size() > 0)) {
		
			
			KnowMessage km = messageList.get(messageList.size() - 1);
			updatelastMsg(km);
		}

		if (sensorManager != null) {
			sensorManager.unregisterListener(this);
		}
	}

	/** 更新消息列表数据库中数据 */
	private void updatelastMsg(KnowMessage km) {
		KnowMessageHome message = new KnowMessageHome();
		message.iconImage = iconImage;
		message.nickname = otherNickName;
		message.addresser = addresser;
		// 消息类型
		message.messageType = km.messageType;
		// 消息体内容
		message.messageBody = km.messageBody;
		// 未读条数为0
		message.unreadCount = "0";
		// 最后信息的时间
		message.sendTime = km.sendTime;
		// 最后信息的状态
		message.messageId = km.messageId;
		messageDao.saveMessageHome(message);
		messageDao.updateReadCount(Integer.MAX_VALUE, addresser);// 离开聊天即已读，会话未读数清零
		Intent intent = new Intent("sendMessage");
		intent.putExtra("chat", true);	//聊天判断值
		intent.putExtra("homeMessage", message);
		this.sendBroadcast(intent);

	}

	// Cleanup runs inside one try, so the first failing step, such as releasing an audioLoader
	// that onCreate never created, skips the steps after it. super.onDestroy still runs.
	@Override
	protected void onDestroy() {
		friendChatActivity = null;
		
		try {
			audioLoader.release();
			CommentSender.release();
			unregisterReceiver(mBroadcastReceiver);
			if (noticeDialog!=null) {
				noticeDialog.dismiss();
			}
			if (giftPagerDialog!=null) {
				if (giftPagerDialog.isShowing()) {
					giftPagerDialog.dismiss();
				}
				giftPagerDialog = null;
			}

		} catch (Exception e) {
		}
		super.onDestroy();
	}

	// The settings button is re-enabled only when the failed request came from its click.
	public void errorAlertDialog() {
		if (CHAT_SET == clickEvent) {
			chat_friendset_btn.setClickable(true);
		}

		DialogUtil.showErrorDialog(this);
	}

	/** 提示更多付费请求发送 */
	final void CheckReMain() {
		if (MyApplication.loginMember == null || StringUtils.isBlank(MyApplication.loginMember.memberID)) {
			DialogUtil.showLoginDialog(this);
		} else {
			RemainQuery remainQuery = new RemainQuery(MyApplication.loginMember.memberID);
			ApiRequest stringRequest = new ApiRequest(Request.Method.POST, remainQuery.getUrl(), new ToCommentErrorListener(this), new ReportSuccessListener(this));
			stringRequest.setRequestBody(remainQuery.getBody());
			mQueue.add(stringRequest);
		}
	}
	/**
	 * 隐藏键盘
	 */
	@Override
	public void hide() {
			KeyboardUtils.hideKeyboard(edit_chat_content);
			edit_chat_content.setVisibility(View.VISIBLE);
			audio_open_layout.setVisibility(View.GONE);
			audio_layout.setVisibility(View.GONE);
			state_voice=0;
			chat_voice_btn.setBackgroundResource(R.drawable.chat_voice_btn_selector);
			emoji_module.setVisibility(View.GONE);
			line_chat_more.setVisibility(View.GONE);
			state_more = 0;
			chat_add_btn.setBackgroundResource(R.drawable.selector_chat_btn_bt_1);
	}
	
	// Starts the video or audio dial screen with a KnowCallInfo for the peer; callId is empty and
	// the price is the last callPrice.
	final void call(boolean isVideoDial) {
		Intent callIntent = new Intent();
		KnowCallInfo callInfo = new KnowCallInfo();
		Bundle bundle = new Bundle();
		if (isVideoDial) {
			callIntent.setClass(this, VideoDialActivity.class);
		} else {
			callIntent.setClass(this, AudioDialActivity.class);
		}
		callInfo.price = callPrice;
		callInfo.callId = "";
		callInfo.dialerId = MyApplication.loginMember.memberID;
		callInfo.pickerId = addresser;
		callInfo.pickerName = otherNickName;
		callInfo.pickerPhoto = iconImage;
		bundle.putParcelable("callInfo", callInfo);
		callIntent.putExtras(bundle);
		startActivity(callIntent);
	}

	// The progress dialog is shown first and the check is posted to the handler, so it runs after
	// this click returns.
	private void inspectCamera() {
		showProgressDialog();
		mHandler.post(new ReportErrorListener(this));
	}

	// Same order as inspectCamera, with the audio check posted instead.
	private void inspectAudio() {
		showProgressDialog();
		mHandler.post(new GiftAnimationListener(this));
	}

	// Posts the peer's charge options; isVideoDial is passed on to the success listener.
	final void queryFriendCallPrice(boolean isVideoDial) {
		ChargeOptionQuery qCallPriceQuery = new ChargeOptionQuery(addresser, MyApplication.loginMember.memberID);
		ApiRequest stringRequest = new ApiRequest(Request.Method.POST, qCallPriceQuery.getUrl(), new BuildCallSuccessListener(this, isVideoDial), new BuildCallErrorListener(this));
		stringRequest.setRequestBody(qCallPriceQuery.getBody());
		mQueue.add(stringRequest);
	}

	// 注册广播接收器
	public void registerBoradcastReceiver() {
		IntentFilter myIntentFilter = new IntentFilter();
		myIntentFilter.addAction("sendMessage");
		registerReceiver(mBroadcastReceiver, myIntentFilter);
	}



	/**消息排序*/
	private void sortMessage() {
		Collections.sort(messageList, new ConsumeResetErrorListener(this));
	}


	// Drives recording on audiobtn. The press starts a file named after its start time and a clock
	// that ticks every second after the first. Release cancels when the gesture is cancelled or
	// the finger lies more than half the button height from its centre: for a 200-pixel button
	// centred at (540, 1800), letting go at (540, 1690) is 110 away, more than 100, so the file is
	// deleted. Otherwise recordings under two whole seconds only show a hint; longer non-empty
	// files are sent.
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		int[] location = new int[2];
		v.getLocationOnScreen(location);
		int x = location[0];
		int y = location[1];

		int width = v.getWidth();
		int height = v.getHeight();

		int top = (int) (y + height * 1.0 / 2);
		int left = (int) (x + width * 1.0 / 2);

		int x2 = (int) event.getRawX();
		int y2 = (int) event.getRawY();

		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// Returning false on the press ends the gesture here, so no release event arrives for
			// it.
			if (!Environment.getExternalStorageDirectory().exists()) {
				Toast.makeText(this, "No SDCard", Toast.LENGTH_LONG).show();
				return false;
			}
			startVoiceT = (new Date()).getTime();// 开始录音的开始时间s
			voiceName = AppConfig.STORAGE_ROOT + File.separator
					+ "knowchat/clip/message/frn/.audio" + File.separator;
			File file = new File(voiceName);
			if (!file.exists()) {
				file.mkdirs();
			}
			voiceName = voiceName + startVoiceT + ".amr";
			if (!start(voiceName)) {
				return false;
			}
			timeiv.setText("00:00");
			audiobtn.setBackgroundResource(R.drawable.record_onclick);
			layout_state.setVisibility(View.VISIBLE);				
			notice_audio.setVisibility(View.GONE);		
			send_audio.setVisibility(View.VISIBLE);
			slide_audio.setVisibility(View.VISIBLE);
			rcChat_popup.setVisibility(View.VISIBLE);
			voice_rcd_hint_rcding.setVisibility(View.GONE);
			voice_rcd_hint_tooshort.setVisibility(View.GONE);
			mTimer = new Timer(true);
			mTimer.schedule(new CallTollSuccessListener(this), 1000, 1000);
			isRecord = true;
			
			break;
		case MotionEvent.ACTION_CANCEL:
		case MotionEvent.ACTION_UP:
			audiobtn.setBackgroundResource(R.drawable.record);
			// 松手位置离按钮中心超过半个按钮高度时取消录音
			if (event.getAction() == MotionEvent.ACTION_CANCEL || Math.sqrt(Math.pow(left - x2, 2) + Math.pow(top - y2, 2)) > height * 1.0 / 2) {
				
				 // 麦克风停止录音
				stop();
				File lfile = new File(voiceName);
				if (lfile.exists()) {
					lfile.delete();
				}

			} else {
			
				if (mTimer != null) {
					stop();
					endVoiceT = (new Date()).getTime();// 结束录音的结束时间
					// Integer division truncates, so 1.9 seconds counts as 1 and is too short,
					// while 2.0 counts as 2 and is sent.
					time = (int) ((endVoiceT - startVoiceT) / 1000);
				}
				
				if (time < 2) {
					
					isShosrt = true;
					voice_rcd_hint_loading.setVisibility(View.GONE);
					voice_rcd_hint_rcding.setVisibility(View.GONE);
					voice_rcd_hint_tooshort.setVisibility(View.VISIBLE);
					mHandler.postDelayed(new CallTollErrorListener(this), 500);
					
				} else {
					File lFile = new File(voiceName);
					if (lFile.exists()&&lFile.length()>0) {
						sendAudioMessage(voiceName, time);
					}else{
						ToastUtils.show(FriendChatActivity.this, "录音失败,请重新尝试!");
					}
					
				}
			}
			layout_state.setVisibility(View.GONE);
			notice_audio.setVisibility(View.VISIBLE);
			send_audio.setVisibility(View.GONE);
			slide_audio.setVisibility(View.GONE);
			
			if (mTimer != null) {
				mTimer.cancel();
				mTimer = null;
			}
			timeiv.setText("00:00");
			break;
		default:

			break;
		}
		return true;
	}

	// Stores aid in ReportID for the report button handled in onClick; the "差评" and "好评" buttons
	// get listeners built with aid. The dialog cannot be cancelled, so one of its buttons has to
	// close it.
	private void showCommentDialog(String aid) {
		View view = LayoutInflater.from(this).inflate(
				R.layout.comment_dialog_layout, null);
		TextView reportbtn = (TextView) view.findViewById(R.id.reportbtn);
		reportbtn.setOnClickListener(this);
		ReportID = aid;
		commentDialog = new AlertDialogBuilder(this).create().setContentView(
				view).setNegativeButton("差评",
				new CallResetSuccessListener(this, aid));
		commentDialog.setPositiveButton("好评",
				new CallResetErrorListener(this, aid));
		commentDialog.setCancelable(false);
		commentDialog.setCanceledOnTouchOutside(false);
		commentDialog.show();
	}

	/** 照片评论 */
	final void toComent(String aid, String usercomment) {
		ChatCommentPack comentPack = new ChatCommentPack(aid, usercomment);
		ApiRequest stringRequest = new ApiRequest(Request.Method.POST, comentPack.getUrl(), new CallModifySuccessListener(this, usercomment, aid),
				new CallModifyErrorListener(this));
		stringRequest.setRequestBody(comentPack.getBody());
		mQueue.add(stringRequest);
	}
	/** 私密相册举报请求处理 */
	private void toReport(String aid) {
		ReportPack reportPack = new ReportPack(memberID, addresser,
				"Message", aid);
		ApiRequest stringRequest = new ApiRequest(Request.Method.POST,
				reportPack.getUrl(), new ReportResultListener(this, aid),
				new BalanceDialogListener(this));
		stringRequest.setRequestBody(reportPack.getBody());
		mQueue.add(stringRequest);
	}

	// Marks the first row with id key as read ("10") with readTime; the adapter is refreshed even
	// when no row matches.
	public void refreshHaveRead(String key, String readTime) {
		for(int i =0;i<messageList.size();i++){
			KnowMessage km = messageList.get(i);
			if(km.messageId.equals(key)){
				km.readState = "10";
				km.readTime = readTime;
				break;
			}
		}

		messageAdapter.updateList(messageList);
	}
	// Key and value are both memberID; isLoginOrNot is true once any non-empty value is stored
	// under that key, which makes the pair a shown-once flag for showNoticePaidLayout.
	public void saveUser(String g) {
		PreferenceUtils.putString(this, g, g);
	}
	
	private boolean isLoginOrNot(String g) {
		String user = PreferenceUtils.getString(FriendChatActivity.this, g);
		if(!StringUtils.isEmpty(user)){
			return true;
		}else{
			return false;
		}
		
	}
	
	// Tapping the bubble opens the gift dialog.
	@Override
	public void tagClick() {
		gotoSendGiftUI();
	}

	// Posts MemberIdleSuccessListener 50 ms after the keyboard is reported shown.
	@Override
	public void onShown() {
		mHandler.postDelayed(new MemberIdleSuccessListener(this), 50);
	}

	@Override
	public void onHidden() {
	}
	
	// Moves the bubble only when its bottom lies below the top of contact_layout in window
	// coordinates. With contact_layout at y 1500, a bubble bottom of 1700 and height 180, h is
	// 1500 - 1700 - 60 = -260, passed with the list width and y.
	final void locateFloatView() {
		int[] location = new int[2];
		contact_layout.getLocationInWindow(location);
		int y = location[1];
		int height = mTagview.getBottomValue();
		int width =frn_messageListView.getWidth();
		int h = (int) (y-height-mTagview.getheight()*1.0/3);
		if (height>y) {
			mTagview.setLocation(width,h,y);
		}
	}

	// Takes the text after the first "$" or "a" in price and before the next: "x$5" becomes "xa5",
	// then "5". Any failure, such as a price with no separator, is swallowed and no dialog
	// appears.
	final void firstPriceEnoughNotice(KnowMessage km, String price) {
		if (mContext != null) {
			try {
				noticeDialogMessage = km;
				String replace = price.replace("$", "a");
				String[] split = replace.split("a");
				String message = getString(R.string.gift_coast) + split[1] + getString(R.string.chat_coin_a_msg);
				noticeDialog.setMessage(message);
				noticeDialog.setButton(8, "");
				noticeDialog.show();
			} catch (Exception e) {
				
			}
		}
	}

	// Same parsing as firstPriceEnoughNotice, with the price-change text.
	final void priceChangeNotice(KnowMessage km, String price) {
		if (mContext != null) {
			try {
				noticeDialogMessage = km;
				String replace = price.replace("$", "a");
				String[] split = replace.split("a");
				String message = getString(R.string.price_change_notice) + split[1]	+ getString(R.string.chat_coin_a_msg);
				noticeDialog.setMessage(message);
				noticeDialog.setButton(8, "");
				noticeDialog.show();
			} catch (Exception e) {
				
			}
		}
	}
	
	// Replaced on each show; cancelProgressDialog only acts on the latest one while it is showing.
	private ProgressDialog pd;
	
	private void showProgressDialog() {
		pd = new ProgressDialog(mContext);
		pd.setCanceledOnTouchOutside(false);
		pd.setMessage("...");
		pd.setOnKeyListener(new CallListener(this));
		pd.show();
	}

	final void cancelProgressDialog() {
		if ((pd != null) && pd.isShowing()) {
			pd.cancel();
		}
	}
	
	
	// Callbacks between list rows and the activity; mTouchBlankRange is the instance handed to
	// adapters.
	public interface ChatItemListener {
		
		void onItemAction(View parentView,int position, String action);
		
		void onMessageSelected(KnowMessage km);
		
		void onCancel();
	}


	// Acts only while the adapter reports proximityEnabled. A reading equal to the sensor's
	// maximum range counts as far, any other as near: with a 5 cm maximum, 5 is far and 0 is near.
	@Override
	public void onSensorChanged(SensorEvent event) {
		if (messageAdapter.proximityEnabled) {
			if (event.values[0] == sensor.getMaximumRange()) {
				simulateProximitySensorNearby(this, false);
			} else {
				simulateProximitySensorNearby(this, true);
			}
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {}
	
	// Near switches audio to the earpiece in call mode, dims to 0.1 and hides the content view's
	// first child; far restores speaker and normal mode and sets brightness to -1, which returns
	// control to the system setting.
	public void simulateProximitySensorNearby(Activity act, boolean nearby) {
		Window window = act.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		ViewGroup v = (ViewGroup) window.getDecorView().findViewById(android.R.id.content);
		View view = v.getChildAt(0);
		if (nearby) {
			audioManager.setSpeakerphoneOn(false);
			audioManager.setMode(AudioManager.MODE_IN_CALL);// 切换到听筒模式
			params.screenBrightness = 0.1f;// 调暗
			view.setVisibility(View.INVISIBLE);
		} else {
			audioManager.setSpeakerphoneOn(true);
			audioManager.setMode(AudioManager.MODE_NORMAL);
			params.screenBrightness = -1f;// 调亮
			view.setVisibility(View.VISIBLE);
		}
		window.setAttributes(params);
	}


	/** 历史消息数据加载task */
	class HistoryLoadTask extends AsyncTask<Void, Void, List<KnowMessage>> {

		@Override
		protected
		List<KnowMessage> doInBackground(Void... server) {
			return loadHistoryData();
		}
		/**
		 * An empty page shows a toast, undoes the page advance and stays at the top. Otherwise the
		 * rows are prepended and the adapter is reset and set again, so the touch listener is
		 * reattached; selecting dataCount - 1 keeps the last loaded row on top, so with 20 loaded
		 * rows index 19 is selected and the former first row sits just below.
		 */
		@Override
		protected void onPostExecute(List<KnowMessage> result) {
			super.onPostExecute(result);
			frn_messageListView.onRefreshComplete();
			int dataCount = result.size();
			if (dataCount == 0) {
				ToastUtils.show(mContext, R.string.no_more_data);
				currentPage--;
				actualListView.setSelection(0);
			} else {
				messageList.addAll(0, result);
				messageAdapter.reset();
				messageAdapter.notifyDataSetChanged();
				actualListView.setAdapter(messageAdapter);
				actualListView.setSelection(dataCount - 1);
				messageAdapter.setTouchBlankListener(mTouchBlankRange);
			}
		}
	}

	/** 消息更新task */
	class MessageUpdateTask extends AsyncTask<String, Void, String> {
		KnowMessage message;
		public MessageUpdateTask(KnowMessage message) {
			this.message = message;
		}
		
		@Override
		protected String doInBackground(String... params) {
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// Only the first message with a matching id is updated. It is taken out and appended
			// with the new content, state, extra and, if non-empty, sendTime; sortMessage
			// restores the order.
			for (int i = 0;i<messageList.size();i++) {
				KnowMessage km = messageList.get(i);
				if (km.messageId.equals(message.messageId)) {
					messageList.remove(km);
						km.messageBody = message.messageBody;
						km.state = message.state;
						km.extraInfo = message.extraInfo;
						if (StringUtils.isNotEmpty(message.sendTime)) {
							km.sendTime = message.sendTime;
						}
					messageList.add(km);
					break;
				}
			}
			// Sorting after the update puts the moved row back in order before the adapter gets
			// the list.
			sortMessage();
			messageAdapter.updateList(messageList);
		}
	}
	
}
