/*
 * Shows the member's "hide" setting as a slide switch whose starting state comes from a stored
 * preference. Toggling is handled by KeyHideSwitchListener, which is given this activity.
 * memberIsVisibleModify sends the member id from preferences and the chosen visibility as a tagged
 * POST on the shared Volley queue. The success listener also receives the visibility value, and
 * onDestroy cancels this activity's pending requests.
 */
package com.ixdarix.knowchat.activity.mine.seting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.MemberVisibilityRequest;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.view.SlideSwitch;

/**
 * 
 * 类名称：KeyHideActivity<br>
 * 类描述：我的设置，隐藏页面<br>
 *
 */
public class KeyHideActivity extends BaseActivity {
	/**
	 * Preference key holding the switch state as a string.
	 */
	private static final String KEY_HIDE = "key_hide";

	/** 请求队列 */
	private RequestQueue mQueue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_setting_keyhide_layout);
		mQueue = RequestManager.getInstance(this).getRequestQueue();
		initView();
	}

	private void initView() {
		ImageView goback_iv = (ImageView) findViewById(R.id.goback_iv); 
		SlideSwitch my_key_hide_ss = (SlideSwitch) findViewById(R.id.my_key_hide_ss);
		String key_hide = PreferenceUtils.getString(this,KEY_HIDE);
		//开关打开状态时，是0；关闭状态时，是1；
		if (StringUtils.equals(key_hide,"0")) {
			my_key_hide_ss.switchOn();
		} else {
			my_key_hide_ss.switchOff();
		}
		
		goback_iv.setOnClickListener(this);
		my_key_hide_ss.setSwitchChangeListener(new KeyHideSwitchListener(this));
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.goback_iv:
			onBackPressed();
			break;

		default:
			break;
		}
	}

	/**
	 * Package-private and not called inside this class. The visibility string is sent as given,
	 * and the same value is handed to the success listener.
	 */
	final void memberIsVisibleModify(String isVisible) {
		MemberVisibilityRequest vRequest = new MemberVisibilityRequest();
		// The member id is read from preferences at call time, not from the logged-in member
		// object.
		vRequest.memberID = PreferenceUtils.getString(this, ConfigKeys.MEMBER_ID);
		vRequest.isVisible = isVisible;
		ApiRequest request = new ApiRequest(Request.Method.POST, vRequest.getUrl(), new MemberVisibleSuccessListener(this, isVisible),
				new MemberVisibleErrorListener(this));
		request.setRequestBody(vRequest.getRequestBody());
		request.setTag(RequestManager.getRequestTag(this));
		mQueue.add(request);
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
	protected void onDestroy() {
		if (mQueue != null) {
			mQueue.cancelAll(RequestManager.getRequestTag(this));
		}
		super.onDestroy();
	}
}
