/*
 * Shows the About screen of the settings: the installed version label, a link to rate the app in a
 * market app, a version-check entry and a link to the user agreement. initViews wires the four
 * clickable views to onClick and reads the version name from the package manager. If that lookup
 * fails, the activity toasts and finishes before the label is set. A version check is a tagged
 * POST on the shared Volley queue whose listeners receive this activity. showForceUpdateDialog
 * either shows the update dialog or reports that the version is current. onDestroy cancels every
 * request carrying this activity's tag.
 */
package com.ixdarix.knowchat.activity.mine.seting;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.AppDetailRequest;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.utils.UpdateDialogUtil;

/**
 * 
 * 类                名：AboutKnowChatActivity<br>
 * 描      述: 设置 - 关于知聊 界面
 *
 */
public class AboutKnowChatActivity extends BaseActivity implements View.OnClickListener {

	/** 请求队列 */
	private RequestQueue mQueue;
	
	/**
	 * Assigned in onCreate before initViews runs, because the failure path in initViews passes it
	 * to the toast.
	 */
	Context context;
	
	/** 客户端当前应用版本号 */
	String currentVersionName = "1.0.0";
	
	/** 版本查询处理Handler */
	Handler handler = new AboutKnowChatHandler(this);
	
	/** 取消更新 */
	public static final int CANCEL_UPDATE = 101;
	
	/** 点击更新 */
	public static final int UPDATE = 102;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_mine_setting_aboutknowchat);
		context = AboutKnowChatActivity.this;
		// The queue comes from a shared RequestManager rather than being created here. Requests
		// are tagged with this activity's tag so onDestroy can cancel just its own.
		mQueue = RequestManager.getInstance(this).getRequestQueue();
		initViews();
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
	
	/**
	 * 初始化控件
	 */
	private void initViews(){
	    RelativeLayout goodCommentLayout = (RelativeLayout)findViewById(R.id.goocomment_rl);
	    RelativeLayout upgradeLayout = (RelativeLayout)findViewById(R.id.upgrade_rl);
	    ImageView goBackView = (ImageView)findViewById(R.id.go_back_about);
	    TextView versionTextView = (TextView)findViewById(R.id.version_tv);
	    TextView userAgreementTextView = (TextView)findViewById(R.id.user_agreement_about);
	    goodCommentLayout.setOnClickListener(this);
	    upgradeLayout.setOnClickListener(this);
	    goBackView.setOnClickListener(this);
	    userAgreementTextView.setOnClickListener(this);
	    
	  //得到当前应用版本
	    PackageInfo pi;
		try {
			// Looks up this app's own package with flags 0. Only versionName is used afterwards.
			pi = getPackageManager().getPackageInfo(getPackageName(),0);
			int currentVersionCode = pi.versionCode;
				currentVersionName = pi.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			ToastUtils.showToast(context, "应用包名获取失败！\n请下载最新版本重新安装");
			finish();
			return;
		}
		// The label is the version string resource followed directly by the name, so no separator
		// is added here.
		versionTextView.setText(getString(R.string.version) + currentVersionName);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.go_back_about:
			finish();
			break;
		case R.id.goocomment_rl:
			gotoMarket();
			break;
		case R.id.upgrade_rl:
			queryAppDetail();
            break;
		case R.id.user_agreement_about:
		    Intent intent = new Intent(this, UserAgreementActivity.class);
		    startActivity(intent);
		    break;
		default:
			break;
		}
	}
	
	/**
	 * 打开应用市场给应用评分
	 */
	private void gotoMarket(){
		try {
			// The package id is fixed in the URI rather than read from getPackageName().
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + "com.ixdarix.knowchat"));
			startActivity(intent);
		} catch(Exception e) {
			ToastUtils.showToast(this, "本机未安装任何市场应用");
		}
	}
	
	/**
	 * 发送版本查询请求 
	 */
	private void queryAppDetail(){
		 AppDetailRequest appRequest = new AppDetailRequest();
			// The success and error listeners get this activity so they can report back to it. The
			// body comes from AppDetailRequest.
			ApiRequest request = new ApiRequest(Request.Method.POST, appRequest.getUrl(), new AppDetailSuccessListener(this),
					new AppDetailErrorListener(this));
			request.setRequestBody(appRequest.getRequestBody());
			request.setTag(RequestManager.getRequestTag(this));
			mQueue.add(request);
	}
	
	/**
	 * createUpdateDialog returning null is treated as "no newer version", which shows the
	 * latest-version toast instead of a dialog.
	 */
	final void showForceUpdateDialog(String folder,String currentVersion) {
		Dialog dialog = UpdateDialogUtil.createUpdateDialog(this, folder,currentVersion);
		if(dialog == null){
			ToastUtils.showToast(this, R.string.is_the_latest_version);
		}else{
			dialog.show();
		}		
	}
	
	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			// Volley does not deliver responses for cancelled requests, so listeners holding this
			// activity do not run after it is destroyed.
			mQueue.cancelAll(RequestManager.getRequestTag(this));
		}
		super.onDestroy();
	}
	
}
