/*
 * Hosts the invitation-rewards H5 page in a WebView and connects the page's script to native
 * screens. onCreate builds pageUrl by appending the encoded member ID, fetches share configs if
 * none are cached, registers with EventBus, and then calls initViews, which sets up the WebView
 * and loads the page. Page script calls JsBridge under the name "jumpjava". A share call stores
 * its message in shareContent and opens the share dialog straight away when configs exist.
 * InviteWordObtain can also open the dialog with the stored text when a type 1 event arrives while
 * the activity is resumed. The page reloads on every resume after the first pause, and on result
 * 4098 with RESULT_OK.
 */
package com.ixdarix.knowchat.activity.mine;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.android.volley.RequestQueue;
import com.umeng.socialize.UMShareAPI;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.ZFBWapPayActivity;
import com.ixdarix.knowchat.group.invite.InviteDetailsActivity;
import com.ixdarix.knowchat.group.invite.MixWithDrawExchActivity;
import com.ixdarix.knowchat.activity.invite.InviteShareDialogActivity;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.entity.ShareConfig;
import com.ixdarix.knowchat.entity.ShareConfigManager;
import com.ixdarix.knowchat.event.InviteWordEvent;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.StatusBarUtils;
import com.ixdarix.knowchat.utils.StringUtils;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 邀请奖励H5页面
 *
 */
@Deprecated
@SuppressLint({"JavascriptInterface","SetJavaScriptEnabled"})
public class InvitationRewardsH5Activity extends BaseActivity{
	/**上下文**/
	Context context;

	/**邀请奖励排行榜控件**/
	private TextView rankListView;

	/**进度圈 **/
	FrameLayout progressLayout;

	/**启动Activity标题 **/
	String titleName;

	/**加载错误视图布局 **/
	private View errorLayout;
	/**H5页面的WebView**/
	private WebView webView;

	/**标题文本视图 **/
	private TextView titleView;
	/**要加载的URL地址**/
	private String pageUrl;
	/**页面返回按钮**/
	private ImageView backButton;

	/**服务器请求队列**/
	private RequestQueue requestQueue;

	private Handler handler = new Handler();
	/**记录当前分享出去的数据**/
	private String shareContent = "";
	/**
	 * 页面重新加载标志，为false时在onResume中重新加载页面
	 */
	private boolean isFirstResume = true;
	// Set in onResume and cleared in onPause; InviteWordObtain checks it so the share dialog never
	// opens over another screen.
	private boolean isResumed = true;

	/** 用户id */
	private String memberId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		context = this;
		setContentView(R.layout.invitation_rewards_h5_activity);
		requestQueue = RequestManager.getInstance(this).getRequestQueue();

		memberId = PreferenceUtils.getString(this, ConfigKeys.MEMBER_ID_KEY);
		titleName = getIntent().getStringExtra("TitleName");
		pageUrl = AppConfig.INVITATION_REWARDS_URL;
		// appendMemberId writes the field this.pageUrl, so this call must come before initViews,
		// which loads pageUrl.
		appendMemberId(pageUrl);

		// With no cached share configs, a request starts here so a later share from the page is
		// more likely to find them ready.
		List<ShareConfig> configs = ShareConfigManager.getShareConfigs(context);
		if(configs == null || configs.size() == 0){
			ShareConfigManager configManager = new ShareConfigManager();
			configManager.request(this);
		}

