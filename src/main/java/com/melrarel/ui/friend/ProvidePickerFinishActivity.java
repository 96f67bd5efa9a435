/*
 * Shows the answering side's end-of-call screen: the caller's avatar, nickname, call duration and
 * earnings, plus a group of incivilization labels. Submit posts an EvaluateModifyPack with
 * handleFlag "3" and no record URL. If evaluateFlag is "Incivilization" and the server accepts, a
 * confirmation dialog appears, and confirmEvaluate uploads the call's local recording on a
 * background task before posting again with handleFlag "2" and the returned URL. Other outcomes
 * either finish the screen or show the server's message. On destroy the screen closes any
 * registered audio or video calling screen, deletes the clip and starts RedPacketService.
 */
package com.melrarel.ui.friend;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.umeng.analytics.MobclickAgent;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.melrarel.ui.friend.audio.AudioPickerCallingActivity;
import com.melrarel.ui.cacall.video.VideoAcquireCallingActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.release.FileUploader;
import com.ixdarix.knowchat.activity.release.LoadingDialog;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.CallRefundEvaluatePack;
import com.ixdarix.knowchat.entity.EvaluateModifyPack;
import com.ixdarix.knowchat.entity.SaveClipToPack;
import com.ixdarix.knowchat.service.RedPacketService;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.view.AlertDialogBuilder;
import com.ixdarix.knowchat.view.CircleImageView;

import java.io.File;
import java.math.BigDecimal;

/***
 *	FileName:ProvidePickerFinishActivity
 *
 *	Description:被拨打方提供方结束
 *
 */
public class ProvidePickerFinishActivity extends BaseActivity {

	// -------------------------------------------------------------------
	// field
	private static ProvidePickerFinishActivity instance;
	// 通讯队列
	private RequestQueue mQueue;
	// 主叫方头像
	private CircleImageView providepicker_icon_iv;
	// 主叫方昵称
	private TextView providepicker_nickName_tv, providepicker_costs_tv, providepicker_duration_tv;
	// radioGroup
	private RadioGroup providepicker_incivilization_rg;
	// 退款,评价包
	private CallRefundEvaluatePack rre;
	// 主叫方不文明模块
	RadioButton providepicker_incivilization_label_1, providepicker_incivilization_label_2,
			providepicker_incivilization_label_3;
	// 上传提交
	Button providepicker_submit;
	// 请求提示对话框
	LoadingDialog circleDialog = null;
	// 用于接收评价标签
	String evaluateFlag = "Civilization";
	// 处理标识
	String handleFlag = "3";

	/**
	 * Returns the live screen, or null once onDestroy has cleared it for this object.
	 */
	public static ProvidePickerFinishActivity instance() {
		return instance;
	}

