/*
 * Lets a logged-in member send written feedback or open online customer service. initWidget
 * inflates the layout and finds the views, and setEvent attaches this activity as their click
 * listener, so initWidget must run first. onClick checks the clicked view by identity. Submitting
 * non-empty text goes to submitFeedBack, which re-checks the login and posts a tagged
 * FeedbackRequest through the shared queue. Customer service needs a network connection and a
 * member id, and is started with request code 500. onActivityResult hands the return from that
 * code to ActivityUtil, and onDestroy cancels this activity's pending requests.
 */
package com.ixdarix.knowchat.activity.mine.seting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.FeedbackRequest;
import com.ixdarix.knowchat.utils.ActivityUtil;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.NetworkUtils;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 
 * 类名称：FeedbacksActivity<br>
 * 类描述：设置中意见反馈页面<br>
 * 
 */
public class FeedbacksActivity extends BaseActivity {
	/** 请求队列 */
	private RequestQueue mQueue;
	// 获得上下文
	Context context;
	// 退出箭头
	private ImageView go_back;
	// 输入内容
	private EditText ed_mine_seting_content;
	// 提交按钮
	private TextView txt_mine_seting_submit;
	// 提交客服
	private TextView txt_customer_ervice;
	/**
	 * Request code passed to openCustomerService and matched in onActivityResult to recognise the
	 * return from customer service.
	 */
	private final int CUSTOMER_SERVICE = 500;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Both fields are set before super.onCreate rather than after it.
		context = FeedbacksActivity.this;
		// 请求队列
		mQueue = RequestManager.getInstance(this).getRequestQueue();
		super.onCreate(savedInstanceState);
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
	public void onClick(View v) {
		// The comparisons are by object identity against the views found in initWidget, so they
		// only match after initWidget has run.
		if (go_back == v) {
			// 返回键
			onBackPressed();
		} else if (txt_mine_seting_submit == v) {
			// 提交
			// 获取输入框文字
			String content = ed_mine_seting_content.getText().toString();
			// 判断输入框内否为空
			if (StringUtils.isEmpty(content)) {
				// 反馈内容为空提示
				ToastUtils.showToast(this, R.string.feed_back_is_empty);
			} else {
				// 提交到服务器
				submitFeedBack(content);
			}
		} else if(txt_customer_ervice == v) {
			// Network availability is checked before the login. A missing member, or one with an
			// empty memberID, gets the missing-info dialog instead of customer service.
			if (NetworkUtils.isNetworkAvailable(FeedbacksActivity.this)) {
				if (MyApplication.loginMember == null || StringUtils.isEmpty(MyApplication.loginMember.memberID)) {
					DialogUtil.showMissingInfoDialog(FeedbacksActivity.this);
				} else {
					//在线客服
					ActivityUtil.openCustomerService(FeedbacksActivity.this, CUSTOMER_SERVICE,
							MyApplication.loginMember.memberID, MyApplication.loginMember.nickName);
				}
			} else {
				ToastUtils.showToast(FeedbacksActivity.this, "");
			}
		}
	}
	

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the request code is checked; resultCode and data are ignored, so any return from
		// customer service triggers the result handling.
		if (requestCode == CUSTOMER_SERVICE) {
			ActivityUtil.onCustomerServiceResult(FeedbacksActivity.this);
		} 
	}
	
	@Override
	public void onBackPressed() {
		// Finishes directly instead of calling the superclass implementation.
		finish();
	}

	@Override
	public void initWidget() {
		// 调用视图
		setContentView(R.layout.layout_mine_setting_feedback);
		// 实例化控件
		go_back = (ImageView) findViewById(R.id.go_back_feedbacks);
		ed_mine_seting_content = (EditText) findViewById(R.id.ed_mine_seting_content);
		txt_mine_seting_submit = (TextView) findViewById(R.id.txt_mine_seting_submit);
		txt_customer_ervice = (TextView) findViewById(R.id.txt_customer_ervice);
	}

	@Override
	public void setEvent() {
		// 设置点击事件
		go_back.setOnClickListener(this);
		txt_mine_seting_submit.setOnClickListener(this);
		txt_customer_ervice.setOnClickListener(this);
	}
	
	/**
	 * 提交到服务器
	 * 
	 * @param content
	 *            输入框文本内容
	 * 
	 * 
	 */
	private void submitFeedBack(String content) {
		// The login state is read again at submit time. The feedback request is built only when a
		// member with a non-empty memberID exists.
		if (MyApplication.loginMember == null
				|| StringUtils.isEmpty(MyApplication.loginMember.memberID)) {
			DialogUtil.showMissingInfoDialog(context);
		} else {
			// 反馈请求
			FeedbackRequest fackBack_Request = new FeedbackRequest(
					MyApplication.loginMember.memberID, content);
			// 解析回调
			ApiRequest request = new ApiRequest(Request.Method.POST,
					fackBack_Request.getUrl(),
					new FeedbackSuccessListener(this),
					new FeedbackErrorListener(this));
			request.setRequestBody(fackBack_Request.getRequestBody());
			// The tag ties this request to the activity so onDestroy can cancel it.
			request.setTag(RequestManager.getRequestTag(this));
			mQueue.add(request);
		}
	}

	/**
	 * Public and without callers in this class, so it is available to objects outside it that hold
	 * this activity.
	 */
	public void errorAlertDialog() {
		DialogUtil.showErrorDialog(this);
	}
	
	@Override
	protected void onDestroy() {
		if (mQueue != null) {
			// The null check covers destruction before onCreate assigned the queue.
			mQueue.cancelAll(RequestManager.getRequestTag(this));
		}
		super.onDestroy();
	}
}
