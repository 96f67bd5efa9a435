/*
 * Shows the dialer's end-of-call summary for a friend call, filled from the pack in extra "rre":
 * the other party's picture and nickname, a duration and a cost. Leaving by the button or by back
 * both start RedPacketService with WordType "10003" and the call's id. The button also finishes
 * the activity.
 */
package com.melrarel.ui.friend;

import com.umeng.analytics.MobclickAgent;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.entity.CallRefundEvaluatePack;
import com.ixdarix.knowchat.service.RedPacketService;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.view.CircleImageView;

/**
 * 好友拨打方结束界面
 */
public class FriendDialerFinishActivity extends BaseActivity {
	
	private CircleImageView frienddialer_finish_icon_iv;
	
	private TextView frienddialer_finish_nickName_tv;
	
	private TextView frienddialer_finish_costs_tv;
	
	private TextView frienddialer_finish_duration_tv;
	
	private Button frienddialer_finish_submit_btn;
	
	private CallRefundEvaluatePack refundPack;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.call_frienddialer_finish_layout);
		refundPack = getIntent().getParcelableExtra("rre");
		initView();
	}
	
	/**
	 * 初始化界面控件
	 */
	private void initView() {
        frienddialer_finish_icon_iv = (CircleImageView) findViewById(R.id.frienddialer_finish_icon_iv);
		frienddialer_finish_nickName_tv = (TextView) findViewById(R.id.frienddialer_finish_nickName_tv);
		frienddialer_finish_costs_tv = (TextView) findViewById(R.id.frienddialer_finish_costs_tv);
		frienddialer_finish_duration_tv = (TextView) findViewById(R.id.frienddialer_finish_duration_tv);
		frienddialer_finish_submit_btn = (Button) findViewById(R.id.frienddialer_finish_submit_btn);
		frienddialer_finish_submit_btn.setOnClickListener(this);
		initData();
	}
	
	/**
	 * 初始化Data值
	 */
	private void initData() {
		ImageLoader.getInstance().displayImage(refundPack.pickerIcon,frienddialer_finish_icon_iv);
		frienddialer_finish_nickName_tv.setText(refundPack.pickerNickname);
		// The duration shown is refundPack.refundStatus, which formatMiss reads as seconds.
		frienddialer_finish_duration_tv.setText(getString(R.string.call_duration) + formatMiss(refundPack.refundStatus));
		// A status of zero or below shows "-0". Otherwise the cost is evaluateScore rounded down,
		// so a score of 12.7 shows "-12".
		if (refundPack.refundStatus <= 0) {
			frienddialer_finish_costs_tv.setText("-" + 0);
		}else {
			int refundCount = (int) Math.floor(refundPack.evaluateScore);
			frienddialer_finish_costs_tv.setText("-"+refundCount);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frienddialer_finish_submit_btn:
			// Uses the same extras as onBackPressed, so both exits send an identical start request
			// to RedPacketService.
			Intent redpacketService = new Intent(this, RedPacketService.class);
			redpacketService.putExtra("WordType", "10003");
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
		// Splits seconds into hours, minutes and seconds, padding values below 10 with a zero:
		// 3725 gives 01:02:05. Hours are not capped, so 360000 seconds gives 100:00:00.
		String hh = miss / 3600 > 9 ? miss / 3600 + "" : "0" + miss / 3600;
		String mm = (miss % 3600) / 60 > 9 ? (miss % 3600) / 60 + "" : "0"
				+ (miss % 3600) / 60;
		String ss = (miss % 3600) % 60 > 9 ? (miss % 3600) % 60 + "" : "0"
				+ (miss % 3600) % 60;
		// For negative input the parts computed above are discarded and 00:00:00 is returned.
		if (miss < 0) {
			ss = "00:00:00";
			return ss;
		} else {
			return hh + ":" + mm + ":" + ss;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(PageNameUtil.getPageName("好友拨打方结束界面", this));
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PageNameUtil.getPageName("好友拨打方结束界面", this));
		MobclickAgent.onPause(this);
	}
	
	@Override
	public void onBackPressed() {
		// The default back handling finishes the activity first, then the same service start as
		// the button is made.
		super.onBackPressed();
		Intent redpacketService = new Intent(this, RedPacketService.class);
		redpacketService.putExtra("WordType", "10003");
		redpacketService.putExtra("callId", refundPack.callId);
		startService(redpacketService);
	}

}
