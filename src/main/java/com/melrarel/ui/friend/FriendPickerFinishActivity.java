/*
 * Shows the callee's end-of-call summary for a friend call from the pack in extra "rre": the
 * caller's picture and nickname, a duration and the amount earned. A static instance, set in
 * onCreate and cleared in onDestroy, lets other screens check for and reach the open screen.
 * Leaving by the button or by back starts RedPacketService. Destroying the screen also finishes
 * any audio or video calling activity that is still registered.
 */
package com.melrarel.ui.friend;

import com.umeng.analytics.MobclickAgent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.melrarel.ui.friend.audio.AudioPickerCallingActivity;
import com.melrarel.ui.cacall.video.VideoAcquireCallingActivity;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.release.LoadingDialog;
import com.ixdarix.knowchat.entity.CallRefundEvaluatePack;
import com.ixdarix.knowchat.service.RedPacketService;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.view.CircleImageView;

import java.math.BigDecimal;

/**
 * 接听结束界面
 */
public class FriendPickerFinishActivity extends BaseActivity {
	
	/**
	 * The most recently created screen, or null. It is set in onCreate and cleared only by that
	 * same instance's onDestroy.
	 */
	private static FriendPickerFinishActivity instance;
	
	private CircleImageView friendpicker_icon_iv;
	
	private TextView friendpicker_nickName_tv;
	
	private TextView friendpicker_costs_tv;
	
	private TextView friendpicker_duration_tv;
	
	private Button friendpicker_submit;
	
	private CallRefundEvaluatePack refundPack;
	
	public static FriendPickerFinishActivity instance() {
		return instance;
	}

	/**
	 * True from onCreate until the current instance's onDestroy.
	 */
	public static boolean isInstanciated() {
		return instance != null;
	}
	
	LoadingDialog circleDialog = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_friendpicker_finish_layout);
		instance = this;
		refundPack = getIntent().getParcelableExtra("rre");
		initView();
		circleDialog = new LoadingDialog(this);
	}
	
	private void initView() {
		friendpicker_icon_iv = (CircleImageView) findViewById(R.id.friendpicker_icon_iv);
		friendpicker_duration_tv = (TextView) findViewById(R.id.friendpicker_duration_tv);
		friendpicker_nickName_tv = (TextView) findViewById(R.id.friendpicker_nickName_tv);
		friendpicker_costs_tv =  (TextView) findViewById(R.id.friendpicker_costs_tv);
		friendpicker_submit = (Button) findViewById(R.id.friendpicker_submit);
		friendpicker_submit.setOnClickListener(this);
		initData();
	}
	
	private void initData() {
		ImageLoader.getInstance().displayImage(refundPack.dialerIcon,friendpicker_icon_iv);
		friendpicker_nickName_tv.setText(refundPack.dialerNickname);
		// As on the dialer screen, refundStatus is formatted as the call duration in seconds.
		friendpicker_duration_tv.setText(getString(R.string.call_duration) + formatMiss(refundPack.refundStatus));
		// Zero or lower shows "+0". Otherwise the amount is 60% of evaluateScore, rounded half up
		// to a whole number: a score of 13 gives 7.8, shown as "+8".
		if (refundPack.refundStatus <= 0) {
			friendpicker_costs_tv.setText("+" + 0);
		}else {
			// new BigDecimal(double) keeps the exact binary value of the product, so rounding
			// applies to that value and not to its printed decimal form.
			BigDecimal bigDecimal = new BigDecimal(refundPack.evaluateScore * 0.6);
			BigDecimal pointNumber = bigDecimal.setScale(0, BigDecimal.ROUND_HALF_UP);
			friendpicker_costs_tv.setText("+"+ pointNumber);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.friendpicker_submit:
			Intent redpacketService = new Intent(this, RedPacketService.class);
			// Submit and back both use the callee's type 10004, with this call's id.
			redpacketService.putExtra("WordType", "10004");
			redpacketService.putExtra("callId", refundPack.callId);
			startService(redpacketService);
			finish();
			break;
		}
		
	}
	
	/**
	 * 通话时长格式化为 时:分:秒
	 */
	public String formatMiss(int miss) {
		// Same conversion as FriendDialerFinishActivity.formatMiss: 59 gives 00:00:59, and any
		// negative input gives 00:00:00.
		String hh = miss / 3600 > 9 ? miss / 3600 + "" : "0" + miss / 3600;
		String mm = (miss % 3600) / 60 > 9 ? (miss % 3600) / 60 + "" : "0"
				+ (miss % 3600) / 60;
		String ss = (miss % 3600) % 60 > 9 ? (miss % 3600) % 60 + "" : "0"
				+ (miss % 3600) % 60;
		if (miss < 0) {
			ss = "00:00:00";
			return ss;
		} else {
			return hh + ":" + mm + ":" + ss;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the static reference only if it still points here, so an older screen being
		// destroyed does not wipe a newer screen's registration.
		if (instance == this) {
			instance = null;
		}
		// Finishes any audio or video calling screen that is still registered through its own
		// static instance.
		if (AudioPickerCallingActivity.isInstanciated()) {
			AudioPickerCallingActivity.instance().finish();
		}
		if (VideoAcquireCallingActivity.isInstanciated()) {
			VideoAcquireCallingActivity.instance().finish();
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PageNameUtil.getPageName("接听结束界面", this));
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PageNameUtil.getPageName("接听结束界面", this));
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onBackPressed() {
		// The default back handling finishes the screen, then the same service start as the button
		// is made.
		super.onBackPressed();
		Intent redpacketService = new Intent(this, RedPacketService.class);
		redpacketService.putExtra("WordType", "10004");
		redpacketService.putExtra("callId", refundPack.callId);
		startService(redpacketService);
	}

}
