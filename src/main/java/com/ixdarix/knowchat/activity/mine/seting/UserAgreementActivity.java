/*
 * Shows the user agreement page from the server in a WebView. onCreate enables JavaScript,
 * disables the cache, sets UTF-8 as the default encoding and attaches UserAgreementWebViewClient
 * before loading the page. Back, from the arrow or the system key, walks back through the
 * WebView's history before leaving the activity. onDestroy detaches and destroys the WebView
 * before the superclass teardown.
 */
package com.ixdarix.knowchat.activity.mine.seting;

import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.utils.PageNameUtil;

/**
 * 
 * 类名称：UserAgreementActivity<br>
 * 类描述：用户协议。<br>
 *
 */
public class UserAgreementActivity extends BaseActivity {
	TextView titleTextView;
	private ImageView backImageView;
	private FrameLayout contentLayout;
	private WebView webView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_agreement_activity);
		titleTextView = (TextView) findViewById(R.id.titleTextView);
		backImageView = (ImageView) findViewById(R.id.backImageView);
		contentLayout = (FrameLayout) findViewById(R.id.contentLayout);
		webView = (WebView) findViewById(R.id.webView);
		
		webView.getSettings().setJavaScriptEnabled(true);
		// LOAD_NO_CACHE makes every visit fetch the agreement from the network.
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setDefaultTextEncodingName("utf-8");
		webView.setWebViewClient(new UserAgreementWebViewClient(this));
		// The URL is the configured server base followed by "Misc/user_agreement.html", so
		// serverUrl has to end with a path separator.
		webView.loadUrl(AppConfig.serverUrl + "Misc/user_agreement.html");
		
		backImageView.setOnClickListener(this);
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
	public void onClick(View v) {
		// The arrow shares the system back behaviour, so it also steps back through page history
		// first.
		if (backImageView == v) {
			onBackPressed();
		}
	}

	@Override
	public void onBackPressed() {
		// While the WebView has history, a back press only returns to the previous page. The
		// activity closes once no history is left.
		if (webView.canGoBack()) {
            webView.goBack();
            return;
        }
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		try{ 
			// The WebView is removed from its parent before destroy(). Any exception from either
			// call is swallowed so super.onDestroy still runs.
			contentLayout.removeView(webView);
			webView.destroy();
		}catch (Exception e) {
		}
		super.onDestroy();
	}
	
}
