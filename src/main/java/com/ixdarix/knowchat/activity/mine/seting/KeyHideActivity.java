package com.ixdarix.knowchat.activity.mine.seting;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.a.a.p;
import com.umeng.a.g;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.entity.ApiRequest;
import com.ixdarix.knowchat.entity.MemberVisibilityRequest;
import com.ixdarix.knowchat.util.PageNameUtil;
import com.ixdarix.knowchat.util.PreferenceUtil;
import com.ixdarix.knowchat.util.RequestQueueHelper;
import com.ixdarix.knowchat.util.StringUtil;
import com.ixdarix.knowchat.view.SlideSwitch;

/**
 * 
 * 类名称：KeyHideActivity<br>
 * 类描述：我的设置，隐藏页面<br>
 *
 */
public class KeyHideActivity extends BaseActivity {
	private static final String KEY_HIDE = "key_hide";

	/** 请求队列 */
	private p mQueue;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_setting_keyhide_layout);
		mQueue = RequestQueueHelper.getInstance(this).getRequestQueue();
		initView();
	}

	private void initView() {
		ImageView goback_iv = (ImageView) findViewById(R.id.goback_iv); 
		SlideSwitch my_key_hide_ss = (SlideSwitch) findViewById(R.id.my_key_hide_ss);
		String key_hide = PreferenceUtil.getString(this,KEY_HIDE);
		//开关打开状态时，是0；关闭状态时，是1；
		if (StringUtil.isEqual(key_hide,"0")) {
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

	final void memberIsVisibleModify(String isVisible) {
		MemberVisibilityRequest vRequest = new MemberVisibilityRequest();
		vRequest.memberID = PreferenceUtil.getString(this, "memberID");
		vRequest.isVisible = isVisible;
		ApiRequest request = new ApiRequest(1, vRequest.getUrl(), new MemberVisibleSuccessListener(this, isVisible),
				new MemberVisibleErrorListener(this));
		request.setRequestBody(vRequest.getRequestBody());
		request.setTag(RequestQueueHelper.getRequestTag(this));
		mQueue.a(request);
	}

	@Override
	protected void onResume() {
		super.onResume();
		g.a(PageNameUtil.getPageName("", this));
		g.b(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		g.b(PageNameUtil.getPageName("", this));
		g.a(this);
	}

	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			mQueue.a(RequestQueueHelper.getRequestTag(this));
		}
		super.onDestroy();
	}
}
