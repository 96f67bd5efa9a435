/*
 * Lets one party of a call file a complaint about it: reasons are fetched from the server into a
 * single-choice list, and after a confirmation dialog the submit runs a chain of callbacks,
 * uploadRecord then uploadVideoPic then submitReportData. The first two steps store each returned
 * URL in a field, so a later attempt skips any step that already produced one. The role extra,
 * DIALER or PICKER, picks the upload file names and which submit URL and body are sent. Volley
 * requests share the activity's tag so that onDestroy can cancel them.
 */
package com.zalravan.offercall;

import android.graphics.Rect;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zalravan.common.AudioRecordManager;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.entity.ImageUploadResponse;
import com.ixdarix.knowchat.entity.RecordUploadResponse;
import com.ixdarix.knowchat.entity.ReportItem;
import com.ixdarix.knowchat.entity.ReportSubmitRequest2;
import com.ixdarix.knowchat.entity.ReportSubmitResponse;
import com.ixdarix.knowchat.entity.ReportTypeRequest;
import com.ixdarix.knowchat.entity.UploadRequest;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.RetryPolicy;
import com.ixdarix.knowchat.utils.FileUtils;
import com.ixdarix.knowchat.utils.KeyboardUtils;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.utils.UploadUtil;
import com.ixdarix.knowchat.utils.ViewHolderUtil;
import com.ixdarix.knowchat.utils.ZipUtil;
import com.ixdarix.knowchat.view.CommonDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 出电端和接电端投诉页面
 */
public class OfferCallReportIncreaseActivity extends BaseActivity implements AdapterView.OnItemClickListener{

	/**
	 * Read from the ROLE extra in onCreate; submitReportData only sends a request when this equals
	 * DIALER or PICKER.
	 */
	private String role = "";
	public static final String ROLE = "Role";
	
	/**
	 * DIALER and PICKER serve both as intent extra keys and as role values, and also become the
	 * suffix of upload file names.
	 */
	public static final String DIALER = "Dialer";
	public static final String PICKER = "Picker";
	public static final String CALLID = "CallID";
	public static final String AudioRecordPath = "AudioRecordPath";
	private String dialer;
	private String picker;
	private String callID;

	private LinearLayout flReportIncreaseRoot;
	private ScrollView svReport;
	private TextView tvReportIncreaseSubmit;
	private ListView lvReportIncrease;
	private ImageView ivCommonBack;
	private EditText etReportIncreaseOtherInput;
	private LinearLayout llReportIncreaseOther;
	private RequestQueue mQueue;

	FrameLayout flProgressRing;
	TextView tvReportIncreaseOtherInputCount;
	List<ReportItem> reportList = new ArrayList<ReportItem>();
	ReportIncreaseAdapter adapter;
	/**
	 * Title of the tapped reason, replaced on submit by the typed text when the free-text box is
	 * shown; empty until an item is tapped.
	 */
	private String reportText = "";

