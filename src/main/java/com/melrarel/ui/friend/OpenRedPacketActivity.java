/*
 * A centered, screen-wide, dialog-like activity that opens a red packet tied to a call id. Tapping
 * the open image starts an endless spin and a one-second timer. When the timer finishes, the
 * wordType extra selects one of two POST requests, which is sent through the shared Volley queue;
 * listener classes given this activity handle the results. The close image clears
 * RedPacketShareActivity.redPacketIsOpen and finishes, while back and outside touches are ignored.
 */
package com.melrarel.ui.friend;

import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;

import com.android.volley.Request;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.entity.RedPacketMoneyPack;
import com.ixdarix.knowchat.entity.RedPacketQueryPack;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.DensityUtils;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.view.AlertDialogBuilder;

/**
 * 拆红包界面
 */
public class OpenRedPacketActivity extends Activity implements View.OnClickListener {

	ImageView openiv;

	ObjectAnimator mObjectAnimator;

	private com.android.volley.RequestQueue mQueue;

	/**
	 * Both strings are overwritten from the intent in initViews, and getStringExtra returns null
	 * when an extra is absent.
	 */
	private String callId = "";
	
	private String wordType = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.open_redpaket_dialog);
		Window window = getWindow();
		window.setGravity(Gravity.CENTER);
		WindowManager.LayoutParams wlp = window.getAttributes();
		// Sets the window width to the full screen width reported by DensityUtils.
		wlp.width = (int) DensityUtils.getScreenWidth(this);
		window.setAttributes(wlp);
		setFinishOnTouchOutside(false);
		initViews();
	}

	private void initViews() {
		openiv = (ImageView) this.findViewById(R.id.openiv);
		ImageView closeiv = (ImageView) this.findViewById(R.id.closeiv);
		openiv.setOnClickListener(this);
		closeiv.setOnClickListener(this);
		// 获取intent传递过来的参数
		Intent intent = getIntent();
		callId = intent.getStringExtra("callId");
		wordType = intent.getStringExtra("wordType");
		mQueue = RequestManager.getInstance(this).getRequestQueue();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.openiv :
				// Stops repeat taps, so only one spin and one request are started.
				openiv.setClickable(false);
				playRoateAnimation();
				// A 1000 ms timer used only as a delay: onTick is empty and onFinish sends the
				// request.
				mCountDown = new RedPacketCountDown(1000, 1);
				mCountDown.start();
				break;
			case R.id.closeiv :
				RedPacketShareActivity.redPacketIsOpen = false;
				finish();
				break;
			default :
				break;
		}
	}

	RedPacketCountDown mCountDown;

	private void playRoateAnimation() {
		mObjectAnimator = ObjectAnimator.ofFloat(openiv, "rotationY", 0, 360);
		mObjectAnimator.setDuration(1000);
		mObjectAnimator.setInterpolator(new LinearInterpolator());
		// -1 is ObjectAnimator.INFINITE, so the spin repeats at one turn per second until it is
		// cancelled, as onDestroy does.
		mObjectAnimator.setRepeatCount(-1);
		mObjectAnimator.start();
	}

	class RedPacketCountDown extends CountDownTimer {

		public RedPacketCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {

		}

		@Override
		public void onFinish() {
			queryRedPacketMoney();
		}
	}

	/**
	 * 弹出红包领取失败的提示框
	 */
	final void showFailDialog() {
		AlertDialogBuilder alertDialogBuilder = new AlertDialogBuilder(this).builder().setTitle("红包领取失败")
				.setMsg("网络出现异常,红包领取失败,请稍后再试").setPositiveButton("我知道了", new FailDialogOkListener(this));
		// Exceptions from show() are swallowed, so the dialog may simply not appear.
		try {
			alertDialogBuilder.show();
		} catch (Exception e) {
		}
	}

	/**
	 * 领取红包
	 */
	private void queryRedPacketMoney() {
	
		// "10003" and "10004", the same codes the finish screens pass to RedPacketService, use
		// RedPacketMoneyPack. Any other value, including null, uses RedPacketQueryPack. Both
		// requests carry the stored member id and callId.
		if("10003".equals(wordType) || "10004".equals(wordType)) {
			RedPacketMoneyPack moneyPack = new RedPacketMoneyPack(PreferenceUtils.getString(this, ConfigKeys.MEMBER_ID_KEY), callId);
			ApiRequest moneyApiRequest = new ApiRequest(Request.Method.POST, moneyPack.requestUrl(), new RedPacketMoneyListener(this),
					new RedPacketMoneyErrorListener(this));
			moneyApiRequest.setBody(moneyPack.requestXml());
			mQueue.add(moneyApiRequest);
		}else {
			RedPacketQueryPack queryPack = new RedPacketQueryPack(PreferenceUtils.getString(this, ConfigKeys.MEMBER_ID_KEY), callId);
			ApiRequest queryApiRequest = new ApiRequest(Request.Method.POST, queryPack.requestUrl(), new RedPacketQueryListener(this),
					new RedPacketQueryErrorListener(this));
			queryApiRequest.setBody(queryPack.requestXml());
			mQueue.add(queryApiRequest);
		}
       
	}

	/**
	 * Left empty so the back key cannot close the screen.
	 */
	@Override
	public void onBackPressed() {

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancels a pending timer so no request is sent after the screen is gone. Any exception
		// from cancel is ignored.
		if (mCountDown != null) {
			try {
				mCountDown.cancel();
			} catch (Exception e) {

			}
		}
		// The animator repeats without end, so it must be cancelled here.
		if (mObjectAnimator != null) {
			mObjectAnimator.cancel();
		}
	}
}
