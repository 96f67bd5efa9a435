/*
 * Lets the caller of a friend call pick a refund reason and submit a refund application. The pack
 * read from extra "rre" in onCreate is shared by every later step: its dialer drives the startup
 * query, its callId locates the local recording, and refundSubmit fills its refundContent and
 * recordUrl before posting it. Submitting runs SaveClipTask, which uploads the recording off the
 * main thread, deletes the local file and then calls refundSubmit with the uploaded URL. All
 * requests go through the shared Volley queue, and their replies are handled by listener classes
 * that are given this activity.
 */
package com.melrarel.ui.friend;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Request;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.release.FileUploader;
import com.ixdarix.knowchat.activity.release.LoadingDialog;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.CallRefundEvaluatePack;
import com.ixdarix.knowchat.entity.RefundApplyPack;
import com.ixdarix.knowchat.entity.SaveClipToPack;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.view.PickerView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 好友拨打方退款评价界面
 */
public class CallRefundActivity extends BaseActivity {

	PickerView refund_content;

	EditText refund_other;

	Button refund_submitBtn;

	/**
	 * The reason that gets sent. "...." means no real reason has been chosen yet, and "其他" means
	 * the free text in refund_other must be sent instead.
	 */
	String refundText = "";

	private ImageView goback_callRefund;

	private com.android.volley.RequestQueue mQueue;

