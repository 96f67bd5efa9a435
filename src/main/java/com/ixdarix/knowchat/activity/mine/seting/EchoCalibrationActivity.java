/*
 * Runs the echo-canceller calibration screen. onCreate sizes two concentric circular views in
 * proportion to the screen width and routes clicks from the back arrow, the inner text and the
 * button to onClick. A calibration tap disables the controls, switches both circles to gray
 * backgrounds and clears the text. It then asks LinphoneManager to calibrate, with a callback that
 * receives this activity. When calibration is not needed, or starting it throws, delayedShow posts
 * DelayedShowTask on the main-thread Handler after two seconds.
 */
package com.ixdarix.knowchat.activity.mine.seting;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.melrarel.LinphoneManager;
import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.utils.DensityUtils;

import org.linphone.core.LinphoneCoreException;

/**
 * 
 * 类名称：EchoCalibrationActivity<br>
 * 类描述：回音校准页面<br>
 *
 */
public class EchoCalibrationActivity extends BaseActivity {
	/** 回音校准按钮*/
	Button echo_calibration_btn;
	/** 回音校准文本*/
	TextView echo_calibration_tv;
	/** 回音校准最外层文本*/
	private TextView echo_calibration_outer_tv;
	/**
	 * 主线程Handler
	 */
	private Handler mHandler = new Handler();

	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_setting_echocalibration_layout);
		//返回箭头
		ImageView goback_iv = (ImageView) findViewById(R.id.goback_iv); 
		// Both circles are square sizes derived from this width. Each side is the factor times the
		// width divided by 750, then truncated to int.
		float screen_width =  DensityUtils.getScreenWidth(this);
		float btn_bg_voice_width = 0;
		float btn_bg_voice_height = 0;
		//回音校准中最外层圆背景大小
		echo_calibration_outer_tv = (TextView) findViewById(R.id.echo_calibration_outer_tv);
		// Worked example: on a 1080-pixel-wide screen, 492 * 1080 / 750 = 708.48, which gives a
		// 708 x 708 outer circle.
		btn_bg_voice_width = 492 * screen_width / 750;
		btn_bg_voice_height = 492 * screen_width / 750;
		FrameLayout.LayoutParams p =  new FrameLayout.LayoutParams((int)btn_bg_voice_width,(int)btn_bg_voice_height,Gravity.CENTER);
		echo_calibration_outer_tv.setLayoutParams(p);
		//回音校准中圆背景大小
		echo_calibration_tv = (TextView) findViewById(R.id.echo_calibration_tv);
		// For the same 1080-pixel screen, 414 * 1080 / 750 = 596.16, giving a 596 x 596 inner
		// circle centered inside the outer one.
		btn_bg_voice_width = 414 * screen_width / 750;
		btn_bg_voice_height = 414 * screen_width / 750;
		FrameLayout.LayoutParams p01 =  new FrameLayout.LayoutParams((int)btn_bg_voice_width,(int)btn_bg_voice_height,Gravity.CENTER);
		echo_calibration_tv.setLayoutParams(p01);
		//回音校准
		echo_calibration_btn = (Button) findViewById(R.id.echo_calibration_btn);
		//返回监听事件
		goback_iv.setOnClickListener(this);
		//回音校准
		echo_calibration_outer_tv.setOnClickListener(this);
		echo_calibration_tv.setOnClickListener(this);
		echo_calibration_btn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		// The text and the button start the same calibration. The back arrow defers to
		// onBackPressed.
		switch (v.getId()) {
		//返回
		case R.id.goback_iv:
			onBackPressed();
			break;
		//点击文字发起校准
		case R.id.echo_calibration_tv:
			launchEchoCancellerCalibration();
			break;
		//点击按钮发起校准
		case R.id.echo_calibration_btn:
			launchEchoCancellerCalibration();
			break;
			
		default:
			break;
		}
	}

	/**
	 * 回音校准
	 */
	private void launchEchoCancellerCalibration() {
		//回音校准文本和按钮不可点击
		echo_calibration_tv.setClickable(false);
		// Both starting controls are made unclickable before anything else, so a second tap cannot
		// start another calibration.
		echo_calibration_btn.setClickable(false);
		//最外层TextView变换背景
		echo_calibration_outer_tv.setBackgroundResource(R.drawable.echo_round_graystroke_shape);
		echo_calibration_tv.setBackgroundResource(R.drawable.echo_round_graysolid_shape);
		echo_calibration_tv.setText("");
		// The fallback path is taken in two cases: when the core reports no calibration is needed,
		// and when starting calibration throws LinphoneCoreException. Both lead to the same
		// delayed task.
		if (LinphoneManager.getCore().needsEchoCalibration()) {
			try {
				LinphoneManager.getInstance().startEchoCalibration(new EchoCalibrationCallback(this));
			} catch (LinphoneCoreException e) {
			    //延迟2秒显示
			    delayedShow();
			}
		} else {
		    //延迟2秒显示
		    delayedShow();
		}
	}
	
	/**
	 * 延迟2秒显示
	 */
	final void delayedShow() {
		// mHandler was created with the activity on the main thread, so the task runs there. The
		// delay is 1000 * 2 = 2000 ms.
		mHandler.postDelayed(new DelayedShowTask(this), 1000 * 2);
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
}
