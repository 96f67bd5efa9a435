/*
 * Final step of password recovery: reads the country code and phone number from the launching
 * Intent, checks the new password the user typed, and posts it to the server. A click on the
 * complete button runs isPasswordLegal, then shows a progress dialog that ignores outside touches
 * and disables the button, then calls passwordModify. passwordModify queues a POST on the Volley
 * queue taken from RequestManager, with listener objects for success and error. The dialog is kept
 * in pd so onDestroy can dismiss it. Page start and end are reported to Umeng analytics in
 * onResume and onPause.
 */
package com.ixdarix.knowchat.activity.user;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.ixdarix.knowchat.network.RequestManager;
import com.umeng.analytics.MobclickAgent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.PasswordModifyPack;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * RetrievePasswordActivity3 : 忘记密码设置新密码页
 * 
 */
public class RetrievePasswordActivity3 extends BaseActivity{
	// 展示上一页
	private ImageView goBackImageView;
	// 新密码编辑框
	private EditText passwordEditText;
	// 完成按钮
	private Button completeBtn;
	
	Context mContext;
	RequestQueue mQueue;
	
	/**
	 * Filled from Intent extras in initWidget and, for password, by isPasswordLegal;
	 * passwordModify reads countryCode, phoneNum and password from here.
	 */
	String countryCode = "", countryText = "", phoneNum = "", password = "";
	
	ProgressDialog pd = null;
	private PasswordModifyPack onPack;
	Handler mHandler = new Handler();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		mContext = this;
		// Both fields are set before super.onCreate runs, so any code reached from the base
		// class's onCreate already sees them.
		mQueue = RequestManager.getInstance(mContext).getRequestQueue();
		super.onCreate(savedInstanceState);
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
		// onPageEnd uses the same page name as onPageStart in onResume, so the two calls pair up.
		MobclickAgent.onPageEnd(PageNameUtil.getPageName("", this));
		MobclickAgent.onPause(this);
	}
	/**
	 * Layout file : activity_retrieve_password_3.xml
	 */
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// goBackImageView : 返回上一页
		case R.id.goback_retrieve_password_3:
			onBackPressed();
			break;
		// completeBtn
		case R.id.completeBtn_retrieve_password_3:
			if(isPasswordLegal()){
				showProgressDialog();
				// Nothing in this class enables the button again, so repeated taps cannot queue a
				// second change while one is pending.
				completeBtn.setEnabled(false);
				passwordModify();
			}
			break;
		default:
			break;
		}
	}
	/**
	 * 显示进度条
	 */
	private void showProgressDialog(){
		pd = new ProgressDialog(this);
		pd.setMessage("正在提交修改中...");
		pd.setCanceledOnTouchOutside(false);
		// Outside touches cannot close the dialog; key presses go to DialogKeyListener, which is
		// given this activity.
		pd.setOnKeyListener(new DialogKeyListener(this));
		pd.show();
	}
	
	private void cancelProgressDialg(){
		// Checking for null and isShowing lets onDestroy call this even when nothing was submitted
		// and pd is still null.
		if (pd != null && pd.isShowing()) {
			pd.cancel();
		}
	}
	/**
	 * 验证输入密码的合法性
	 * @return
	 */
	private boolean isPasswordLegal(){
		boolean isTrue = false;
		password = passwordEditText.getText().toString();
		// Checks run in order: empty, then shorter than 6, then the regex, which needs the whole
		// string to be 6 to 16 non-whitespace characters; e.g. "abc 1234" passes the length check
		// but fails on the space, and a 17-character password fails only at the regex.
		if (StringUtils.isEmpty(password)) {
			ToastUtils.showToast(this, "");
			passwordEditText.requestFocus();
		} else if (password.length() < 6) {
			ToastUtils.showToast(this, "密码长度不能小于6位!");
			passwordEditText.requestFocus();
		} else if (!password.matches("\\S{6,16}")) {
			ToastUtils.showToast(this, "");
			passwordEditText.requestFocus();
		} else {
			isTrue = true;
		}
		return isTrue;
	}
	/**
	 * 密码修改
	 */
	public void passwordModify() {
		onPack = new PasswordModifyPack();
		// The phone is sent as (+code)number; e.g. countryCode "86" and phoneNum "13800000000"
		// give "(+86)13800000000".
		onPack.phone = "(+" + countryCode + ")" + phoneNum;
		onPack.password = password;
		ApiRequest onReq = new ApiRequest(Request.Method.POST, onPack.buildUrl(),
				new PasswordModifySuccessListener(this), new PasswordModifyErrorListener(this));
		// The URL and the XML body both come from the same pack, so they always describe one
		// request.
		onReq.setBody(onPack.buildXml());
		mQueue.add(onReq);
	}
	/**
	 * 弹出对话框
	 */
	public void errorAlertDialog(){
		DialogUtil.showErrorDialog(this);
	}
	/**
	 * 系统点击返回键时
	 */
	@Override
	public void onBackPressed() {
		
		super.onBackPressed();
	}
	/**
	 * Layout file : activity_retrieve_password_3.xml
	 */
	@Override
	public void initWidget() {
		setContentView(R.layout.activity_retrieve_password_3);
		
		goBackImageView = (ImageView) findViewById(R.id.goback_retrieve_password_3);
		passwordEditText = (EditText) findViewById(R.id.passwordEditText_retrieve_password_3);
		completeBtn = (Button) findViewById(R.id.completeBtn_retrieve_password_3);
		
		// 获取手机号的国家与电话号
		Intent mIntent = getIntent();
        // The extras are read here, so passwordModify depends on initWidget having run first.
        countryCode = mIntent.getStringExtra("countryCode");
        countryText = mIntent.getStringExtra("countryText");
        phoneNum = mIntent.getStringExtra("phoneNum");
	}

	@Override
	public void setEvent() {
		goBackImageView.setOnClickListener(this);
		completeBtn.setOnClickListener(this);
	}

	@Override
	protected void onDestroy() {
		// Dismissing the dialog here keeps it from outliving the activity's window.
		cancelProgressDialg();
		super.onDestroy();
	}
}
