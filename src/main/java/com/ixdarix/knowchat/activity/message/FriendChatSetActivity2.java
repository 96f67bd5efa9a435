/*
 * Chat settings screen for one friend: it needs a logged-in member and reads the friend ID and
 * both relation strings from the launching intent. It then queues a profile query and a
 * charge-option query on a shared Volley queue. Each of the video, audio and message charge
 * switches keeps its state as the ImageView tag "Charge" or "Free". Turning video or audio
 * charging on, or tapping their price rows, first queues a credit grade query and may lead to a
 * wheel price dialog; isShowDialog blocks a second query until that dialog's dismiss callback
 * clears it. On back the tags and prices are sent as a save request, and relation changes made on
 * the friend's home page are passed back through setResult.
 */
package com.ixdarix.knowchat.activity.message;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Request;
import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.adapter.ArrayWheelAdapter;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.chatfriend.CancelAttentionDialog;
import com.ixdarix.knowchat.activity.chatfriend.ClearRecordDialog;
import com.ixdarix.knowchat.activity.chatfriend.IncreaseBlacklistDialog;
import com.ixdarix.knowchat.activity.chatfriend.PersonHomeActivity2;
import com.ixdarix.knowchat.activity.release.CreditRateDialog;
import com.ixdarix.knowchat.activity.user.ReportIncreaseActivity;
import com.ixdarix.knowchat.db.dao.MessageDao;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.ChargeOptionQuery;
import com.ixdarix.knowchat.entity.ChargeOptionSave;
import com.ixdarix.knowchat.entity.CreditGradeCheckParams;
import com.ixdarix.knowchat.entity.CreditGradeListener;
import com.ixdarix.knowchat.entity.CreditGradeQueryParams;
import com.ixdarix.knowchat.entity.DecreaseAttentionRequest;
import com.ixdarix.knowchat.entity.FriendChargeOption;
import com.ixdarix.knowchat.entity.IncreaseBlacklistRequest;
import com.ixdarix.knowchat.entity.MsgPickerInfoParams;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.utils.PriceOptions;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.view.AlertDialogBuilder;
import com.ixdarix.knowchat.view.WheelView;

/**
 * 聊天设置页(Activity)
 * 
 */
