/*
 * Builds an invitation screen from the logged-in member's QR code and avatar, then lets the user
 * save or share it as one image. initView sizes the views from the screen width and disables both
 * buttons. It then posts a request for QR data and starts an avatar image request, all tagged on
 * one Volley queue. setQrCodeImage fetches the QR bitmap from the returned URL. The callbacks
 * share the ready flags and coordinate through the handler's SHOW_QR_CODE message. Save and share
 * both capture the share zone's drawing cache: save writes it to the media store, and share passes
 * a copy to the share dialog.
 */
package com.ixdarix.knowchat.activity.mine;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.umeng.analytics.MobclickAgent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.umeng.socialize.UMShareAPI;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.activity.discover.invite.ShareDialog;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.QrCodeRequest;
import com.ixdarix.knowchat.entity.QrCodeResponse;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
*
* 功能描述：邀请好友 二维码
* 
* 
*/
public class QrCodeInviteActivity extends BaseActivity {
	/**
	 * 上下文
	 */
	Context context;
	/**
	 * 返回图标
	 */
	private ImageView goBackImageView;
	/**
	 * 二维码
	 */
	ImageView qrCodeImageView;
	/**
	 * 二维码头像
	 */
	ImageView iconImageView;
	/**
	 * 保存二维码：按钮
	 */
	Button saveQrCodeBtn;
	/**
	 * 分享二维码：按钮
	 */
	Button shareQrCodeBtn;
	/**
	 * 分享区域
	 */
	private FrameLayout shareZone;
	/**
	 * 二维码数据
	 */
	QrCodeResponse memberQRCodeToPack;
	/**
	 * 请求队列
	 */
	private RequestQueue queue;
	/**
	 * 二维码的位图对象
	 */
	Bitmap qrCodeBitmap = null;
	/**
	 * 是否二维码已经绘制完成
	 */
	boolean qrCodeImageReady = false;
	/**
	 * 是否小图标已经绘制完成
	 */
	boolean iconImageReady = false;
	/**
	 * SHOW_QR_CODE：显示二维码
	 */
	public static final int SHOW_QR_CODE = 100;
	/**
	 * 显示二维码：操作句柄
	 */
	Handler handler = new QrCodeHandler(this);
	/**
	 * 会员标识
	 */
	private String memberID;
	/**
	 * 会员头像
	 */
	private String iconImage3;
	/**
	 * 友盟第三方分享组件：弹出层
	 */
	private ShareDialog umengShareDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		initView();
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
	
	/** 初始化页面 */
	public void initView() {
		setContentView(R.layout.activity_qrcode_invite);
		goBackImageView = (ImageView) findViewById(R.id.goBackIcon_qr_code_invite);
		qrCodeImageView = (ImageView) findViewById(R.id.qr_code);
		iconImageView = (ImageView) findViewById(R.id.icon_qr_code_invite);
		shareZone = (FrameLayout) findViewById(R.id.share_zone);
		// The QR view is 70% of the screen width, truncated to int: a 1080 px screen gives 756 px.
		// The icon below uses 15%, which gives 162 px.
		int qrCodeSize = (int)(DensityUtils.getScreenWidth(this) * 0.70);
		
		ViewGroup.LayoutParams qrCodeLP = qrCodeImageView.getLayoutParams();
		qrCodeLP.width  = qrCodeSize;
		qrCodeLP.height = qrCodeSize;
		qrCodeImageView.setLayoutParams(qrCodeLP);
		
		int iconSize = (int)(DensityUtils.getScreenWidth(this) * 0.15);
		ViewGroup.LayoutParams iconLP = iconImageView.getLayoutParams();
		iconLP.width  = iconSize;
		iconLP.height = iconSize;
		iconImageView.setLayoutParams(iconLP);
		
		saveQrCodeBtn = (Button) findViewById(R.id.saveQrCodeBtn);
		shareQrCodeBtn = (Button) findViewById(R.id.shareQrCodeBtn);
		// 按钮一定一开始设置为 不可按的
		saveQrCodeBtn.setEnabled(false);
		// Both buttons start disabled here. Nothing in initView enables them, so the share zone
		// cannot be captured before the image callbacks run.
		shareQrCodeBtn.setEnabled(false);
		// The avatar URL is required as well as the member ID. If either is empty, no request is
		// made and the buttons stay disabled.
		if(MyApplication.loginMember == null || StringUtils.isEmpty(MyApplication.loginMember.memberID) || StringUtils.isEmpty(MyApplication.loginMember.iconImage3)){
			DialogUtil.showReLoginDialog(this);
			return;
		}
		
		context = this;
		queue = RequestManager.getInstance(this).getRequestQueue();
		memberID = MyApplication.loginMember.memberID;
		iconImage3 = MyApplication.loginMember.iconImage3;
		// 友盟第三方分享组件对象
		umengShareDialog = new ShareDialog(this, memberID);
		
		// Both requests are in flight at the same time, and their callbacks can arrive in either
		// order.
		initQrCode();
		initIcon();
		
		goBackImageView.setOnClickListener(this);
		saveQrCodeBtn.setOnClickListener(this);
		shareQrCodeBtn.setOnClickListener(this);
	}