	/**
	 * Local recording file for this call, looked up by call ID in onCreate.
	 */
	private String audioRecordPath = "";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.providecall_report_increase_activity);
		// Taken before initView because queryReportType, called from there, adds to this queue.
		mQueue = RequestManager.getInstance(this).getRequestQueue();
		callID = getIntent().getStringExtra(CALLID);
		dialer = getIntent().getStringExtra(DIALER);
		picker = getIntent().getStringExtra(PICKER);
		role = getIntent().getStringExtra(ROLE);

		audioRecordPath = AudioRecordManager.getInstance().getRecordPath(callID);
		initView();
	}

	private void initView(){
		flReportIncreaseRoot = (LinearLayout) findViewById(R.id.flReportIncreaseRoot);
		ivCommonBack = (ImageView) findViewById(R.id.ivCommonBack);
		tvReportIncreaseSubmit = (TextView) findViewById(R.id.tvReportIncreaseSubmit);
		svReport = (ScrollView) findViewById(R.id.svReport);
		lvReportIncrease = (ListView) findViewById(R.id.lvReportIncrease);
		llReportIncreaseOther = (LinearLayout) findViewById(R.id.llReportIncreaseOther);
		etReportIncreaseOtherInput = (EditText) findViewById(R.id.etReportIncreaseOtherInput);
		tvReportIncreaseOtherInputCount = (TextView) findViewById(R.id.tvReportIncreaseOtherInputCount);
		flProgressRing = (FrameLayout) findViewById(R.id.flProgressRing);

		// Both clicks are handled in onClick below, switching on the view id.
		ivCommonBack.setOnClickListener(this);
		tvReportIncreaseSubmit.setOnClickListener(this);
		
		// Stays disabled until onItemClick runs, so a submit needs at least one tap on a reason.
		tvReportIncreaseSubmit.setEnabled(false);
		
		adapter = new ReportIncreaseAdapter();

		lvReportIncrease.setAdapter(adapter);
		lvReportIncrease.setOnItemClickListener(this);
		
		// Asynchronous; the list shows nothing until the response fills reportList.
		queryReportType();

		etReportIncreaseOtherInput.addTextChangedListener(new TextWatcher() {

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {

			}

			@Override
			public void afterTextChanged(Editable s) {
				// Shows the current length out of 120, for example 35 typed characters give
				// "35/120"; the limit is only displayed here, not applied.
				tvReportIncreaseOtherInputCount.setText(s.length() + "/120");
			}
		});
		
		adjustSrollView(flReportIncreaseRoot, svReport);

	}
	/**
	 * Keeps the focused input in view when the keyboard opens. The first layout stores the visible
	 * frame height as a baseline; any later layout with a smaller height scrolls to that height as
	 * a y offset, for example a baseline of 1800 shrinking to 1100 scrolls to y = 1100. Larger or
	 * equal heights do nothing, and the baseline is never updated.
	 */
	private void adjustSrollView(final View root, final ScrollView scrollView) {
		root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();
				root.getWindowVisibleDisplayFrame(r);
				int visibleHeight = r.height();
				// Zero means no baseline yet.
				if (mVisibleHeight == 0) {
					mVisibleHeight = visibleHeight;
				} else {
					if (mVisibleHeight != visibleHeight) {
						if (visibleHeight < mVisibleHeight) {
							scrollView.smoothScrollTo(0, visibleHeight);
							scrollView.requestLayout();
						}
					}
				}
			}
		});
	}

	int mVisibleHeight = 0;

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		tvReportIncreaseSubmit.setEnabled(true);
		lvReportIncrease.setSelection(position);
		
		// Enforces single choice: only the tapped row keeps selected set to true, which getView
		// uses to draw the checkmark.
		for(int i = 0; i <reportList.size(); i++){
			if(i == position){
				reportList.get(i).selected = true;
			}else{
				reportList.get(i).selected = false;
			}
		}
		reportText = reportList.get(position).title;
		
		// The item titled "Other" reveals the free-text box; picking any other item hides it
		// again.
		if("其他".equals(reportText)){
			llReportIncreaseOther.setVisibility(View.VISIBLE);
		}else{
			llReportIncreaseOther.setVisibility(View.GONE);
		}
		
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ivCommonBack:
			onBackPressed();
			break;
		case R.id.tvReportIncreaseSubmit:
			// Empty only when no reason has been tapped yet.
			if(StringUtils.isEmpty(reportText)){
				ToastUtils.show(this, "请选择投诉理由");
				return;
			}
			// A visible box means "Other" is selected, so its typed text becomes the reason and an
			// empty box stops the submit.
			if(llReportIncreaseOther.getVisibility() == View.VISIBLE){
				if(StringUtils.isEmpty(etReportIncreaseOtherInput.getEditableText().toString())){
					ToastUtils.show(this, "请输入内容");
					return;
				}
				reportText = etReportIncreaseOtherInput.getEditableText().toString();
			}
			// The message warns that the call recording will be uploaded for review; only the
			// positive button starts the upload chain.
			CommonDialog surveillanceDia = new CommonDialog(this).builder();
			surveillanceDia.setMessage((CharSequence) ("投诉会上传本次通话的录音，由客服人员审核处理"));
			surveillanceDia.setNegativeButton(null, null);

			surveillanceDia.setPositiveButton(null, new CommonDialog.OnDialogButtonListener() {

				@Override
				public void onButtonClick(CommonDialog d, View v) {
					uploadRecord();
				}
			});
			surveillanceDia.show();
			break;
		}
	}
	/**
	 * Posts the user ID and role. A "#SUCCESS#" status with at least one item replaces reportList;
	 * any other outcome shows a toast and leaves the list as it was.
	 */
	private void queryReportType() {
		flProgressRing.setVisibility(View.VISIBLE);

		ReportTypeRequest requestTo = new ReportTypeRequest(PreferenceUtils.getString(this, ConfigKeys.USER_ID), role);
		ApiRequest request = new ApiRequest(Request.Method.POST, requestTo.getUrl(ReportTypeRequest.ACTION),
				new Response.Listener<String>() {
					@Override
					public void onResponse(String response) {
						flProgressRing.setVisibility(View.GONE);
						ReportTypeRequest resultTo = ReportTypeRequest.parse(response);
						if (resultTo != null && "#SUCCESS#".equals(resultTo.status)) {
							if (resultTo.reportItems!= null &&resultTo.reportItems.size() > 0) {
								reportList.clear();
								reportList.addAll(resultTo.reportItems);
								adapter.notifyDataSetChanged();

							} else {
								ToastUtils.show(OfferCallReportIncreaseActivity.this, R.string.kc_response_server_busy);
							}
						} else {
							ToastUtils.show(OfferCallReportIncreaseActivity.this, R.string.kc_response_server_busy);
						}

					}
				}, new Response.ErrorListener() {
					@Override
					public void onErrorResponse(VolleyError error) {
						flProgressRing.setVisibility(View.GONE);
						ToastUtils.show(OfferCallReportIncreaseActivity.this, R.string.kc_response_http_timeout);

					}
				}, new RetryPolicy(10000, 1, 0F));
		request.setBody(requestTo.getBody(ReportTypeRequest.ACTION));
		// The tag lets onDestroy cancel this request if the screen closes first.
		request.setTag(RequestManager.getRequestTag(this));
		mQueue.add(request);
	}


	/**
	 * Reads reportList directly, so changes there show up only after notifyDataSetChanged.
	 */
	class ReportIncreaseAdapter extends BaseAdapter{

		@Override
		public int getCount() {
			return reportList == null ? 0: reportList.size();
		}

		@Override
		public Object getItem(int position) {
			return reportList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View view, ViewGroup parent) {
			// Inflates only when the list has no recycled row to reuse.
			if(view == null){
				view = LayoutInflater.from(OfferCallReportIncreaseActivity.this).inflate(R.layout.report_increase_listview_item, parent, false);
			}

			TextView tvReportIncreaseItemTitle = (TextView)ViewHolderUtil.get(view, R.id.tvReportIncreaseItemTitle);
			ImageView ivReportIncreaseItemChoices = (ImageView)ViewHolderUtil.get(view, R.id.ivReportIncreaseItemChoices);
			ViewHolderUtil.get(view, R.id.vReportIncreaseItemBottomLine);

			ReportItem ReportItem = (ReportItem) reportList.get(position);
			tvReportIncreaseItemTitle.setText(ReportItem.title);

			if(ReportItem.selected){
				ivReportIncreaseItemChoices.setVisibility(View.VISIBLE);
			}else{
				// INVISIBLE rather than GONE keeps the checkmark's space, so titles line up
				// whether or not they are selected.
				ivReportIncreaseItemChoices.setVisibility(View.INVISIBLE);
			}

			return view;
		}

	}

	/**
	 * Server URL of the uploaded recording; empty until an upload reports success with a path.
	 */
	String callRecordHttpPath = "";

	/**
	 * Shows the progress ring, then either reuses the recording URL from an earlier attempt or
	 * uploads the local recording under "CallAudioSurveillance". The file name carries this user's
	 * own role, for example call ID 123 as dialer gives "A_123_Dialer".
	 */
	final void uploadRecord() {
		flProgressRing.setVisibility(View.VISIBLE);

		if (StringUtils.isNotEmpty(callRecordHttpPath)) {
			uploadVideoPic(callRecordHttpPath);
		} else {

			UploadRequest request = new UploadRequest(audioRecordPath, PreferenceUtils.getString(this, ConfigKeys.USER_ID),
					"CallAudioSurveillance");

			if (DIALER.equals(role)) {
				request.fileName = "A_" + callID + "_" + DIALER;
			} else if (PICKER.equals(role)) {
				request.fileName = "A_" + callID + "_" + PICKER;
			}
			UploadUtil.upload(request, new UploadUtil.UploadCallback<String>() {
				@Override
				public void onResponse(String response) {
					RecordUploadResponse responseTo = RecordUploadResponse.parse(response);
					if (responseTo != null && "#SUCCESS#".equals(responseTo.status)) {
						if (StringUtils.isNotEmpty(responseTo.httpPath)) {
							callRecordHttpPath = responseTo.httpPath;
						}
					}
					// Runs whatever the upload result, so a failed upload moves on with an empty
					// recording URL.
					uploadVideoPic(callRecordHttpPath);
				}
			});
		}
	}
	
	/**
	 * Server URL of the uploaded image archive; empty until an upload reports success with a path.
	 */
	String callImageHttpPath = "";

	/**
	 * Zips the per-call report folder (under STORAGE_ROOT, .videoPic/<callID>/report) into
	 * report.zip in its parent folder and uploads it under "CallRefundImageSurveillance". A zip
	 * error is caught and the upload is still attempted. Here the file name carries the other
	 * party's role: as dialer, call ID 123 gives "A_123_Picker".
	 */
	final void uploadVideoPic(final String callRecordPath) {

		if (StringUtils.isNotEmpty(callImageHttpPath)) {
			submitReportData(callRecordPath, callImageHttpPath);
		} else {

			String reportDirPath = AppConfig.STORAGE_ROOT + File.separator + "knowchat/clip/.videoPic" + File.separator + callID + File.separator
					+ "report";
			final File dirFile = new File(reportDirPath);// 投诉目录
			try {

				ZipUtil.zip(reportDirPath, dirFile.getParent(), "report.zip");
			} catch (Exception e) {
			}
			String zipFilePath = dirFile.getParent() + File.separator + "report.zip";
			UploadRequest request = new UploadRequest(zipFilePath, PreferenceUtils.getString(this, ConfigKeys.USER_ID),
					"CallRefundImageSurveillance");

			if (DIALER.equals(role)) {
				request.fileName = "A_" + callID + "_" + PICKER;
			} else if (PICKER.equals(role)) {
				request.fileName = "A_" + callID + "_" + DIALER;
			}

			UploadUtil.upload(request, new UploadUtil.UploadCallback<String>() {
				@Override
				public void onResponse(String response) {
					ImageUploadResponse responseTo = ImageUploadResponse.parse(response);
					if (responseTo != null && "#SUCCESS#".equals(responseTo.status)) {
						if (StringUtils.isNotEmpty(responseTo.httpPath)) {
							callImageHttpPath = responseTo.httpPath;
						}
					}
					// Called whether or not the upload succeeded; the report folder is deleted
					// right after the submit request is queued, and the zip file itself is left in
					// place.
					submitReportData(callRecordPath, callImageHttpPath);
					FileUtils.deleteFile(dirFile);
				}
			});
		}
	}

	/**
	 * Builds one request with both URLs and the reason text; the role picks the dialer or picker
	 * URL and body.
	 */
	final void submitReportData(String callRecordReportURL,String callImageReportURL) {
		
		ReportSubmitRequest2 requestTo = new ReportSubmitRequest2(callID, dialer, picker, callRecordReportURL, callImageReportURL, reportText);
		String submitURL = "";
		String requestBody = "";
		if (DIALER.equals(role)) {
			submitURL = requestTo.getDialerUrl();
			requestBody = requestTo.getDialerBody();
		}else if(PICKER.equals(role)) {
			submitURL = requestTo.getPickerUrl();
			requestBody = requestTo.getPickerBody();
		}else {
			// No request is sent for a role other than DIALER or PICKER.
			return;
		}

		ApiRequest request = new ApiRequest(Request.Method.POST, submitURL, new Response.Listener<String>() {

			@Override
			public void onResponse(String response) {

				// Ends the progress shown since uploadRecord began.
				flProgressRing.setVisibility(View.GONE);
				ReportSubmitResponse resultTo = ReportSubmitResponse.parse(response);
				if (resultTo != null) {
					String status = resultTo.status;
					String message = StringUtils.nullToEmpty(resultTo.message);
					// Success returns RESULT_OK to the caller and closes the screen. A status
					// equal to the response's forbid code opens the blocking dialog; any other
					// status shows the server message, which nullToEmpty turns into "" if it is
					// missing.
					if ("#SUCCESS#".equals(status)) {
						ToastUtils.show(OfferCallReportIncreaseActivity.this, R.string.kc_report_success);
						setResult(RESULT_OK);
						finish();
					} else if (resultTo.forbidCode.equals(status)) {
						reportForbid(message);
					} else if (resultTo.failCode.equals(status)) {
						ToastUtils.show(OfferCallReportIncreaseActivity.this, message);
					} else {
						ToastUtils.show(OfferCallReportIncreaseActivity.this, message);
					}
				} else {
					ToastUtils.show(OfferCallReportIncreaseActivity.this, R.string.kc_report_fail);
				}

			}
		}, new Response.ErrorListener() {
			@Override
			public void onErrorResponse(VolleyError volleyError) {
				flProgressRing.setVisibility(View.GONE);
				ToastUtils.show(OfferCallReportIncreaseActivity.this, R.string.kc_response_http_timeout);
			}
		}, new RetryPolicy(10000, 1, 0F));
		request.setBody(requestBody);
		request.setTag(RequestManager.getRequestTag(this));
		mQueue.add(request);
	}

	/**
	 * Not cancellable, so the user must press the button, and that button closes this screen.
	 */
	final void reportForbid(String message) {
		CommonDialog dialog = new CommonDialog(this).builder();
		dialog.setMessage((CharSequence) message);
		dialog.setCancelable(false);
		dialog.setSingleButton(getString(R.string.kc_i_know), new CommonDialog.OnDialogButtonListener() {
			@Override
			public void onButtonClick(CommonDialog d, View v) {
				OfferCallReportIncreaseActivity.this.finish();
			}
		});
		dialog.show();
	}

	/**
	 * A touch down first hides the keyboard via KeyboardUtils, then dispatches normally. Other
	 * events go to the window first and fall back to onTouchEvent when nothing consumes them.
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			KeyboardUtils.hideSoftInput(getCurrentFocus(), event);
			return super.dispatchTouchEvent(event);
		}
		if (getWindow().superDispatchTouchEvent(event)) {
			return true;
		}
		return onTouchEvent(event);
	}
	
	@Override
	protected void onDestroy() {
		// Cancels every queued request carrying this activity's tag, so their listeners do not run
		// against a destroyed screen.
		if (mQueue != null) {
			mQueue.cancelAll(RequestManager.getRequestTag(this));
		}
		super.onDestroy();
	}
}