	public static boolean isInstanciated() {
		return instance != null;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_providepicker_finish_layout);
		instance = this;
		mQueue = RequestManager.getInstance(this).getRequestQueue();
		rre = getIntent().getParcelableExtra("rre");
		initView();
		circleDialog = new LoadingDialog(this);
	}

	private void initView() {
		providepicker_icon_iv = (CircleImageView) findViewById(R.id.providepicker_icon_iv);
		providepicker_duration_tv = (TextView) findViewById(R.id.providepicker_duration_tv);
		providepicker_nickName_tv = (TextView) findViewById(R.id.providepicker_nickName_tv);
		providepicker_costs_tv = (TextView) findViewById(R.id.providepicker_costs_tv);
		providepicker_incivilization_rg = (RadioGroup) findViewById(R.id.providepicker_incivilization_rg);
		providepicker_incivilization_label_1 = (RadioButton) findViewById(R.id.providepicker_incivilization_label_1);
		providepicker_incivilization_label_2 = (RadioButton) findViewById(R.id.providepicker_incivilization_label_2);
		providepicker_incivilization_label_3 = (RadioButton) findViewById(R.id.providepicker_incivilization_label_3);
		providepicker_submit = (Button) findViewById(R.id.providepicker_submit);
		providepicker_submit.setOnClickListener(this);
		providepicker_incivilization_rg.setOnCheckedChangeListener(new IncivilizationCheckedListener(this));
		initData();
	}

	private void initData() {
		ImageLoader.getInstance().displayImage(rre.dialerIcon, providepicker_icon_iv);
		providepicker_nickName_tv.setText(rre.dialerNickname);
		// refundStatus is shown as a count of seconds through formatMiss.
		providepicker_duration_tv.setText(getString(R.string.call_duration) + formatMiss(rre.refundStatus));
		if (rre.refundStatus <= 0) {
			providepicker_costs_tv.setText("+0");
		} else {
			// Earnings are 60% of evaluateScore, rounded half up to a whole number, so 13 gives
			// 7.8 and shows "+8". A duration of zero or less shows "+0" instead.
			BigDecimal provideCost = new BigDecimal(rre.evaluateScore * 0.6);
			provideCost = provideCost.setScale(0, BigDecimal.ROUND_HALF_UP);//不保留小数并四舍五入
			providepicker_costs_tv.setText("+" + provideCost);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 上传提交
		case R.id.providepicker_submit:
			circleDialog.showDialog();
			submitEvaluate();
			break;
		default:
			break;
		}
	}

	/******************************* 评价提交 START ***********************************/
	private void submitEvaluate() {
		// handleFlag keeps its field value "3" and recordUrl is empty, so this first post carries
		// only the label choice.
		EvaluateModifyPack evaluate = new EvaluateModifyPack();
		evaluate.callId = rre.callId;
		evaluate.handleFlag = handleFlag;
		evaluate.evaluateFlag = evaluateFlag;
		evaluate.recordUrl = "";
		ApiRequest apiRequest = new ApiRequest(Request.Method.POST, evaluate.modifyUrl(),
				new SubmitSuccessListener(this), new SubmitErrorListener(this));
		apiRequest.setRequestBody(evaluate.modifyXml());
		mQueue.add(apiRequest);
	}

	/**
	 * Function：handlerEvaluateResponse 功能：处理返回数据
	 */
	final void handlerEvaluateResponse(EvaluateModifyPack pack) {
		// A null pack gives the retry toast. Otherwise the branch depends on the local
		// evaluateFlag, not on anything in the response.
		if (pack == null) {
			ToastUtils.show(this, getString(R.string.timeout_retry));
		} else {
			if ("Incivilization".equals(evaluateFlag)) {
				// For an incivilization label, success does not finish the screen; it asks for
				// confirmation first. Both dialog actions are listener objects built with this
				// activity.
				if ("#SUCCESS#".equals(pack.returnFlag)) {
					AlertDialogBuilder dialog = new AlertDialogBuilder(this).create();
					dialog.setTitle(getString(R.string.hint));
					dialog.setMessage(getString(R.string.evaluate_hint));
					dialog.setPositiveButton(getString(R.string.confirm_evaluate), new ConfirmPositiveListener(this));
					dialog.setNegativeButton(getString(R.string.cancel), new ConfirmNegativeListener(this));
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				} else if ("#FAILURE#".equals(pack.returnFlag)) {
					ToastUtils.show(this, getString(R.string.timeout_retry));
				} else {
					String returnText = pack.returnText;
					String values;
					try {
						// Takes the text between the first "$" and the final character, as on the
						// dialing side. A null or empty text throws, and the retry string is shown
						// instead.
						values = returnText.substring(returnText.indexOf("$") + 1, returnText.length() - 1);
					} catch (Exception e) {
						values = getString(R.string.timeout_retry);
					}
					AlertDialogBuilder dialog = new AlertDialogBuilder(this).create();
					dialog.setTitle(getString(R.string.hint));
					dialog.setMessage(values);
					dialog.setPositiveButton(getString(R.string.i_know), new IncivilizationRetryListener(this));
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}
			} else {
				// With no incivilization label, a successful post closes the screen, which runs
				// the cleanup in onDestroy.
				if ("#SUCCESS#".equals(pack.returnFlag)) {
					finish();
				} else if ("#FAILURE#".equals(pack.returnFlag)) {
					ToastUtils.show(this, getString(R.string.timeout_retry));
				} else {
					String returnText = pack.returnText;
					String values;
					try {
						values = returnText.substring(returnText.indexOf("$") + 1, returnText.length() - 1);
					} catch (Exception e) {
						values = getString(R.string.timeout_retry);
					}
					AlertDialogBuilder dialog = new AlertDialogBuilder(this).create();
					dialog.setTitle(getString(R.string.hint));
					dialog.setMessage(values);
					dialog.setPositiveButton(getString(R.string.i_know), new KnowListener(this));
					dialog.setCancelable(false);
					dialog.setCanceledOnTouchOutside(true);
					dialog.show();
				}
			}
		}
	}

	/**
	 * function：confirmEvaluate 功能：确认评价
	 */
	final void confirmEvaluate() {
		// The loading dialog stays up across both the upload and the second post.
		circleDialog.showDialog();
		// 上传录音
		new UploadRecordTask().execute();
	}

	/**
	 * Declared as an inner class so it can read rre, evaluateFlag and mQueue from the activity.
	 * onPreExecute and onPostExecute run on the main thread, and doInBackground runs off it.
	 */
	class UploadRecordTask extends AsyncTask<Void, Void, String> {

		FileUploader uploader;
		// 录音地址
		String clipPath;

		@Override
		protected void onPreExecute() {
			uploader = new FileUploader(ProvidePickerFinishActivity.this);
			// Points to the same clip that onDestroy deletes:
			// STORAGE_ROOT/knowchat/clip/.ard/<callId>.amr.
			clipPath = new StringBuilder().append(AppConfig.STORAGE_ROOT).append(File.separator)
					.append("knowchat/clip/.ard").append(File.separator).append(rre.callId).append(".amr").toString();
		}

		@Override
		protected String doInBackground(Void... params) {
			// 录音提交地址
			String recordUrl = "";
			// Any exception, such as a missing file or an unparseable reply, leaves recordUrl
			// empty, and the second post still goes out without a recording.
			try {
				// 上传录音音频
				String recordXml = uploader.upload(clipPath, rre.dialer, "Record");
				SaveClipToPack clipToPack = SaveClipToPack.fromXml(recordXml);
				recordUrl = clipToPack.httpFile;
			} catch (Exception e) {
				recordUrl = "";
			}
			return recordUrl;
		}

		@Override
		protected void onPostExecute(String recordUrl) {
			// 附带录音地址提交
			submitWithRecord(recordUrl);
		}

		protected void submitWithRecord(String recordUrl) {
			EvaluateModifyPack evaluate = new EvaluateModifyPack();
			evaluate.callId = rre.callId;
			// This second post sends handleFlag "2" instead of the field's "3", together with the
			// same evaluateFlag and the uploaded URL.
			evaluate.handleFlag = "2";
			evaluate.evaluateFlag = evaluateFlag;
			evaluate.recordUrl = recordUrl;
			ApiRequest apiRequest = new ApiRequest(Request.Method.POST, evaluate.modifyUrl(),
					new UploadSuccessListener(this), new UploadErrorListener(this));
			apiRequest.setRequestBody(evaluate.modifyXml());
			mQueue.add(apiRequest);
		}
	}

	/******************************* 评价提交 END */

	/**
	 * Function：formatMiss
	 */
	public String formatMiss(int mss) {
		String showTime = "";
		// Only negative seconds take the fixed branch; 0 still becomes 00:00:00 through the
		// padding, and 125 gives 00:02:05.
		if (mss < 0) {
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
		// Called from onDestroy on every exit, with this call's id.
		service.putExtra("WordType", "10004");
		service.putExtra("callId", rre.callId);
		startService(service);
	}

	/**
	 * Function：onDestroy
	 */
	@Override
	protected void onDestroy() {
		// Finishes whichever audio or video calling screen is still registered, so neither one
		// outlives this end screen.
		if (AudioPickerCallingActivity.isInstanciated())
			AudioPickerCallingActivity.instance().finish();
		if (VideoAcquireCallingActivity.isInstanciated())
			VideoAcquireCallingActivity.instance().finish();
		// The clip is deleted on exit whether or not it was uploaded.
		String clipPath = new StringBuilder().append(AppConfig.STORAGE_ROOT).append(File.separator)
				.append("knowchat/clip/.ard").append(File.separator).append(rre.callId).append(".amr").toString();
		File file = new File(clipPath);
		if (file.exists()) {
			file.delete();
		}
		startRedPacketService();
		// Cleared only while it still points at this object, so a newer instance that registered
		// before this one was destroyed stays registered.
		if (instance == this)
			instance = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Page start and page end share one name, so analytics can pair each resume with its
		// pause.
		MobclickAgent.onPageStart(PageNameUtil.getPageName("接听结束界面",this));
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PageNameUtil.getPageName("接听结束界面",this));
		MobclickAgent.onPause(this);
	}

	@Override
	public void onBackPressed() {
		// Uses the default back behaviour, which finishes the screen; onDestroy then runs its
		// cleanup and starts the red packet service.
		super.onBackPressed();
	}
}
