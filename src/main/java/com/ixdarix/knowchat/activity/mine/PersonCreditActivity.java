/*
 * Shows the logged-in member's credit page in a JavaScript-enabled WebView with no cache. The page
 * URL is the configured server URL plus "PersonCredit/C" plus the member ID. If no member is
 * logged in, onCreate shows a re-login dialog and returns before any view is bound. Back presses,
 * from the system or the back icon, step through the web history before closing the page.
 */
package com.ixdarix.knowchat.activity.mine;

import com.umeng.analytics.MobclickAgent;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.utils.StringUtils;

/**
 * 功能描述：个人信用
 *
 * 
 */
public class PersonCreditActivity extends BaseActivity{
	/**
	 * 上下文
	 */
	private Context mContext;
	/**
	 * 会员标识
	 */
	private String memberID;
	/**
	 * 标题
	 */
	TextView titleTextView;
	/**
	 * 返回图标
	 */
	private ImageView backImageView;
	/**
	 * 加载画面盒子
	 */
	FrameLayout progress_layout;
	/**
	 * web显示盒子
	 */
	private FrameLayout contentLayout;
	/**
	 * 显示信用网页
	 */
	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is set before the login check, so the screen still has content behind the
		// re-login dialog.
		setContentView(R.layout.activity_person_credit);
		
		if(MyApplication.loginMember == null || StringUtils.isEmpty(MyApplication.loginMember.memberID)){
			DialogUtil.showReLoginDialog(this);
			return;
		}
		memberID = MyApplication.loginMember.memberID;
		mContext = this;
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		
		backImageView = (ImageView) findViewById(R.id.backImageView);
		backImageView.setOnClickListener(this);
		
		progress_layout = (FrameLayout) findViewById(R.id.progress_layout);
		progress_layout.setVisibility(View.VISIBLE);
		contentLayout = (FrameLayout) findViewById(R.id.contentLayout);
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSetting = webView.getSettings();
		webSetting.setJavaScriptEnabled(true);
		webSetting.setCacheMode(WebSettings.LOAD_NO_CACHE);// 不缓存
		webSetting.setDefaultTextEncodingName("utf-8");//防止乱码
		// The progress overlay is made visible just above. Page events from the loaded URL go to
		// PersonCreditWebViewClient.
		webView.setWebViewClient(new PersonCreditWebViewClient(this));
		// 加载个人信用网页
		webView.loadUrl(AppConfig.serverUrl + "PersonCredit/C" + memberID);
	}

	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onPageStart(PageNameUtil.getPageName("",this));
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd(PageNameUtil.getPageName("",this));
		MobclickAgent.onPause(this);
	}

	@Override
	public void onBackPressed() {
		if (webView.canGoBack()) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected void onDestroy() {
		// The WebView is detached from its parent before destroy. When onCreate returned early,
		// these fields are null and the resulting exception is caught and ignored.
		try {
			contentLayout.removeView(webView);
			webView.destroy();
		} catch (Exception e) {
		}
		
		super.onDestroy();
	}
	
	@Override
	public void onClick(View v) {
		// Routes through onBackPressed, so the back icon also goes back one web page before it
		// finishes the activity.
		if (v == backImageView) {
			onBackPressed();
		}
	}
	
}