@SuppressLint("HandlerLeak")
public class FriendChatSetActivity2 extends BaseActivity implements
		AlertDialogBuilder.DialogDismissListener {

	/** 选择好友后跳转到个人主页 */
	private static final int PERSONHOME_REQUESTCODE = 4097;
	/** 黑名单 增加返回参数 */
	private static final int BLACKLIST_INC = 601;

	/** 好友ID */
	private String friendID;
	/** 会员ID */
	private String memberID;

	/** 返回 */
	private ImageView chatSet_goBack_iv;
	/** 标题(昵称) */
	TextView chatSet_title;
	/** 点击自身布局 */
	private LinearLayout chatSet_selflayout;
	/** 好友头像 */
	ImageView chatSet_icon_iv;
	/** 昵称 */
	TextView chatSet_nickName_tv;
	/** 自我介绍 */
	TextView chatSet_introduce_tv;

	/** 视频聊天收费开关图标 */
	ImageView videoChargeSwitch;
	/** 视频聊天价格栏 */
	LinearLayout videoPriceLayout;
	/** 视频聊天当前收费值 */
	TextView videoPriceText;
	/** 视频聊天当前免费值 */
	TextView videoFreeText;

	/** 音频聊天收费开关图标 */
	ImageView audioChargeSwitch;
	/** 音频聊天价格栏 */
	LinearLayout audioPriceLayout;
	/** 音频聊天当前收费值 */
	TextView audioPriceText;
	/** 音频聊天当前免费值 */
	TextView audioFreeText;

	/** 消息收费开关图标 */
	ImageView msgChargeSwitch;
	/** 消息价格栏 */
	LinearLayout msgPriceLayout;
	/** 消息当前收费值 */
	TextView msgPriceText;
	/** 消息当前免费值 */
	TextView msgFreeText;

	/** 取消关注 */
	private Button cancelAttentionBtn;
	/** 加入黑名单 */
	private Button incBlackBtn;
	/** 清空聊天记录 */
	private Button clearRecordBtn;
	/** 举报 */
	private Button informBtn;

	/** 取消关注对话框 */
	private CancelAttentionDialog rmcDialog;
	/** 黑名单增加对话框 */
	private IncreaseBlacklistDialog incBlackDialog;
	/** 设置价格对话框 */
	private AlertDialogBuilder priceDialog;

	/** 好友关注关系 */
	String attentionRelation;
	/** 黑名单关系 */
	String blackRelation;


	 /**
	  * A single Toast is kept so that repeated alerts replace the shown text instead of queuing
	  * new toasts.
	  */
	 private Toast toast;
	 /* 设置价格 */
	String priceString = "";
	/** 金额栏宽度 */
	private int wheelWidth;

	/**
	 * Type codes passed through the credit query, the price dialog and the cancel and confirm
	 * handlers; setPriceByFlag and setCancelValue act only for these two values and ignore any
	 * other.
	 */
	private int VIDEO = 1;
	private int AUDIO = 2;
	/** 清空聊天记录Dialog */
	ClearRecordDialog mDialog;
	/**
	 * Set when a credit query is queued for video or audio pricing, and cleared only in dismiss(),
	 * so further switch-on or price-row taps are ignored until the price dialog closes.
	 */
	boolean isShowDialog = false;
	/** 创建一个Handler */
	private Handler handler = new MessageHandler(this);
	/** 价格上限 */
	String MaxLiaoValue = "";
	/** 本地消息数据库 */
	private MessageDao messageDao;
	/**网络请求队列*/
	private com.android.volley.RequestQueue mQueue;
	/**聊天收费设置属性*/
	FriendChargeOption friendChargeOptionQueryToPack;
	/**信用等级判定对话框*/
	CreditRateDialog mCreditrateDialog;

	/**
	 * Everything after the login check depends on memberID, the DAO and the request queue, so
	 * without a logged-in member the screen only shows the re-login dialog and none of its views
	 * get listeners.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.frnchat_set_layout2);
		// The layout is already set, so the early return leaves a bare screen; messageDao, mQueue
		// and the views stay null.
		if (MyApplication.loginMember == null || StringUtils.isEmpty(MyApplication.loginMember.memberID)) {
			DialogUtil.
			showReLoginDialog(this);
			return;
		}
		messageDao = MessageDao.getInstance(this);
		mQueue = RequestManager.getInstance(this).getRequestQueue();

		memberID = MyApplication.loginMember.memberID;
		Intent intent = getIntent();
		// A missing extra gives null; friendID is then sent as is in every request and used as the
		// local message key.
		friendID = intent.getStringExtra("friendID");
		attentionRelation = intent.getStringExtra("attentionRelation");
		blackRelation = intent.getStringExtra("blackRelation");

		// Both dialogs get the Handler, so their results come back as messages; BLACKLIST_INC is
		// the code the blacklist dialog is given.
		rmcDialog = new CancelAttentionDialog(this, handler);
		incBlackDialog = new IncreaseBlacklistDialog(this, handler,BLACKLIST_INC);

		initView();
	}

	/**
	 * 初始化View
	 */
	public void initView() {
		int scrWidth = getResources().getDisplayMetrics().widthPixels;
		// Scales a 150-pixel wheel designed for a 480-pixel-wide screen, for example 1080 * 150 /
		// 480 = 337.5, which the int cast truncates to 337.
		wheelWidth = (int) (scrWidth * 150 * 1.0 / 480.0);

		chatSet_goBack_iv = (ImageView) findViewById(R.id.chatSet_goBack_iv);
		chatSet_title = (TextView)findViewById(R.id.chatSet_title);
		chatSet_selflayout = (LinearLayout) findViewById(R.id.chatSet_selflayout);
		chatSet_icon_iv = (ImageView) findViewById(R.id.chatSet_icon_iv);
		chatSet_nickName_tv = (TextView) findViewById(R.id.chatSet_nickName_tv);
		chatSet_introduce_tv = (TextView) findViewById(R.id.chatSet_introduce_tv);

		videoChargeSwitch = (ImageView) findViewById(R.id.chatSet_videoChargeSwitch_iv);
		videoPriceLayout = (LinearLayout) findViewById(R.id.chatSet_videoPriceLayout_ll);		
		videoPriceText = (TextView) findViewById(R.id.chatSet_videoPriceText_tv);
		videoFreeText = (TextView) findViewById(R.id.chatSet_videoFreeText_tv);

		audioChargeSwitch = (ImageView) findViewById(R.id.chatSet_audioChargeSwitch_iv);
		audioPriceLayout = (LinearLayout) findViewById(R.id.chatSet_audioPriceLayout_ll);
		audioPriceText = (TextView) findViewById(R.id.chatSet_audioPriceText_tv);
		audioFreeText = (TextView) findViewById(R.id.chatSet_audioFreeText_tv);

		msgChargeSwitch = (ImageView) findViewById(R.id.chatSet_msgChargeSwitch_iv);
		msgPriceLayout = (LinearLayout) findViewById(R.id.chatSet_msgPriceLayout_ll);		
		msgPriceText = (TextView) findViewById(R.id.chatSet_msgPriceText_tv);
		msgFreeText = (TextView) findViewById(R.id.chatSet_msgFreeText_tv);

		cancelAttentionBtn = (Button) findViewById(R.id.chatSet_cancel_attention_btn);
		incBlackBtn = (Button) findViewById(R.id.chatSet_inc_black_btn);
		clearRecordBtn = (Button) findViewById(R.id.chatSet_clearRecord_btn);
		informBtn = (Button) findViewById(R.id.chatSet_inform_btn);

		// The message price row gets no click listener, so the message price can only be toggled,
		// never edited, on this screen.
		chatSet_selflayout.setOnClickListener(this);
		chatSet_goBack_iv.setOnClickListener(this);
		videoChargeSwitch.setOnClickListener(this);
		audioChargeSwitch.setOnClickListener(this);
		msgChargeSwitch.setOnClickListener(this);
		cancelAttentionBtn.setOnClickListener(this);
		incBlackBtn.setOnClickListener(this);
		clearRecordBtn.setOnClickListener(this);
		informBtn.setOnClickListener(this);
		videoPriceLayout.setOnClickListener(this);
		audioPriceLayout.setOnClickListener(this);

		
		// Both requests are queued without waiting, so their callbacks may arrive in either order.
		personQuery();
		queryFriendCharge();
	}

	/**
	 * 查询账户信息
	 */
	
	private void personQuery(){
		MsgPickerInfoParams infoParams = new MsgPickerInfoParams(friendID);
		String requestURL = infoParams.getRequestUrl();
		// The listener classes get this activity, so the response and error handling can update
		// its views and fields.
		ApiRequest tApiRequest = new ApiRequest(Request.Method.POST, requestURL, new ReleaseHandler(this), new NotSaveClickListener(this));
		tApiRequest.setRequestBody(infoParams.getRequestBody());
		mQueue.add(tApiRequest);
	}
	/**
	  * 查询好友收费设置
	  */
	private void queryFriendCharge(){
		ChargeOptionQuery params = new ChargeOptionQuery(memberID, friendID);
		String requestURL = params.getRequestUrl();
		// The charge option returned here is what saveCharge later compares against, so a failed
		// query means nothing is saved on back.
		ApiRequest tApiRequest = new ApiRequest(Request.Method.POST, requestURL, new CreditGradeCallback(this), new CreditGradeErrorListener(this));
		tApiRequest.setRequestBody(params.getRequestBody());
		mQueue.add(tApiRequest);
	}
	
	/**
	 * 设置费用
	 * 
	 * @param flag
	 *            标志Free或Charge
	 * @param chargeSwitch
	 *            开关
	 * @param priceLayout
	 *            价格栏
	 * @param freeText
	 *            免费文字栏
	 */
	 final void setChargeInfo(String flag, ImageView chargeSwitch, LinearLayout priceLayout, TextView freeText) {
		// Any flag other than "Charge" is shown as free and stored as "Free". The flag must not be
		// null, because equals is called on it.
		chargeSwitch.setTag(flag);
		if (flag.equals("Charge")) {
			chargeSwitch.setImageResource(R.drawable.ic_button_open);
			priceLayout.setVisibility(View.VISIBLE);
			freeText.setVisibility(View.GONE);
			chargeSwitch.setTag("Charge");
		} else {
			chargeSwitch.setImageResource(R.drawable.ic_button_cloes);
			priceLayout.setVisibility(View.GONE);
			freeText.setVisibility(View.VISIBLE);
			chargeSwitch.setTag("Free");
		}
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		// The clear-record dialog routes its buttons into this onClick. Confirm deletes the local
		// messages for friendID, returns result code 302 and closes the screen without running
		// saveCharge.
		case R.id.confirm_btn_confirm_operation_dialog:
			messageDao.clearMessages(friendID);
			setResult(302, new Intent());
			finish();
			break;
		case R.id.cancel_btn_confirm_operation_dialog:
			mDialog.dismissDialog();
			break;
		case R.id.chatSet_goBack_iv: // 返回
			onBackPressed();
			break;
		case R.id.chatSet_selflayout: // 试图好友主页
			intent = new Intent(this, PersonHomeActivity2.class);
			intent.putExtra("personID", friendID);
			startActivityForResult(intent, PERSONHOME_REQUESTCODE);
			break;
		case R.id.chatSet_videoChargeSwitch_iv: // 视频聊天费用开关
			switchCharge(videoChargeSwitch, videoPriceLayout, videoFreeText,
					VIDEO);
			break;
		case R.id.chatSet_videoPriceLayout_ll: // 设置视频聊天收费金额
			// Price edits need a credit grade query first; the false argument marks that the price
			// row, not the switch, started it.
			if (!isShowDialog) {
				checkUserCreditGrade(VIDEO, false);
				isShowDialog = true;
			}
			break;
		case R.id.chatSet_audioChargeSwitch_iv: // 音频聊天费用开关
				switchCharge(audioChargeSwitch, audioPriceLayout, audioFreeText,
						AUDIO);
			break;
		case R.id.chatSet_audioPriceLayout_ll: // 设置音频聊天收费金额
			if(!isShowDialog){
				checkUserCreditGrade(AUDIO, false);
				isShowDialog = true;
			}
			break;
		case R.id.chatSet_msgChargeSwitch_iv: // 消息费用开关
			// Message charging toggles at once with no credit check and no price dialog.
			switchCharge(msgChargeSwitch, msgPriceLayout, msgFreeText);
			break;
		case R.id.chatSet_cancel_attention_btn: // 取消关注
			// Action code 501 is set each time before showing, since the same dialog instance is
			// reused on every tap.
			rmcDialog.setActionCode(501);
			rmcDialog.show();
			break;
		case R.id.chatSet_inc_black_btn: // 加入黑名单
			incBlackDialog.show();
			break;
		case R.id.chatSet_clearRecord_btn: // 清空记录
			String tip = getResources().getString(R.string.clear_chat_record_alert);
			// A new dialog is built on each tap and kept in mDialog so that the cancel branch
			// above can dismiss it.
			mDialog = new ClearRecordDialog(this, friendID, handler, 302, tip);
			mDialog.setOnButtonClickListener(this);
			mDialog.showDialog();
			break;
		case R.id.chatSet_inform_btn: // 举报
			intent = new Intent(this, ReportIncreaseActivity.class);
			intent.putExtra("beInformer", friendID);
			intent.putExtra("reportType", "Member");
			intent.putExtra("reportID", friendID);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only a successful return from the friend's home page that carries data is handled; other
		// results leave the relations untouched.
		if (requestCode == PERSONHOME_REQUESTCODE && resultCode == Activity.RESULT_OK && data != null) {
			String attentionRelationParams = data.getStringExtra("attentionRelation");
			String blackRelationParams = data.getStringExtra("blackRelation");
			// If attention changed, both fields are copied and the result is set. The second check
			// then compares equal values, so the result is not set twice. For example, old ("Yes",
			// "No") and new ("No", "No") goes through this branch only.
			if (!StringUtils.isEqual(attentionRelation,attentionRelationParams)) {
				attentionRelation = attentionRelationParams;
				blackRelation = blackRelationParams;
				setResultForPrevActivity();
			}
			// Catches the case where only the blacklist relation changed; both fields are replaced
			// together, keeping them consistent.
			if (!StringUtils.isEqual(blackRelation,blackRelationParams)) {
				attentionRelation = attentionRelationParams;
				blackRelation = blackRelationParams;
				setResultForPrevActivity();
			}
		}
	}

	/**
	 * 取消关注
	 */
	@SuppressWarnings("unused")
	final void decreaseAttention() {
		// Posts the member and friend IDs as an unfollow request and sends the outcome to the two
		// listener objects.
		final DecreaseAttentionRequest request = new DecreaseAttentionRequest(memberID, friendID);
		String requestURL = request.getRequestUrl();
		ApiRequest tApiRequest = new ApiRequest(Request.Method.POST, requestURL, new CreditCheckCallback(this), new CreditCheckErrorListener(this));
		tApiRequest.setRequestBody(request.getRequestBody());
		mQueue.add(tApiRequest);
	}

	/**
	 * 加入黑名单
	 */
	@SuppressWarnings("unused")
	final void increaseBlacklist() {
		// Posts the member and friend IDs to add the friend to the blacklist; the response and
		// errors go to the two listener objects constructed with this activity.
		final IncreaseBlacklistRequest rbrRequest = new IncreaseBlacklistRequest(memberID, friendID);
		String requestURL = rbrRequest.getRequestUrl();
		ApiRequest tApiRequest = new ApiRequest(Request.Method.POST, requestURL, new TakePhotoClickListener(this), new AlbumClickListener(this));
		tApiRequest.setRequestBody(rbrRequest.getRequestBody());
		mQueue.add(tApiRequest);
	}

	/**
	 * 切换收费项目状态
	 * 
	 * @param chargeSwitch
	 * @param priceLayout
	 * @param freeText
	 * @param setChargeRequestCode
	 */
	private void switchCharge(ImageView chargeSwitch, LinearLayout priceLayout, TextView freeText,	int setChargeRequestCode) {
		// getTag() must already be set, by setChargeInfo or an earlier toggle, or this call
		// throws. Switching off takes effect at once.
		if (chargeSwitch.getTag().equals("Charge")) {
			chargeSwitch.setTag("Free");
			chargeSwitch.setImageResource(R.drawable.ic_button_cloes);
			priceLayout.setVisibility(View.GONE);
			freeText.setVisibility(View.VISIBLE);
			
		}else {
			// Switching on only flips the tag and icon here; the price row stays hidden until a
			// price is chosen. If a query or dialog is already pending the tap does nothing at
			// all.
			if (!isShowDialog) {
				chargeSwitch.setTag("Charge");
				chargeSwitch.setImageResource(R.drawable.ic_button_open);
				checkUserCreditGrade(setChargeRequestCode, true);
				isShowDialog = true;
			}
		}
	}
	
	/**
	 * 切换收费项目状态
	 * 
	 * @param chargeSwitch
	 * @param priceLayout
	 * @param freeText
	 */
	private void switchCharge(ImageView chargeSwitch, LinearLayout priceLayout, TextView freeText) {
		// Plain two-way toggle used for the message switch and to revert video or audio after a
		// cancelled price choice.
		if (chargeSwitch.getTag().equals("Charge")) {
			chargeSwitch.setTag("Free");
			chargeSwitch.setImageResource(R.drawable.ic_button_cloes);
			priceLayout.setVisibility(View.GONE);
			freeText.setVisibility(View.VISIBLE);
		} else {
			chargeSwitch.setTag("Charge");
			chargeSwitch.setImageResource(R.drawable.ic_button_open);
			priceLayout.setVisibility(View.VISIBLE);
			freeText.setVisibility(View.GONE);
		}
	}

	@Override
	public void onBackPressed() {
		// The save is queued before finish, so pressing back or the back icon always tries to save
		// the current switches and prices.
		saveCharge();
		finish();
	}

	/**
	 * 保存收费项目
	 */
	private void saveCharge() {
		// Nothing is saved unless the charge-option query filled this field.
		if (friendChargeOptionQueryToPack != null) {
			ChargeOptionSave params = new ChargeOptionSave(friendChargeOptionQueryToPack.chargeOptionID);
			params.setMessageCharge(msgChargeSwitch.getTag().toString(), getPriceString(msgPriceText));
			params.setVideoCharge(videoChargeSwitch.getTag().toString(), getPriceString(videoPriceText));
			params.setAudioCharge(audioChargeSwitch.getTag().toString(), getPriceString(audioPriceText));
			// The save request goes out only when a switch flag, the video, audio or message
			// price differs from the option queried when the screen opened, so leaving without
			// edits sends nothing.
			if (friendChargeOptionQueryToPack == null || !params.videoChargeFlag.equals(friendChargeOptionQueryToPack.videoChargeFlag) 
					|| !params.audioChargeFlag.equals(friendChargeOptionQueryToPack.audioChargeFlag) || !params.videoPrice.equals(friendChargeOptionQueryToPack.videoPrice) 
					|| !params.audioPrice.equals(friendChargeOptionQueryToPack.audioPrice) 
					|| !params.messageChargeFlag.equals(friendChargeOptionQueryToPack.messageChargeFlag) 
					|| !params.messagePrice.equals(friendChargeOptionQueryToPack.messagePrice)){
				String requestURL = params.getRequestUrl();
				ApiRequest tApiRequest = new ApiRequest(Request.Method.POST, requestURL, new ChargeOptionSaveCallback(this), new ChargeOptionSaveErrorListener(this));
				tApiRequest.setRequestBody(params.getRequestBody());
				mQueue.add(tApiRequest);
			}
		}
	}

	/**
	 * 取可收费项目值
	 * @return
	 */
	private String getPriceString(TextView msgPriceText2) {
		// Blank text becomes "0". Other text is normalised through int parsing, e.g. "05" gives
		// "5", so the comparison with the queried price is not tripped by formatting. Non-numeric
		// text would throw NumberFormatException.
		String priceString = msgPriceText2.getText().toString();
		if (priceString == null || priceString.trim().equals("")) {
			priceString = "0";
		}else {
			priceString = new StringBuilder(String.valueOf(Integer.parseInt(priceString))).toString();
		}
		return priceString;
	}
	
	/**
	 * 设置返回值给上级活动
	 */
	final void setResultForPrevActivity() {
		// Both relations are returned together even if only one changed, so the caller can replace
		// its own pair.
		Intent intent = new Intent();
		intent.putExtra("attentionRelation", attentionRelation);
		intent.putExtra("blackRelation", blackRelation);
		// Finishing right after setResult closes this screen without going through onBackPressed,
		// so saveCharge is not run on this path.
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The same page name is used in onResume and onPause so the analytics start and end events
		// pair up.
		String pageName = PageNameUtil.getPageName("个人主页_好友设置", this);
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		String pageName = PageNameUtil.getPageName("个人主页_好友设置", this);
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}

	/**
	 * 网络异常时的提示
	 * */
	public void errorAlertDialog() {
		// Shows the shared network error dialog.
		DialogUtil.showNetworkErrorDialog(this);
	}

	/**
	 * 显示对话框
	 * @param fware
	 *            返回参数
	 * @param flag
	 *            是否由收费开关触发
	 * @param max
	 *            最大值
	 */
	final void showSetPriceDialog(int fware, boolean flag,String max) {
		// 设置最大值
		MaxLiaoValue = max;
		
		// The wheel layout is inflated fresh for each dialog and sized to wheelWidth, showing
		// three of the PriceOptions.PRICES entries and wrapping around at the ends.
		final View wheelLayout = LayoutInflater.from(this).inflate(R.layout.wheel_price_layout, null);
		final WheelView wheel = (WheelView) wheelLayout.findViewById(R.id.wheelcity_country);
		ViewGroup.LayoutParams parameter = wheel.getLayoutParams();
		parameter.width = wheelWidth;
		wheel.setLayoutParams(parameter);
		wheel.setVisibleItems(3);
		wheel.setViewAdapter(new ArrayWheelAdapter(this, PriceOptions.PRICES));
		wheel.setCyclic(true);
		wheel.addChangingListener(new PriceWheelChangedListener(this, wheel));
		wheel.addScrollingListener(new PriceWheelScrollListener(this, max, wheel));
		// The start position comes from the current video or audio price, clamped to max.
		int value = getPriceIndexByType(fware,max);
		wheel.setCurrentItem(value);
		// priceString is seeded with the starting entry so that confirming without scrolling still
		// uses a valid price.
		priceString = PriceOptions.PRICES[wheel.getCurrentItem()];
		try {
		priceDialog = new AlertDialogBuilder(this).builder()
                .setView(wheelLayout)
                .setNegativeButton(getString(R.string.cancel),new CancelPriceClickListener(this, flag, fware));
		// Cancel gets flag and fware so that it can tell a switch-on from a price-row tap. Confirm
		// only needs fware to know which price to set.
		priceDialog.setPositiveButton(getString(R.string.confirm),new ConfirmPriceClickListener(this, fware));
		priceDialog.show();
		// The dismiss listener is attached after show; its dismiss() callback is what clears
		// isShowDialog.
		priceDialog.setOnDismissListener(this);
		}catch (Exception e){
		}

	}

	/**
	 * 获取价格下标
	 * 
	 * @param selectType
	 *            价格类型
	 * @param maxValue
	 *            最大值
	 * @return
	 */
	private int getPriceIndexByType(int selectType, String maxValue) {
		// Blank max and blank current price both count as "0". Any non-numeric text makes
		// Integer.valueOf throw.
		if (StringUtils
				.isBlank(maxValue)) {
			maxValue = "0";
		}
		String currentPrice = "";
		if (selectType == VIDEO) {
			currentPrice = videoPriceText.getText().toString();
		} else {
			currentPrice = audioPriceText.getText().toString();
		}
		if (StringUtils
				.isBlank(currentPrice)) {
			currentPrice = "0";
		}
		// A current price above the cap selects the cap instead, for example current "30" with max
		// "20" gives the index of "20"; otherwise the current price's own index is used.
		if (Integer.valueOf(currentPrice) > Integer.valueOf(maxValue)) {
			return PriceOptions.getPriceIndex(PriceOptions.PRICES,
					maxValue);
		} else {
			return PriceOptions.getPriceIndex(PriceOptions.PRICES,
					currentPrice);
		}

	}

	/**
	 * 取消价格选择
	 */
	final void setCancelValue(int type) {
		// Reverts a switch that was set to "Charge" while waiting for a price; a switch already on
		// "Free" is left alone.
		if (type == VIDEO) {
			if ("Charge".equals(videoChargeSwitch.getTag())) {
				switchCharge(videoChargeSwitch, videoPriceLayout, videoFreeText);
			}
		} else if (type == AUDIO) {
			if ("Charge".equals(audioChargeSwitch.getTag())) {
				switchCharge(audioChargeSwitch, audioPriceLayout, audioFreeText);
			}
		}
	}

	/**
	 * 设置不同类型的价格数值
	 * 
	 * @param type
	 *            价格类型
	 * @param price
	 *            价格
	 */
	final void setPriceByFlag(int type, String price) {
		// Applies a chosen price and forces the matching switch fully on, with the price row shown
		// and the free text hidden, so the tag matches what saveCharge will send.
		if (type == AUDIO) {
			audioChargeSwitch.setImageResource(R.drawable.ic_button_open);
			audioPriceText.setText(price);
			audioPriceLayout.setVisibility(View.VISIBLE);
			audioFreeText.setVisibility(View.GONE);
			audioChargeSwitch.setTag("Charge");
		} else if (type == VIDEO) {
			videoChargeSwitch.setImageResource(R.drawable.ic_button_open);
			videoPriceText.setText(price);
			videoPriceLayout.setVisibility(View.VISIBLE);
			videoFreeText.setVisibility(View.GONE);
			videoChargeSwitch.setTag("Charge");
		}
	}

	/**
	 * 信用等级检测
	 */
	final void checkCreditGrade(int fware, boolean flag,  CreditGradeListener creditGradeListener) {
		// Posts a credit grade check for the logged-in member with the fixed type
		// "ProvideChatCall"; the callback gets fware, flag and the given listener to carry on
		// afterwards.
		CreditGradeCheckParams infoParams = new CreditGradeCheckParams(MyApplication.loginMember.memberID,"ProvideChatCall");
		String requestURL = infoParams.getUrl();
		ApiRequest tApiRequest = new ApiRequest(Request.Method.POST, requestURL, new CreditGradeCheckCallback(this, fware,flag,creditGradeListener), new CreditGradeCheckErrorListener(this));
		tApiRequest.setRequestBody(infoParams.getBody());
		mQueue.add(tApiRequest);
	}
	
	/**
	 * 信用等级查询
	 */
	private void checkUserCreditGrade(int selectType, boolean fware){
		// Posts a credit grade query with the same fixed type; selectType and the switch flag
		// travel in the callback, which decides what happens next.
		CreditGradeQueryParams infoParams = new CreditGradeQueryParams(MyApplication.loginMember.memberID,"ProvideChatCall");
		String requestURL = infoParams.getUrl();
		ApiRequest tApiRequest = new ApiRequest(Request.Method.POST, requestURL, new CreditGradeQueryCallback(this, selectType, fware), new CreditGradeQueryErrorListener(this));
		tApiRequest.setRequestBody(infoParams.getBody());
		mQueue.add(tApiRequest);
	}
	
	/**
	 * 关闭对话框
	 * 
	 * @param dialog
	 *            对话框
	 */
	private void closeDialog(Dialog dialog) {
		// Dismisses only a dialog that exists and is still showing, so it can be called on dialogs
		// that were never opened.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
		}
	}

	@Override
	protected void onDestroy() {
		// Showing dialogs are closed so they do not outlive the activity window.
		closeDialog(rmcDialog);
		closeDialog(incBlackDialog);
		// Dropping all queued Handler messages keeps late dialog results from reaching views that
		// are being destroyed.
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}

	/**
	 * Alert fault info.
	 * 
	 * @param errorResID
	 */
	 final void showToastAlert(int errorResID) {
		// The first call creates the Toast; later calls swap its text, so rapid alerts show as one
		// toast.
		if (toast == null) {
			toast = Toast.makeText(this, errorResID, Toast.LENGTH_SHORT);
		} else {
			toast.setText(errorResID);
		}

		toast.show();
	}
	
	/**
	 * 弹框的消失事件的回调
	 */
	@Override
	public void dismiss() {
		// Called when the price dialog closes by any route, which re-enables the switch and
		// price-row taps.
		isShowDialog = false;
	}

}
