/*
 * Shows the calling side's end-of-call screen for the callee held in rre: avatar, nickname, call
 * duration and charge, plus a refund entry and a rating bar. Tapping the refund text posts a
 * RefundVerifyPack through the shared Volley queue, and handerVerifyRefundResponse then picks a
 * dialog based on the returned flag. The rule links open BaseBrowserH5Activity and close whatever
 * dialog is open. Submitting deletes the call's local clip, then posts rre with the rating copied
 * into refundContent. The activity keeps a static instance for other code, and on destroy it
 * starts RedPacketService unless a refund result has already finished it.
 */
package com.melrarel.ui.friend;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.umeng.analytics.MobclickAgent;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.RatingBar;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.BaseBrowserH5Activity;
import com.ixdarix.knowchat.activity.release.LoadingDialog;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.CallRefundEvaluatePack;
import com.ixdarix.knowchat.entity.RefundVerifyPack;
import com.ixdarix.knowchat.service.RedPacketService;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.view.AlertDialogBuilder;
import com.ixdarix.knowchat.view.CircleImageView;

import java.io.File;

/***
 *	FileName:ProvideDialerFinishActivity
 *
 *	Description:主叫方提供方结束
 *
 */
public class ProvideDialerFinishActivity extends BaseActivity {

	// -------------------------------------------------------------------
	// field
	private static ProvideDialerFinishActivity instance;
	// 通讯队列
	private RequestQueue mQueue;
	// 被拨打方头像
	private CircleImageView providedialer_finish_icon_iv;
	// 被拨打方昵称
	private TextView providedialer_finish_nickName_tv, providedialer_finish_costs_tv, providedialer_finish_duration_tv;
	// 退款按钮
	TextView providedialer_finish_rating_tv, providedialer_finish_refund_tv;
	// 评分标签
	private RatingBar providedialer_finish_ratingBar;
	// 提交按钮
	Button providedialer_finish_submit;
	// 退款,评价包
	CallRefundEvaluatePack rre;
	// 评分值
	int evaluate_rating = 0;
	// 请求提示对话框
	LoadingDialog circleDialog = null;
	// requestCodeAndResultCode
	// 退款
	public static final int REFUND_REQUESTCODE = 256;
	public static final int REFUND_SUCCESS_RESULTCODE = 0x00001001;
	private AlertDialogBuilder refundDialog;
	/**
	 * Set only in onActivityResult, when the refund request code returns
	 * REFUND_SUCCESS_RESULTCODE. While it is true, onDestroy does not start RedPacketService.
	 */
	private boolean isRefund = false;

	/**
	 * Returns the current screen, or null before onCreate and after onDestroy clears it.
	 */
	public static ProvideDialerFinishActivity instance() {
		return instance;
	}

