/*
 * Lets a logged-in member file a report about another member. initWidget checks the login and the
 * four intent extras, builds the reason picker and posts an initial request keyed to the reporter.
 * error can swap the picker items for blanks. A submit click takes the picked reason, or the typed
 * text when that reason is empty, packs it with the ids into a ReportPack and posts it. Both
 * requests share the activity's Volley queue, and onDestroy cancels those tagged with this
 * activity.
 */
package com.ixdarix.knowchat.activity.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.ReportInitParams;
import com.ixdarix.knowchat.entity.ReportPack;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.view.PickerView;

import java.util.ArrayList;
import java.util.List;

/**
 * 增加举报
 */
public class ReportIncreaseActivity extends BaseActivity {

	Context context;

	PickerView report_content;

	EditText reportEditText;
	Button submitBtn;

	private ImageView goBackImageView;

	private RequestQueue mQueue;
    //举报消息
	private ReportPack onPack;

	private InputMethodManager inputMethodManager;

	/**
	 * Taken from the logged-in member, never from the intent.
	 */
	private String memberID = "";// 举报人
	/**
	 * Must differ from memberID, otherwise initWidget closes the page.
	 */
	private String beInformer = "";// 被举报人

	private String reportType = "";// 举报类型
	private String reportID = "";// 举报对象

	/**
	 * Reason sent with the report: the picker's middle item at setup, or the typed text when that
	 * item is empty.
	 */
	String reportText = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	protected void onResume() {
		super.onResume();
		// Page start and page end are paired in onResume and onPause so the analytics SDK can time
		// each visit.
		MobclickAgent.onPageStart(PageNameUtil.getPageName(""
				, this));
		MobclickAgent.onResume(this);
	}

	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(PageNameUtil.getPageName(""
				, this));
		MobclickAgent.onPause(this);
	}

	@Override
	public void initWidget() {
		setContentView(R.layout.activity_report_increase);
		context = this;
		mQueue = RequestManager.getInstance(this).getRequestQueue();

		// Without a logged-in member id there is no reporter, so a login prompt is shown and the
		// page closes before any view is looked up.
		if (MyApplication.loginMember == null || StringUtils.isEmpty(MyApplication.loginMember.memberID)) {

			DialogUtil.showLoginDialog(context);
			finish();

		} else {

			Intent it = getIntent();
			this.memberID = MyApplication.loginMember.memberID;

			this.beInformer = it.getStringExtra("beInformer");

			this.reportType = it.getStringExtra("reportType");
			this.reportID = it.getStringExtra("reportID");
			
			// All four values must be present and a member may not report themselves; otherwise a
			// toast is shown and the page closes with the widgets left null.
			if(!StringUtils.isEmpty(memberID)&&!StringUtils.isEmpty(beInformer)
					&&!StringUtils.isEmpty(reportType)&&!StringUtils.isEmpty(reportID)
					&&!memberID.equals(beInformer)){

				goBackImageView = (ImageView) findViewById(R.id.goBack_reportIncrease);

				report_content = (PickerView) this.findViewById(R.id.report_content);

				reportEditText = (EditText) findViewById(R.id.reportEditText_reportIncrease);
				submitBtn = (Button) findViewById(R.id.submitBtn_reportIncrease);

				submitBtn.setEnabled(false);

				List<String> data = new ArrayList<String>();
				data.add("....");
				report_content.setData(data);
				// With the single placeholder, size 1 / 2 = 0 picks the first item, so reportText
				// starts as "....".
				reportText = data.get(data.size()/2);

				initData();
				
			}else{
				ToastUtils.show(ReportIncreaseActivity.this, "invalid data");
				finish();
			}
		}
	}

	private void initData() {

		final ReportInitParams params = new ReportInitParams();

		params.memberId = this.memberID;
		// The request is tagged with this activity below so onDestroy can cancel it; the reply
		// goes to listeners that are given this activity.
		ApiRequest request = new ApiRequest(Request.Method.POST, params.getUrl(), new ReportIncreaseSuccessListener(
				this), new ReportIncreaseErrorListener(this));
		request.setParams(params.getParams());
		request.setTag(RequestManager.getRequestTag(this));
		mQueue.add(request);
	}

	/**
	 * Replaces the picker items with eight empty entries. The middle index is 8 / 2 = 4, so
	 * reportText becomes empty and a submit then needs typed text. postInvalidate requests a
	 * redraw and may be called from any thread.
	 */
	final void error() {
		List<String> data = new ArrayList<String>();
		data.add("");
		data.add("");
		data.add("");
		data.add("");
		data.add("");
		data.add("");
		data.add("");
		data.add("");
		report_content.setData(data);
		report_content.postInvalidate();

		reportText = data.get(data.size()/2);
	}

	@Override
	public void setEvent() {
		if (goBackImageView == null) {
			return; // 已因参数无效或未登录而关闭
		}
		goBackImageView.setOnClickListener(this);
		submitBtn.setOnClickListener(this);
		report_content.setOnSelectListener(new ReportPickerSelectListener(this));

	}

	@Override
	public void onClick(View view) {

		if (view.equals(goBackImageView)) {
			onBackPressed();
		} else if (view.equals(submitBtn)) {
			//防止重复点击
			submitBtn.setClickable(false);
			hideKeyboard();
			// An empty picked reason falls back to the edit box: blank input makes the button
			// clickable again and stops, while typed text replaces reportText for this and any
			// later submit.
			if("".equals(reportText)){
				if (StringUtils.isBlank(reportEditText.getText().toString())) {
					ToastUtils.show(context, R.string.write_report_content);
					submitBtn.setClickable(true);
					return;
				}else{
					reportText = reportEditText.getText().toString();
				}
			}
			
			// A new pack is built on each submit from the ids fixed in initWidget.
			onPack = new ReportPack(
					this.memberID,this.beInformer,this.reportType, this.reportID);
			onPack.reportContent = reportText;

			submitReportIncrease();
		}
	}

	public void hideKeyboard() {

		this.inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		if (this.inputMethodManager != null && this.inputMethodManager.isActive()) {
			// The edit box's window token identifies the window whose keyboard is hidden; flag 0
			// adds no extra conditions.
			this.inputMethodManager.hideSoftInputFromWindow(this.reportEditText.getApplicationWindowToken(),
					0);
		}

	}

	private void submitReportIncrease() {
		// Unlike the request in initData this one sets no tag, so the cancel in onDestroy does not
		// match it.
		ApiRequest request = new ApiRequest(Request.Method.POST, onPack.getUrl(),
				new SubmitReportSuccessListener(this), new SubmitReportErrorListener(this));
		request.setParams(onPack.getParams());
		mQueue.add(request);
	}

	@Override
	public void onBackPressed() {
		hideKeyboard();
		super.onBackPressed();
	}

	@Override
	protected void onDestroy() {
		//退出页面时，停止该页面所有的网络请求
		mQueue.cancelAll(RequestManager.getRequestTag(this));
		super.onDestroy();
	}
}