		// Registration is needed for InviteWordObtain to receive events; onDestroy unregisters.
		EventBus.getDefault().register(this);
		initViews();
	}

	// Example: "page" becomes "page?ID=<enc>", and "page?a=1" becomes "page?a=1&ID=<enc>". A URL
	// that already contains "?ID=" gets the encoded ID appended straight to its end, so it fills a
	// trailing "?ID=". For an empty or null URL the field keeps the value it already has.
	private void appendMemberId(String pageUrl) {
		if(StringUtils.isNotEmpty(pageUrl)){
			String rMemberId = StringUtils.encodeId(memberId);
			if(pageUrl.contains("?")){
				if(!pageUrl.contains("?ID=")){
					this.pageUrl = pageUrl + "&ID=" + rMemberId;
				}else{
					this.pageUrl = pageUrl + rMemberId;
				}
			}else{
				this.pageUrl = pageUrl + "?ID=" + rMemberId;
			}
		}
	}

	@SuppressWarnings("deprecation")
	private void initViews() {
		backButton = (ImageView)findViewById(R.id.ivCommonBack);
		// The activity is the click listener for the back button, retry and rank-list views;
		// onClick routes by view ID.
		backButton.setOnClickListener(this);
		errorLayout = findView(R.id.loadingErrorLayout);
		findView(R.id.tvErrorTryAgain).setOnClickListener(this);
		titleView = (TextView)findViewById(R.id.tvBaseBrowserWebviewTitle);
		titleView.setText(titleName);
		rankListView = (TextView)findViewById(R.id.tvInvitationRanklist);
		rankListView.setOnClickListener(this);
		webView = (WebView)findViewById(R.id.wvBaseBrowser);

		progressLayout = (FrameLayout) findViewById(R.id.fmProgressRing);
		// The ring stays visible while the page loads; InviteWordObtain hides it.
		progressLayout.setVisibility(View.VISIBLE);

		StatusBarUtils.setStatusBarColor(this, (LinearLayout) findViewById(R.id.statusbar), "black");

		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setDefaultTextEncodingName("utf-8");
		// LOAD_CACHE_ELSE_NETWORK serves cached resources even when they are expired, so a reload
		// may show cached content.
		webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);

		// 在安卓5.0以上机器，以兼容模式处理安全内容和不安全内容的混合显示
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
		}

		// Page script reaches the bridge as window.jumpjava; only methods marked
		// @JavascriptInterface are callable from it.
		webView.addJavascriptInterface(new JsBridge(), "jumpjava");

		webView.setWebViewClient(new InvitationWebViewClient(this));

		InvitationChromeClient chromeClient = new InvitationChromeClient(this);
		webView.setWebChromeClient(chromeClient);
		webView.setDownloadListener(new InvitationDownloadListener(this));
		webView.loadUrl(pageUrl);
	}

	/**显示加载错误布局**/
	final void showErrorLayout() {
		errorLayout.setVisibility(View.VISIBLE);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void InviteWordObtain(InviteWordEvent inviteWordEvent){
		// For event types other than 1, the handler only hides the progress ring.
		if(inviteWordEvent.type == 1){
			if(isResumed) {
				InviteShareDialogActivity.start(context, shareContent);
			}
		}
		// Runs for every event type, so any InviteWordEvent ends the loading state.
		progressLayout.setVisibility(View.GONE);
	}

	/**
	 * 设置标题栏
	 *
	 * @param titleName 标题文本
	 */

	final void setTitleText(String titleName) {
		// Titles longer than 8 characters are cut to 8 plus an ellipsis; for example "ABCDEFGHIJ"
		// becomes "ABCDEFGH…". Null, empty or short titles are shown unchanged.
		if(StringUtils.isNotEmpty(titleName) && titleName.length() > 8)
			titleView.setText(titleName.substring(0, 8) + "…");
		else
			titleView.setText(titleName);
	}

	// WebView calls these methods on its own background thread, not the main thread, which is why
	// the config loader is posted with runOnUiThread.
	final class JsBridge{
		public JsBridge() {
		}

		/**分享用户使用H5的不同页面，向APP请求分享数据，APP需跳转至APP的不同分享界面。**/
		@JavascriptInterface
		public void InviteToShareV1(String message){
			shareContent = message;
			List<ShareConfig> configs = ShareConfigManager.getShareConfigs(context);
			if(configs == null || configs.size() == 0){
				// The loader receives this bridge and runs on the main thread; no dialog opens
				// from this branch.
				runOnUiThread(new ShareConfigLoader(this));
			}else{
				InviteShareDialogActivity.start(context, shareContent);
			}
		}

		/**H5页面跳转至“邀请奖励明细”**/
		@JavascriptInterface
		public void InviteToAwardListV1(){
			context.startActivity(new Intent(context, InviteDetailsActivity.class));
		}

		/**H5页面跳转至“申请提现”**/
		@JavascriptInterface
		public void InviteToWithdraw(){
			MixWithDrawExchActivity.start(context);
		}

		/**H5页面点击“去兑币”跳转至“兑换列表”**/
		@JavascriptInterface
		public void InviteToConvert(){
			MixWithDrawExchActivity.start(context, 1);
		}

		/**返回已保存的完成状态值，如果尚未保存（为0），则保存传入的值**/
		@JavascriptInterface
		public int GetHelpFinish(int isFinish){
			// Example: with the stored value 0 and isFinish 1, it stores 1 and returns 0, and
			// later calls return 1. A nonzero value is never overwritten here, and passing 0
			// leaves it unset.
			int result = PreferenceUtils.getInt(context,ConfigKeys.HELP_FINISH_KEY,0);
			if(result ==0){
				PreferenceUtils.putInt(context,ConfigKeys.HELP_FINISH_KEY,isFinish);
			}
			return result;
		}
	}


	@Override
	public void onBackPressed() {
		// Back first walks the WebView history and leaves the activity only when there is none.
		if(webView != null && webView.canGoBack()){
			webView.goBack();
		}else{
			super.onBackPressed();
		}
	}

	@Override
	public void onClick(View view) {
		int vId = view.getId();
		switch (vId) {
			case R.id.ivCommonBack:
				onBackPressed();
				break;
			case R.id.tvErrorTryAgain:
				// Retry hides the error layout, shows the ring again and reloads the current page
				// rather than pageUrl.
				errorLayout.setVisibility(View.GONE);
				progressLayout.setVisibility(View.VISIBLE);
				webView.reload();
				break;
			case R.id.tvInvitationRanklist:
				ZFBWapPayActivity.start(context,AppConfig.RANK_LIST_URL);
				break;
			default:
				break;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		isResumed = true;
		// The first resume follows onCreate, which is already loading the page, so it skips the
		// reload. After any pause, returning reloads the page to pick up changes made in screens
		// opened from it.
		if(!isFirstResume){
			webView.reload();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		isResumed = false;
		// Cleared on the first pause so that every later onResume reloads.
		isFirstResume = false;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
		if(requestQueue != null){
			// Cancels the in-flight requests tagged with this activity so their listeners do not
			// run after destroy.
			requestQueue.cancelAll(RequestManager.getRequestTag(this));
		}
		if (webView !=null){
			webView.destroy();
			// Nulled so the null checks in onBackPressed and onActivityResult skip the destroyed
			// view.
			webView = null;
		}
		UMShareAPI.get(this).release();
	}

	@Override
	protected void onActivityResult(int arg0, int arg1, Intent arg2) {
		super.onActivityResult(arg0, arg1, arg2);
		// Only request code 4098 with RESULT_OK reloads the page, and only while the WebView still
		// exists.
		if(arg0==4098&&arg1==Activity.RESULT_OK&&webView!=null){
			webView.reload();
		}
	}
}
