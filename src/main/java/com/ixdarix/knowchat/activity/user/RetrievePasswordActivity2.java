/*
 * Verification code screen of password recovery, built on SMSSDK. The country code, country name
 * and phone number come from the launching intent and are stored before super.onCreate. A
 * 70-second countdown starts when the widgets are set up. The resend button restarts it and asks
 * SMSSDK for a new code, while next stops it and submits the typed code. SmsEventHandler is
 * registered with SMSSDK only between onResume and onPause, and mainHandler handles the
 * verification results.
 */
package com.ixdarix.knowchat.activity.user;

import com.umeng.analytics.MobclickAgent;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.smssdk.EventHandler;
import cn.smssdk.SMSSDK;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.NetworkUtils;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 输入验证码界面
 */
public class RetrievePasswordActivity2 extends BaseActivity {

	Context mContext;
	
	private ImageView gobackImageView;       //返回按钮
	private TextView phoneNumTextView;      //手机号
	private EditText authCodeEditText;     //验证码
	Button again_getAuthcode;             //重获验证码按钮
	Button nextBtn;                      //下一步按钮
	
	//成员变量
	private String authCode = "";
	
	String countryCode="";
	String countryText="";
	String phoneNum="";
	
	/**
	 * Created in onCreate and registered in onResume; the same instance must be passed to
	 * unregisterEventHandler in onPause.
	 */
	private EventHandler eventHandler;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The extras are stored before super.onCreate, so initWidget finds countryCode and
		// phoneNum already set when it builds the label.
		Intent intent=getIntent();
		countryCode=intent.getStringExtra("countryCode");
		countryText=intent.getStringExtra("countryText");
		phoneNum=intent.getStringExtra("phoneNum");
		mContext=this;
		super.onCreate(savedInstanceState);
		//创建EventHandler对象  
		eventHandler = new SmsEventHandler(this);
		
	}
	
	/* 计时器 */
	CountDownTimer countTimer = new AuthCodeCountDownTimer(this, 70000L, 1000L);

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_retrieve_password_2);
		gobackImageView=(ImageView)findViewById(R.id.goback_retrieve_password_2);   //返回按钮
		//显示手机号
		phoneNumTextView=(TextView)findViewById(R.id.phoneNumTextView_retrieve_password_2);
		// Shows +86 13800138000 for code 86 and that number.
		phoneNumTextView.setText("+"+countryCode+" "+phoneNum);
		authCodeEditText=(EditText)findViewById(R.id.authCodeEditText_retrieve_password_2);    //验证码
		again_getAuthcode=(Button)findViewById(R.id.again_getAuthcode_retrieve_password_2);    //重获验证码
		nextBtn=(Button)findViewById(R.id.nextBtn_retrieve_password_2);                      //下一步按钮
		// 70000 ms with 1000 ms ticks gives 70 one-second ticks, and AuthCodeCountDownTimer
		// receives each tick and the finish.
		countTimer.start();   //启动获取短信验证码计时器
	}

	@Override
	public void setEvent() {
		
		gobackImageView.setOnClickListener(this);
		again_getAuthcode.setOnClickListener(this);
		nextBtn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback_retrieve_password_2:
			// Stops the countdown before leaving, so it does not keep ticking.
			countTimer.cancel();
			onBackPressed();
			break;

		case R.id.again_getAuthcode_retrieve_password_2:
			
			if (!NetworkUtils.isNetworkAvailable(this)) {
				DialogUtil.showNetworkErrorDialog(this);
				break;
			}
			// The countdown restarts from 70 s and resend is disabled before the new code is
			// requested.
			countTimer.start();
			again_getAuthcode.setEnabled(false);
			// Surrounding spaces are trimmed from the number for this request.
			SMSSDK.getVerificationCode(countryCode, phoneNum.trim());
			break;
		case R.id.nextBtn_retrieve_password_2:
			if (!NetworkUtils.isNetworkAvailable(this)) {  //网络不可用
				DialogUtil.showNetworkErrorDialog(this);
				return;
			}
			
			//取消获取短信验证码计时器
			countTimer.cancel();
			
			//1.非空判断
			authCode = authCodeEditText.getText().toString();
			// A blank code stops here, after the timer has already been cancelled above.
			if(StringUtils.isBlank(authCode)){
				ToastUtils.showMessage(this, "");
				authCodeEditText.requestFocus();
				break;
			}
			
			//2.校验短信验证码
			SMSSDK.submitVerificationCode(countryCode, phoneNum, authCode);
			// Next stays disabled after submitting, so the same code is not sent again while
			// SMSSDK handles it.
			nextBtn.setEnabled(false);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onResume() {
		//注册回调接口
		SMSSDK.registerEventHandler(eventHandler);
		super.onResume();
        MobclickAgent.onPageStart(PageNameUtil.getPageName("", this));
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onPause() {
		// 注销回调接口
		SMSSDK.unregisterEventHandler(eventHandler);
		// Because eventHandler is unregistered on pause, SMS results that arrive while the screen
		// is in the background are not delivered to it.
		super.onPause();
        MobclickAgent.onPageEnd(PageNameUtil.getPageName("", this));
		MobclickAgent.onPause(this);
	}
	
	// 处理短信验证码的回调结果
	Handler mainHandler = new SmsResultHandler(this);
	
	public void errorAlertDialog(){
		DialogUtil.showErrorDialog(this);
	}
}