	public static boolean isInstanciated() {
		return instance != null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_providedialer_finish_layout);
		mQueue = RequestManager.getInstance(this).getRequestQueue();
		// initView and initData dereference rre immediately, so it must be read before initView is
		// called.
		rre = getIntent().getParcelableExtra("rre");
		initView();
		instance = this;
		circleDialog = new LoadingDialog(this);
	}

	/******** 初始化View信息 ********/
	public void initView() {
		providedialer_finish_icon_iv = (CircleImageView) findViewById(R.id.providedialer_finish_icon_iv);
		providedialer_finish_nickName_tv = (TextView) findViewById(R.id.providedialer_finish_nickName_tv);
		providedialer_finish_costs_tv = (TextView) findViewById(R.id.providedialer_finish_costs_tv);
		providedialer_finish_duration_tv = (TextView) findViewById(R.id.providedialer_finish_duration_tv);
		providedialer_finish_refund_tv = (TextView) findViewById(R.id.providedialer_finish_refund_tv);
		// 通话时长超过50秒时隐藏退款入口
		if (rre.refundStatus > 50) {
			providedialer_finish_refund_tv.setVisibility(View.GONE);
			TextView tv = (TextView) findViewById(R.id.providedialer_finish_refund_tips);
			tv.setVisibility(View.GONE);
		}
		providedialer_finish_ratingBar = (RatingBar) findViewById(R.id.providedialer_finish_ratingBar);
		providedialer_finish_rating_tv = (TextView) findViewById(R.id.providedialer_finish_rating_tv);
		providedialer_finish_submit = (Button) findViewById(R.id.providedialer_finish_submit);
		providedialer_finish_refund_tv.setOnClickListener(this);
		providedialer_finish_submit.setOnClickListener(this);
		providedialer_finish_ratingBar.setOnRatingBarChangeListener(new RatingChangeListener(this));
		initData();
	}

	private void initData() {
		ImageLoader.getInstance().displayImage(rre.pickerIcon, providedialer_finish_icon_iv);
		providedialer_finish_nickName_tv.setText(rre.pickerNickname);
		// refundStatus is formatted as a count of seconds, so 75 shows as 00:01:15.
		providedialer_finish_duration_tv.setText(getString(R.string.call_duration) + formatMiss(rre.refundStatus));
		// A duration of zero or less shows "-0". Otherwise evaluateScore is shown as the
		// deduction, so 20 shows "-20".
		if (rre.refundStatus <= 0) {
			providedialer_finish_costs_tv.setText("-0");
		} else {
			providedialer_finish_costs_tv.setText("-" + rre.evaluateScore);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 退款
		case R.id.providedialer_finish_refund_tv:
			refund();
			break;
		// 评分
		case R.id.providedialer_finish_submit:
			// The rating travels in refundContent because evaluate sends the whole rre.
			// evaluate_rating starts at 0 and stays 0 unless the rating listener changes it.
			rre.refundContent = String.valueOf(evaluate_rating);
			evaluate();
			break;
		default:
			break;
		}
	}

	/********************************** 退款 START ***********************************/
	/**
	 * Function：refund 功能：退款
	 */
	public void refund() {
		if (circleDialog == null) {
			circleDialog = new LoadingDialog(this);
		}
		circleDialog.showDialog();
		// Disabling the refund text blocks a second verify request while one is pending.
		// handerVerifyRefundResponse re-enables it at the end of its handling.
		providedialer_finish_refund_tv.setClickable(false);
		RefundVerifyPack verifyPack = new RefundVerifyPack();
		verifyPack.callId = rre.callId;
		verifyPack.dialer = rre.dialer;
		verifyPack.picker = rre.picker;
		// Only callId, dialer and picker are copied. The pack builds its own URL and XML body.
		ApiRequest apiRequest = new ApiRequest(Request.Method.POST, verifyPack.refundVerifyUrl(), new RefundSuccessListener(
				this), new RefundErrorListener(this));
		apiRequest.setRequestBody(verifyPack.refundVerifyXml());
		mQueue.add(apiRequest);
	}

	/***
	 * Function：handerVerifyRefundResponse 功能：处理返回数据
	 */
	final void handerVerifyRefundResponse(RefundVerifyPack pack) {
		// Flags are compared exactly. A bare "#FAILURE#" gives the retry toast, the incivilization
		// flag gets its own dialog, and every other flag falls to the message dialog. A null pack
		// also shows the retry toast.
		if (pack != null) {
			if ("#SUCCESS#".equals(pack.returnFlag)) {
				refundVerifySuccess();
			} else if ("#FAILURE#".equals(pack.returnFlag)) {
				ToastUtils.show(this, R.string.timeout_retry);
			} else if ("#FAILURE#$IncivilizationUser$".equals(pack.returnFlag)) {
				refundVerifyIncivilizationUser();
			} else {
				String returnText = pack.returnText;
				String values;
				try {
					// Takes the text between the first "$" and the final character, so
					// "#FAILURE#$Limit reached$" gives "Limit reached". With no "$" it starts at
					// index 0 and drops only the last character. A null or empty text throws, and
					// the retry string is used instead.
					values = returnText.substring(returnText.indexOf("$") + 1, returnText.length() - 1);
				} catch (Exception e) {
					values = getString(R.string.timeout_retry);
				}
				// The dialog is kept in refundDialog so the rule links and onDestroy can dismiss
				// it.
				refundDialog = new AlertDialogBuilder(this).create();
				// 设置对话框标题
				refundDialog.setTitle(getString(R.string.refund_tips_title));
				refundDialog.setMessage(values);
				refundDialog.setNegativeButton(getString(R.string.refund_rule), new RefundRuleListener(this));
				refundDialog.setPositiveButton(getString(R.string.i_know), new KnowRefundListener(this));
				refundDialog.setCancelable(false);
				// Back cannot close this dialog, but a touch outside it can.
				refundDialog.setCanceledOnTouchOutside(true);
				refundDialog.show();
				if ("#FAILURE#$MoreThanTimesDay$".equals(pack.returnFlag)) {
				} else if ("#FAILURE#$MoreThanTimesMember$".equals(pack.returnFlag)) {
				} else if ("#FAILURE#$NOAuthority$".equals(pack.returnFlag)) {
				}
			}
		} else {
			ToastUtils.show(this, R.string.timeout_retry);
		}
		// Reached on every path through this method, re-enabling the refund entry that refund
		// disabled.
		providedialer_finish_refund_tv.setClickable(true);
	}

	/***
	 * Function：refundVerifySuccess 功能：退款确认对话框
	 */
	private void refundVerifySuccess() {
		// Each call replaces refundDialog with a new dialog. The cancel and confirm actions are
		// listener objects built with this activity.
		refundDialog = new AlertDialogBuilder(this).create();
		// Inflated with a null parent because the dialog hosts the view through setView.
		View refundView = LayoutInflater.from(this).inflate(R.layout.callrefund_tips_layout, null);
		TextView view_refund_rule_tv = (TextView) refundView.findViewById(R.id.view_refund_rule_tv);
		view_refund_rule_tv.setOnClickListener(new RefundRuleViewListener(this));
		refundDialog.setView(refundView);
		refundDialog.setNegativeButton(getString(R.string.refund_cancle), new RefundCancelListener(this));
		refundDialog.setPositiveButton(getString(R.string.refund_confirm), new RefundConfirmListener(this));
		refundDialog.setCancelable(false);
		refundDialog.setCanceledOnTouchOutside(true);
		refundDialog.show();
	}

	/***
	 * Function：refundVerifyIncivilizationUser 功能：提示用户存在不文明标签提示
	 */
	private void refundVerifyIncivilizationUser() {
		refundDialog = new AlertDialogBuilder(this).create();
		View refundView = LayoutInflater.from(this).inflate(R.layout.callrefund_incivilization_tips_layout, null);
		TextView view_incivilization_rule_tv = (TextView) refundView.findViewById(R.id.view_incivilization_rule_tv);
		view_incivilization_rule_tv.setOnClickListener(new IncivilizationRuleViewListener(this));
		refundDialog.setView(refundView);
		refundDialog.setNegativeButton(getString(R.string.i_know), new IncivilizationKnowListener(this));
		refundDialog.setCancelable(false);
		refundDialog.setCanceledOnTouchOutside(true);
		refundDialog.show();
	}

	/**
	 * function：viewRefundIncivilizationRule 功能：查看 不文明标签规则
	 */
	final void viewRefundIncivilizationRule() {
		Intent browserApp = new Intent(this, BaseBrowserH5Activity.class);
		browserApp.putExtra("titleName", "不文明标签规则");
		// The caller's id, rre.dialer, is appended as the Mid query value.
		browserApp.putExtra("webURL", "http://h5.chatapp.example/Misc/IncivilizationRule.aspx?Mid="
				+ rre.dialer);
		startActivity(browserApp);
		// Nulling the field after dismissing means onDestroy will not dismiss the same dialog a
		// second time.
		if (refundDialog != null) {
			refundDialog.dismiss();
			refundDialog = null;
		}
	}

	/**
	 * function：viewRefundRule 功能：查看退款规则
	 */
	final void viewRefundRule() {
		Intent browserApp = new Intent(this, BaseBrowserH5Activity.class);
		browserApp.putExtra("titleName", getString(R.string.refund_rule));
		browserApp.putExtra("webURL", "http://h5.chatapp.example/Misc/refund.html");
		startActivity(browserApp);
		if (refundDialog != null) {
			refundDialog.dismiss();
			refundDialog = null;
		}
	}

	/******************************* 退款 END */

	/**
	 * 功能：评价
	 */
	public void evaluate() {
		if (circleDialog == null) {
			circleDialog = new LoadingDialog(this);
		}
		circleDialog.showDialog();
		// The path is STORAGE_ROOT/knowchat/clip/.ard/<callId>.amr, the same clip location the
		// answering screen uses. The file is removed before the post, whatever the server later
		// returns.
		String clipPath = new StringBuilder().append(AppConfig.STORAGE_ROOT).append(File.separator)
				.append("knowchat/clip/.ard").append(File.separator).append(rre.callId).append(".amr").toString();
		File file = new File(clipPath);
		if (file.exists()) {
			file.delete();
		}
		ApiRequest apiRequest = new ApiRequest(Request.Method.POST, rre.provideChatEvaluateModifyUrl(),
				new EvaluateSuccessListener(this), new EvaluateErrorListener(this));
		// The body is built from rre itself, so it carries the rating set in onClick.
		apiRequest.setRequestBody(rre.provideChatEvaluateModifyXml(rre));
		mQueue.add(apiRequest);
	}

	/**
	 * Function：formatMiss
	 */
	public String formatMiss(int mss) {
		String showTime = "";
		// Zero or negative seconds show 00:00:00. Otherwise each part is zero-padded to two
		// digits, so 3725 gives 01:02:05; hours above 99 print in full.
		if (mss <= 0) {
			showTime = "00:00:00";
		} else {
			String hour = (mss / 3600 > 9) ? (mss / 3600) + "" : "0" + mss / 3600;
			String minute = (mss % 3600) / 60 > 9 ? ((mss % 3600) / 60) + "" : "0" + (mss % 3600) / 60;
			String second = (mss % 3600) % 60 > 9 ? ((mss % 3600) % 60) + "" : "0" + (mss % 3600) % 60;
			showTime = hour + ":" + minute + ":" + second;
		}
		return showTime;
	}

	/**
	 * Function：startRedPacketService 功能：开启红包服务
	 */
	private void startRedPacketService() {
		Intent service = new Intent(this, RedPacketService.class);
		// The answering screen starts the same service with WordType "10004" instead.
		service.putExtra("WordType", "10003");
		service.putExtra("callId", rre.callId);
		startService(service);
	}

	/**
	 * Function：onDestroy
	 */
	@Override
	protected void onDestroy() {
		// Cleared first so that isInstanciated reports false for a screen that is closing.
		instance = null;
		if (circleDialog != null) {
			circleDialog.dismissDialog();
			circleDialog = null;
		}
		if (refundDialog != null) {
			refundDialog.dismiss();
			refundDialog = null;
		}
		// A refund result suppresses the red packet service; any other exit starts it with this
		// call's id.
		if (!isRefund) {
			startRedPacketService();
		}
		super.onDestroy();
		System.gc();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and page end use the same name, so analytics can pair each resume with its
		// pause.
		MobclickAgent.onPageStart(PageNameUtil.getPageName("知聊拨打方结束界面",this));
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PageNameUtil.getPageName("知聊拨打方结束界面",this));
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the refund request code combined with REFUND_SUCCESS_RESULTCODE closes the screen.
		// Other results leave it open.
		if (requestCode == REFUND_REQUESTCODE) {
			if (resultCode == REFUND_SUCCESS_RESULTCODE) {
				isRefund = true;
				finish();
			}
		}
	}
}
