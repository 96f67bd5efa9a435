/*
 * Lets the user upload the voice engine's log file and then removes it locally. initView restores
 * the switch from a stored "1"/other preference, enables or disables the submit button to match,
 * and sets the Linphone log level accordingly. Tapping submit shows a loading dialog and runs
 * SubmitLogTask. That task builds the log path on the UI thread and uploads the file in the
 * background with the member id. It then toasts the result, deletes the file, dismisses the dialog
 * and turns the switch off.
 */
package com.ixdarix.knowchat.activity.mine.seting;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.activity.release.FileUploader;
import com.ixdarix.knowchat.activity.release.LoadingDialog;
import com.ixdarix.knowchat.entity.SaveClipToPack;
import com.ixdarix.knowchat.utils.DateUtils;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.view.SlideSwitch;

import java.io.File;

import org.linphone.core.LinphoneCoreFactory;

/**
 * 
 * 类名称：SubmitTestLogActivity<br>
 * 类描述：提交日志页面<br>
 *
 */
public class SubmitTestLogActivity extends BaseActivity {
	/** 提交日志*/
	private SlideSwitch my_submit_testlog_ss;
	
	/** 提交按钮*/
	Button my_submit_testlog_btn;
	/**
	 * Empty until initView reads it from preferences. It is sent with the upload as the member id.
	 */
	private String memberID = "";
	/** 提交日志Key*/
	public static final String SUBMIT_TESTLOG_KEY = "submit_testlog_key";
    /** 圆形加载框*/
	private LoadingDialog circleDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_setting_submit_testlog_layout);
		initView();
	}

	/**
	 * 初始化数据
	 */
	private void initView() {
		//退出箭头
		ImageView goback_iv = (ImageView) findViewById(R.id.goback_iv); 
		//提交日志
		my_submit_testlog_ss = (SlideSwitch) findViewById(R.id.my_submit_testlog_ss);
		//提交按钮
		my_submit_testlog_btn = (Button) findViewById(R.id.my_submit_testlog_btn);
		goback_iv.setOnClickListener(this);
		my_submit_testlog_btn.setOnClickListener(this);
		memberID = PreferenceUtils.getString(this, ConfigKeys.MEMBER_ID);
		String submit_testlog_key = PreferenceUtils.getString(SubmitTestLogActivity.this, SUBMIT_TESTLOG_KEY);
		//开关打开状态时，是1；关闭状态时，是0；
		if (StringUtils.equals(submit_testlog_key, "1")) {
			my_submit_testlog_ss.switchOn();
			my_submit_testlog_btn.setEnabled(true);
			LinphoneCoreFactory.instance().setLogLevel(2);
		} else {
			my_submit_testlog_ss.switchOff();
			my_submit_testlog_btn.setEnabled(false);
			LinphoneCoreFactory.instance().setLogLevel(4);
		}
		
		// The listener gets this activity so toggles can update its state.
		my_submit_testlog_ss.setSwitchChangeListener(new TestLogSwitchListener(this));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback_iv:
			onBackPressed();
			break;
		//提交日志
		case R.id.my_submit_testlog_btn:
			//显示加载框
			circleDialog = new LoadingDialog(SubmitTestLogActivity.this);
			circleDialog.showDialog();
			new SubmitLogTask().execute();
			break;

		default:
			break;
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

	@Override
	protected void onDestroy() {
		// The dialog exists only after a submit tap, hence the null check.
		if(circleDialog!= null){
			circleDialog.dismissDialog();
		}
		super.onDestroy();
	}
		
	/**
	 * 类名称：SubmitLogTask<br>
	 * 类描述：上传Log并删除本地日志<br>
	 *
	 */
	class SubmitLogTask extends AsyncTask<Void, Void, String> {
		/**
		 * Set in onPreExecute on the UI thread, then read both in the background upload and in
		 * showResult.
		 */
		String logFilePath;
		FileUploader uploader;
		
		@Override
		protected void onPreExecute() {
			uploader = new FileUploader(SubmitTestLogActivity.this);
			String dataStr = DateUtils.formatCurrentTime(DateUtils.DATE_PATTERN);
			// The path is the app's files directory plus "/linphone_", the current time formatted
			// with DATE_PATTERN, and ".log". The time is taken when the task starts.
			logFilePath = SubmitTestLogActivity.this.getFilesDir().getAbsolutePath()+"/linphone_"+dataStr+".log";
		}

		@Override
		protected String doInBackground(Void... params) {
			return uploadLog(params);
		}
		
		@Override
		protected void onPostExecute(String result) {
			showResult(result);
		}
		
		/**
		 * Runs on the background thread. The upload response is parsed as XML, and its httpFile
		 * becomes the result.
		 */
		protected String uploadLog(Void... params) {
			String httpFile = "";
			// Any failure in upload or parsing is swallowed and leaves the result as "", which
			// showResult reports as a failed submission.
			try {
				SaveClipToPack clipToPack = SaveClipToPack.fromXml(uploader.upload(logFilePath,memberID, "LinPhoneLog"));
				httpFile = clipToPack.httpFile;
			} catch (Exception e) {

			}
			return httpFile;
		}

		protected void showResult(String result) {
			// A non-empty httpFile counts as success.
			if(StringUtils.isNotEmpty(result)){
				ToastUtils.showToast(SubmitTestLogActivity.this, getString(R.string.submut_success));
			}else{
				ToastUtils.showToast(SubmitTestLogActivity.this, getString(R.string.submit_fail));
			}
			// The local file is deleted whether or not the upload succeeded.
			File logFile = new File(logFilePath);
			if(logFile.exists()){
				logFile.delete();
			}
			circleDialog.dismissDialog();
			// Each run ends with the switch off, whatever the outcome.
			my_submit_testlog_ss.switchOff();
		}
	}
}