	/**
	 * 取得二维码
	 */
	private void initQrCode() {
		/*** 请求数据 */
		QrCodeRequest request = new QrCodeRequest(memberID);
		// The response goes to QrCodeDataListener and failures go to QrCodeErrorListener, each
		// given this activity.
		ApiRequest httpRequest = new ApiRequest(Request.Method.POST,
				request.getRequestUrl(),
				new QrCodeDataListener(this),
				new QrCodeErrorListener(this));
		httpRequest.setRequestBody(request.toRequestBody());
		httpRequest.setTag(RequestManager.getRequestTag(this));

		queue.add(httpRequest);
	}
	/**
	 * 加载二维码图片并显示出来
	 */
	final void setQrCodeImage() {
		/** 设置二维码内容 */
		try {
			/** 设置一个背景 */
			qrCodeImageView.setImageResource(R.drawable.qr_code_bg);
			// Reads qrCodeUrl from memberQRCodeToPack, so it must be set before this call. If it
			// is null, the exception is caught and an error dialog is shown. A max width and
			// height of 0 makes Volley decode the image at full size.
			com.android.volley.toolbox.ImageRequest idRequest = new com.android.volley.toolbox.ImageRequest(memberQRCodeToPack.qrCodeUrl,
					new QrImageListener(this), 0, 0, Bitmap.Config.ARGB_8888,
					new QrImageErrorListener(this));
			idRequest.setTag(RequestManager.getRequestTag(this));
			queue.add(idRequest);
		} catch (Exception e) {
			DialogUtil.showErrorDialog(context);
		}
	}

	/**
	 * 设置图标
	 */
	private void initIcon() {
		// A default avatar shows until the download completes. The 150×150 bounds make Volley
		// scale the avatar down to fit.
		iconImageView.setImageResource(R.drawable.default_icon_75);
		//设置图标 头像
		try {
			com.android.volley.toolbox.ImageRequest icRequest = new com.android.volley.toolbox.ImageRequest(iconImage3,
					new IconImageListener(this), 
						150,
							150, 
								Bitmap.Config.ARGB_8888,
								new IconImageErrorListener(this));
			icRequest.setTag(RequestManager.getRequestTag(this));
			queue.add(icRequest);
		} catch (Exception e) {
			// If the request cannot even be built, the avatar is treated as done and SHOW_QR_CODE
			// is still sent, so display does not wait on it.
			iconImageReady = true;
			handler.sendEmptyMessage(SHOW_QR_CODE);
		}
	}
	
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if(id == R.id.goBackIcon_qr_code_invite){
			onBackPressed();
		} else if(id == R.id.saveQrCodeBtn){
			saveQrCode();
		} else if(id == R.id.shareQrCodeBtn){
			// 把按钮置为不可用
			shareQrCodeBtn.setEnabled(false);
			// createBitmap copies the cache because the finally block turns caching off, which
			// frees the cached bitmap. The dialog is shown even if the capture failed, and the
			// button is re-enabled afterwards.
			try {
				// 1创建缓存
				shareZone.setDrawingCacheEnabled(true);
				// 2获取缓存
				Bitmap b2 = Bitmap.createBitmap(shareZone.getDrawingCache());
				// 设置分享图像
				umengShareDialog.setShareImage(b2);
			} catch (Exception e) {
				Log.i("myapp", e.toString());
			} finally {
				// 3关闭缓存
				shareZone.setDrawingCacheEnabled(false);
			}
			umengShareDialog.show();
			
			shareQrCodeBtn.setEnabled(true);
		}
	}
	/**
	 * 保存二维码
	 */
	private void saveQrCode(){
		try {
			// 1创建缓存
			shareZone.setDrawingCacheEnabled(true);
			// 2获取缓存
			Bitmap b1 = shareZone.getDrawingCache();
			// parseLong drops leading zeros, so member ID "00123" gives the title
			// "MYAPP_QRCODE_123". A non-numeric ID throws here and shows the failure toast.
			String fullName = "MYAPP_QRCODE_" + Long.parseLong(memberID);
			// The cached bitmap is used without a copy because insertImage finishes before the
			// finally block turns caching off.
			String resultUri = MediaStore.Images.Media.insertImage(
					getContentResolver(), b1, fullName, "");
			// Asks the media scanner to index the new content URI so the image shows up in the
			// gallery.
			Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
			intent.setData(Uri.parse(resultUri));
			sendBroadcast(intent);
			
			ToastUtils.show(this, R.string.save_success);
		} catch (Exception e) {
			// 可能返回为null
			ToastUtils.show(this, R.string.save_fail);
		} finally {
			// 3关闭缓存
			shareZone.setDrawingCacheEnabled(false);
		}
	}
	@Override
	protected void onDestroy(){
		// The dialog is dismissed so its window does not outlive the activity. The pending tagged
		// requests are then cancelled so no callback reaches a destroyed screen.
		if (umengShareDialog != null && umengShareDialog.isShowing())
			umengShareDialog.dismiss();
		umengShareDialog = null;
		if (queue != null) {
			queue.cancelAll(RequestManager.getRequestTag(this));
		}
		super.onDestroy();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Passes every result on to the share API, which needs them for the flows it started.
		UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
	}
	
}
