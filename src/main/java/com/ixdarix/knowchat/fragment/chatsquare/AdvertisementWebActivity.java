/*
 * Full-screen web page for a chat-square advertisement: the launching Intent supplies the title
 * shown in the header and the URL loaded into the WebView. onCreate reads both extras and binds
 * the views. It then enables JavaScript, zoom and no-cache loading, and attaches a script bridge
 * plus a WebViewClient and a DownloadListener built with this activity, before loading the URL.
 * Back navigation, from the system key or the header icon, steps back through the WebView's
 * history before it closes the activity.
 */
package com.ixdarix.knowchat.fragment.chatsquare;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;

/**
 * AdvertisementWebActivity
 * 聊天广场广告内页(默认)布局文件 activity_advertisement_web_layout.xml
 * 
 */
@SuppressLint("JavascriptInterface")
public class AdvertisementWebActivity extends BaseActivity {
	
	private ImageView adv_goback_iv;
	private TextView adv_titleName_tv;
	private WebView webView;
	
	private String advName, advURL;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		advName = getIntent().getStringExtra("advName");
		advURL = getIntent().getStringExtra("advURL");
				
		setContentView(R.layout.activity_advertisement_web_layout);
		
		adv_goback_iv = (ImageView) findViewById(R.id.adv_goback_iv);
		adv_goback_iv.setOnClickListener(this);
		
		adv_titleName_tv = (TextView) findViewById(R.id.adv_titleName_tv);
		adv_titleName_tv.setText(advName);
		
		webView = (WebView) findViewById(R.id.webView);
		WebSettings webSettings = webView.getSettings();

		// 设置WebView属性，能够执行Javascript脚本
		webSettings.setJavaScriptEnabled(true);
		// Overview mode lets a wide page open zoomed out to fit the screen, and the zoom settings
		// allow pinching in from there.
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setSupportZoom(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		// LOAD_NO_CACHE makes every load go to the network, so a changed ad page is not served
		// from the cache.
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		// 通过addJavascriptInterface()将Java对象映射到JS对象
		webView.addJavascriptInterface(
				new JsBridge(),
				"demo");

		webView.setWebViewClient(new AdvertisementWebViewClient(this));

		webView.setDownloadListener(new AdvertisementDownloadListener(this));

		// Loading comes last so the settings, bridge and clients are in place before the first
		// request.
		webView.loadUrl(advURL);
	}
	
	@Override
	public void onBackPressed() {
		if (webView.canGoBack())
			// 返回前一个页面
			webView.goBack();
		else
			super.onBackPressed();
	}
	/**
	 * 返回上一个页面
	 * LayoutFile : 聊天广场广告内页布局文件activity_advertisement_web_layout.xml
	 */
	@Override
	public void onClick(View view) {
		int viewId = view.getId();
		switch (viewId) {
		// 返回上一个界面
		case R.id.adv_goback_iv:
			// Going through onBackPressed makes the icon go back within the page history first,
			// the same way the system key does.
			onBackPressed();
			break;

		default:
			break;
		}
	}
	
	final class JsBridge {

		@JavascriptInterface
		public void handleScriptCall(String json) {
		}
	}
}
