/*
 * Shows a payment web page in a WebView whose address arrives as an intent extra, with a back
 * button and a black-tinted status bar. Callers launch it through start, or through
 * startWithTradeNo, which also passes a trade number. onCreate reads both extras, builds the views
 * and loads the page, then hands the WebView to the Sensors SDK. onDestroy posts a PayFinishEvent
 * with code "2" on the default EventBus only when a non-empty trade number was passed and nothing
 * was reported yet, and then destroys the WebView.
 */
package com.ixdarix.knowchat.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.sdk.SensorsDataAPI;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.event.PayFinishEvent;
import com.ixdarix.knowchat.utils.StatusBarUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.view.web.CommonWebView;

import org.greenrobot.eventbus.EventBus;

/**
 * 
 * <p>Description: (支付宝网页支付界面) </p>
 *
 */
@SuppressLint({"JavascriptInterface", "SetJavaScriptEnabled"})
public class ZFBWapPayActivity extends BaseActivity {

	// Intent extra key under which both launchers store the page address that onCreate reads.
	public static final String WEB_URL = "webUrl";
	
	/**
	 * 标题对象
	 */
	String title;
	
	private ImageView backButton;
	
	private TextView titleView;

	private CommonWebView webView;

	/**
	 * WEB页面地址
	 */
	private String url;

	FrameLayout progressRing;

	private LinearLayout statusBar;


	/** 标记是否已发送支付结束事件，用于在onDestroy时只发送一次 */
	private boolean reported=false;

	// Replaced in onCreate by getStringExtra, which yields null for screens launched through
	// start, so onDestroy tests it with isNotEmpty rather than comparing to the empty default.
	private String outTradeNo="";

	public static void start(Context context, String webUrl){
		Intent intent = new Intent(context, ZFBWapPayActivity.class);
		intent.putExtra(WEB_URL, webUrl);
		context.startActivity(intent);
	}

	// Same as start plus the "Out_Trade_No" extra; only screens opened this way can post a
	// pay-finish event when destroyed.
	public static void startWithTradeNo(Context context, String webUrl, String out_trade_no){
		Intent intent = new Intent(context, ZFBWapPayActivity.class);
		intent.putExtra(WEB_URL, webUrl);
		intent.putExtra("Out_Trade_No", out_trade_no);
		context.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.h5_webpay_activity);
		Intent intent = getIntent();
		url = intent.getStringExtra(WEB_URL);
		outTradeNo=intent.getStringExtra("Out_Trade_No");
		initViews();
		//打开sa-sdk web页面自动打点功能
		SensorsDataAPI.sharedInstance().showUpWebView(webView, false, false);
	}

	/**
	 * 初始化页面视图元素
	 */
	private void initViews() {
		titleView = (TextView) findViewById(R.id.tvBaseBrowserWebviewTitle);
		backButton = (ImageView)findViewById(R.id.ivCommonBack);
		backButton.setOnClickListener(this);
		titleView.setText(title);
		webView = (CommonWebView) findViewById(R.id.wvBaseBrowser);
		progressRing = (FrameLayout) findViewById(R.id.fmProgressRing);
		progressRing.setVisibility(View.VISIBLE);
		statusBar = (LinearLayout) findViewById(R.id.statusbar);
		StatusBarUtils.setStatusBarColor(this, statusBar, "black");
		// JavaScript is on, wide viewport with overview mode makes the page fit the screen width,
		// and LOAD_NO_CACHE makes every load fetch from the network.
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Both clients are attached before loadUrl so the very first page load already goes
		// through them.
		WebViewClient webViewClient = new ProgressWebViewClient(this);
		webView.setWebViewClient(webViewClient);
		ProgressWebChromeClient webChromeClient = new ProgressWebChromeClient(this);

		webView.setWebChromeClient(webChromeClient);
		webView.loadUrl(url);
	}

	/**
	 * 设置标题
	 */
	final void setTitleText(String title){
		if(StringUtils.isNotEmpty(title) && title.length() > 8) {
			this.titleView.setText(title.substring(0,8)+"…");
		}else{
			this.titleView.setText(title);
		}
	}

	@Override
	public void onBackPressed() {
		// The back key closes the screen outright instead of stepping back through the WebView
		// history.
		finish();
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.ivCommonBack:
				finish();
				break;
		}
		// Runs after the switch for every clicked view, so clicks on any view are reported to the
		// Sensors SDK.
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The reported flag keeps the event to at most one post, with the trade number and the
		// fixed code "2".
		if(!this.reported && StringUtils.isNotEmpty(this.outTradeNo)){
			EventBus.getDefault().post(new PayFinishEvent(this.outTradeNo,"2"));
			this.reported=true;
		}
		// The WebView is destroyed after super.onDestroy, and the field is cleared so a repeated
		// call skips it.
		if (webView != null) {
			webView.destroy();
			webView = null;
		}
	}
}