	private CallRefundEvaluatePack refundPack;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_refund_activity);
		mQueue = RequestManager.getInstance(this).getRequestQueue();
		refundPack = getIntent().getParcelableExtra("rre");
		initView();
	}

	private void initView() {
		goback_callRefund = (ImageView) findViewById(R.id.goback_callRefund);
		refund_content = (PickerView) findViewById(R.id.refund_content);
		refund_other = (EditText) findViewById(R.id.refund_other);
		refund_submitBtn = (Button) findViewById(R.id.refund_submitBtn);
		// Starts disabled. onClick toggles clickability separately to block repeat taps while a
		// submission is under way.
		refund_submitBtn.setEnabled(false);
		// Sends the startup query before the placeholder list is set. RefundDataListener handles
		// the reply.
		initData();
		List<String> content = new ArrayList<String>();
		// A single placeholder entry. With one item, size()/2 = 0 selects it, so refundText
		// becomes "...." and onClick rejects a submit until another reason is set.
		content.add("....");
		refund_content.setData(content);
		refundText = content.get(content.size() / 2);
		setListener();
	}

	private void initData() {
		// 好友拨打退款申请界面初始化信息查询接口
		RefundApplyPack refundApplyPack = new RefundApplyPack();
		refundApplyPack.dialer = refundPack.dialer;
		ApiRequest mRefundRequestConfig = new ApiRequest(Request.Method.POST, refundApplyPack.refundApplyingUrl(),
				new RefundDataListener(this), new RefundDataErrorListener(this));
		mRefundRequestConfig.setBody(refundApplyPack.refundApplyingXml());
		mQueue.add(mRefundRequestConfig);
	}

	/**
	 * 填充默认的退款原因列表
	 */
	final void error() {
		// Replaces the picker's list with ten fixed reasons. Here 10 / 2 = 5 makes refundText the
		// sixth entry, by the same middle-index rule used for the placeholder list.
		List<String> content = new ArrayList<String>();
		content.add("语音聊天不出声");
		content.add("视频未露脸或未开摄像头");
		content.add("粗暴无礼貌态度差");
		content.add("要求对方送礼物");
		content.add("照片非本人");
		content.add("聊天敷衍了事");
		content.add("性别作假");
		content.add("提供色情服务");
		content.add("传播反动信息");
		content.add("其他");
		refund_content.setData(content);
		refund_content.postInvalidate();
		refundText = content.get(content.size() / 2);
	}

	private void setListener() {
		goback_callRefund.setOnClickListener(this);
		refund_submitBtn.setOnClickListener(this);
		refund_content.setOnSelectListener(new RefundTextSelectListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.goback_callRefund :
				onBackPressed();
				break;
			case R.id.refund_submitBtn :
				// Blocks repeat taps at once. Each branch that stops before starting SaveClipTask
				// makes the button clickable again, while a started submission leaves it blocked.
				refund_submitBtn.setClickable(false);
				hideKeyboard();
				// "其他" needs non-empty free text. That text then replaces refundText, so the typed
				// words are submitted rather than "其他".
				if ("其他".equals(refundText)) {
					if (StringUtils.isEmpty(refund_other.getText().toString())) {
						ToastUtils.showToast(this, R.string.write_refund_content);
						refund_submitBtn.setClickable(true);
					} else {
						refundText = refund_other.getText().toString();
						// Shown before the upload starts. circleDialog holds the only reference to
						// it.
						circleDialog = new LoadingDialog(this);
						circleDialog.showDialog();
						// 保存clip，然后提交退款申请
						new SaveClipTask().execute();
					}
				}else if("....".equals(refundText)) {
					ToastUtils.showToast(this, R.string.write_refund_content);
					refund_submitBtn.setClickable(true);
				}else {
					circleDialog = new LoadingDialog(this);
					circleDialog.showDialog();
					// 保存clip，然后提交退款申请
					new SaveClipTask().execute();
				}
				break;

		}

	}

	LoadingDialog circleDialog = null;

	@Override
	public void onBackPressed() {
		// Back is no refund: the caller's REFUND_SUCCESS_RESULTCODE (4097) comes only from a granted application.
		setResult(RESULT_CANCELED, new Intent());
		super.onBackPressed();
	}

	/**
	 * 拨打方退款服务接口调用
	 * @param urls 录音文件地址
	 */
	private void refundSubmit(String urls) {
		// Writes the reason and recording URL into the shared pack, which then builds the request
		// body. urls is "" when the upload failed, and the application is still sent.
		refundPack.refundContent = refundText;
		refundPack.recordUrl = urls;
		ApiRequest refundApiRequest = new ApiRequest(Request.Method.POST, refundPack.refundDialerApplyingUrl(),
				new RefundSubmitListener(this), new RefundSubmitErrorListener(this));
		refundApiRequest.setBody(refundPack.refundDialerApplyingXml(refundPack));
		mQueue.add(refundApiRequest);
	}

	class SaveClipTask extends AsyncTask<Void, Void, String> {

		FileUploader clipUploader;

		/**
		 * Computed once in onPreExecute and reused by onClipSaved, so the file that gets deleted
		 * is the one that was uploaded.
		 */
		String clipPath;

		@Override
		protected void onPreExecute() {
			clipUploader = new FileUploader(CallRefundActivity.this);
			// The local recording is expected at STORAGE_ROOT/knowchat/clip/.ard/<callId>.amr.
			clipPath = AppConfig.STORAGE_ROOT + File.separator + "knowchat/clip/.ard" + File.separator + refundPack.callId
					+ ".amr";
		}

		@Override
		protected String doInBackground(Void... params) {
			// Stays "" if the upload or the parsing of its XML reply throws, because the catch
			// below swallows every exception.
			String httpFile = "";
			try {
				String response = clipUploader.upload(clipPath, refundPack.dialer, "Record");
				httpFile = SaveClipToPack.fromXml(response).httpFile;
			} catch (Exception e) {

			}
			return httpFile;
		}

		@Override
		protected void onPostExecute(final String url) {

			onClipSaved(url);

		}

		/**
		 * Runs on the main thread via onPostExecute. The local recording is deleted whether or not
		 * the upload worked, and then the application is sent.
		 */
		protected void onClipSaved(String url) {
			File file = new File(clipPath);
			if (file.exists()) {
				file.delete();
			}
			refundSubmit(url);
		}
	}

	public void hideKeyboard() {
		InputMethodManager softInput = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		if (softInput != null && softInput.isActive()) {
			// Uses the free-text field's window token, so the keyboard opened for refund_other is
			// the one that gets closed.
			softInput.hideSoftInputFromWindow(refund_other.getApplicationWindowToken(), 0);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Umeng page tracking. onPause ends the same page name, so the two strings must stay
		// identical.
		MobclickAgent.onPageStart(PageNameUtil.getPageName("拨打方退款界面(知聊拨打)", this));
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PageNameUtil.getPageName("拨打方退款界面(知聊拨打)", this));
		MobclickAgent.onPause(this);
	}

}
