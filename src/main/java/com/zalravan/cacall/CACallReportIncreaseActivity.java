/*
 * Lets the user file a complaint about a call. On start it reads the call and report type from the
 * intent and posts a request for the complaint options. The options appear in a single-choice list
 * that shares the activity's reasons list with ReasonAdapter. The first pick enables submit, and
 * choosing 其他 reveals a free-text box. After the user confirms a dialog, the submit path uses
 * uploadAudio for the recording. uploadImages is given an audio address that its
 * ImageUploadListener keeps, and submitReport posts both addresses with the chosen reason. Every
 * request carries this activity's tag, so onDestroy can cancel them together.
 */
package com.zalravan.cacall;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import android.widget.ScrollView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.zalravan.common.AudioRecordManager;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.entity.ReportItem;
import com.ixdarix.knowchat.entity.ReportSubmitRequest;
import com.ixdarix.knowchat.entity.ReportTypeRequest;
import com.ixdarix.knowchat.entity.UploadRequest;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RetryPolicy;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.LogUtil;
import com.ixdarix.knowchat.utils.KeyboardUtils;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.utils.UploadUtil;
import com.ixdarix.knowchat.utils.ViewHolderUtil;
import com.ixdarix.knowchat.utils.ZipUtil;
import com.ixdarix.knowchat.view.CommonDialog;
import com.ixdarix.knowchat.view.ListViewForScrollView;
import com.ixdarix.knowchat.view.LoadingFishFrameLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 通话投诉页面
 */
public class CACallReportIncreaseActivity extends BaseActivity implements AdapterView.OnItemClickListener {
    /**
     * 通话信息标识
     */
    public final static String CALL_INFO_KEY = "CallInfo";
    /**
     * 投诉类型标识
     */
    public final static String REPORT_TYPE_KEY = "reportType";
    Context context;
    LoadingFishFrameLayout progressView;// 加载进度视图
    private FrameLayout rootLayout;// 根视图
    private TextView submitButton;// 提交按钮
    private ScrollView scrollView;
    private ListViewForScrollView reasonList;// 投诉选项列表
    ReasonAdapter reasonAdapter;// 投诉选项列表适配器
    /**
     * The same list object is handed to ReasonAdapter, which reads it directly. The selected flags
     * set in onItemClick show on screen after notifyDataSetChanged.
     */
    List<ReportItem> reasons = new ArrayList<>();
    /**
     * -1 means no choice yet. It is only set by onItemClick, and the submit button stays disabled
     * until then.
     */
    private int selectedIndex = -1;// 已选投诉选项下标
    private String selectedReason;// 已选投诉选项
    private LinearLayout otherInputLayout;// 选中其他投诉选项时显示的输入框布局
    private EditText otherInput;// 请输入举报原因输入框
    TextView otherInputCount;// 请输入举报原因字数显示
    private CallInfo callInfo;// intent携带的通话
    private String reportType;// 投诉类型
    private RequestQueue requestQueue;// 网络请求队列
    private String userId;
    /**
     * Ensures the submit button is enabled once, on the first item click.
     */
    private boolean hasSelection = false;
    int pendingCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_increase_activity);

        this.context = this;

        // Every request added to this shared queue is tagged with this activity's tag, so
        // onDestroy cancels them all in one call.
        requestQueue = RequestManager.getInstance(context).getRequestQueue();

        this.userId = PreferenceUtils.getString(context, ConfigKeys.USER_ID);
        // handleIntent must come before initViews, because initViews calls loadReasons, which
        // sends reportType and userId.
        handleIntent();
        initViews();
    }

    /**
     * 获取intent携带值
     */
    private void handleIntent() {
        Intent intent = getIntent();
        // When the extra is absent, callInfo stays null. The upload and submit steps read callId
        // and other fields from it, so they require a call to have been passed in.
        CallInfo callInfo = intent.getParcelableExtra(CALL_INFO_KEY);
        if (callInfo != null) {
            this.callInfo = callInfo;
        }

        this.reportType = intent.getStringExtra(REPORT_TYPE_KEY);
    }

    /**
     * 视图初始化
     */
    private void initViews() {
        progressView = (LoadingFishFrameLayout) findViewById(R.id.flReportIncreaseProgress);
        rootLayout = (FrameLayout) findViewById(R.id.flReportIncreaseRoot);

        TextView tvReportIncreaseTitle = (TextView) findViewById(R.id.tvReportIncreaseTitle);
        tvReportIncreaseTitle.setText("投诉");

        ImageView backView = (ImageView) findViewById(R.id.ivReportIncreaseBack);

        submitButton = (TextView) findViewById(R.id.tvReportIncreaseSubmit);

        scrollView = (ScrollView) findViewById(R.id.svReport);
        reasonList = (ListViewForScrollView) findViewById(R.id.lvReportIncrease);

        otherInputLayout = (LinearLayout) findViewById(R.id.llReportIncreaseOther);
        otherInput = (EditText) findViewById(R.id.etReportIncreaseOtherInput);
        otherInputCount = (TextView) findViewById(R.id.tvReportIncreaseOtherInputCount);
        // The counter starts at zero of a 120-character limit. ReportInputWatcher, attached below,
        // follows the typed text.
        otherInputCount.setText("0/120");

        // The activity handles both clicks, and onClick tells the views apart by id.
        backView.setOnClickListener(this);
        submitButton.setOnClickListener(this);

        // Stays disabled until onItemClick runs, so getSelectedReason is never reached with index
        // -1.
        submitButton.setEnabled(false);

        reasonAdapter = new ReasonAdapter(context, reasons);
        reasonList.setAdapter(reasonAdapter);
        reasonList.setOnItemClickListener(this);

        // 获取投诉选项列表
        loadReasons();

        otherInput.addTextChangedListener(new ReportInputWatcher(this));

        // ReportLayoutListener receives the root layout and the scroll view, and is called on each
        // global layout pass of the root.
        watchLayout(rootLayout, scrollView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivReportIncreaseBack:{
                onBackPressed();
            }
            break;
            case R.id.tvReportIncreaseSubmit:{
                // Stored in the field so submitReport later sends the same text. For 其他 this is
                // the typed text, not the title.
                selectedReason = getSelectedReason();

                // The dialog opens only for a non-empty reason. An empty 其他 entry has already
                // shown a toast and stops here.
                if (StringUtils.isNotEmpty(selectedReason)) {
                    CommonDialog dialog = new CommonDialog(CACallReportIncreaseActivity.this).builder();
                    dialog.setMessage((CharSequence) "投诉会上传本次通话的录音，由客服人员审核处理").setCancelable(false);
                    dialog.setNegativeButton(null, null);
                    // Nothing is uploaded before confirmation. The positive button hands control
                    // to ReportConfirmListener with this activity.
                    dialog.setPositiveButton(null, new ReportConfirmListener(this));
                    dialog.show();
                }
            }
            break;
        }
    }

    /**
     * 监听视图的布局变化
     *
     * @param view   需要观察的视图
     */
    private void watchLayout(final View view, final ScrollView scroll) {
        ViewTreeObserver vto = view.getViewTreeObserver();
        vto.addOnGlobalLayoutListener(new ReportLayoutListener(this, view, scroll));
    }

    /**
     * 获取投诉选项列表
     */
    private void loadReasons() {
        progressView.setVisibility(View.VISIBLE);

        ReportTypeRequest reportTypeRequest = new ReportTypeRequest(userId, reportType);
        // Success and failure go to separate listeners, and each receives this activity.
        ApiRequest request = new ApiRequest(Request.Method.POST, reportTypeRequest.getUrl(ReportTypeRequest.ACTION), new ReportTypesResponseListener(this), new ReportTypesErrorListener(this),
                new RetryPolicy(10000, 1, 0f));
        request.setBody(reportTypeRequest.getBody(ReportTypeRequest.ACTION));
        request.setTag(RequestManager.getRequestTag(this));
        requestQueue.add(request);
    }

    /**
     * 上传通话音频文件
     */
    final void uploadAudio() { // 上传录音
        progressView.setVisibility(View.VISIBLE);

        // The recording is found by call id, so callInfo must be non-null here.
        String fileUrl = AudioRecordManager.getInstance().getRecordPath(this.callInfo.callId);

        LogUtil.log("录音文件地址 " + fileUrl);

        UploadRequest uploadRequest = new UploadRequest(fileUrl, PreferenceUtils.getString(this, ConfigKeys.USER_ID), "CallAudioSurveillance");
        // For Acquire the audio file is named with a _Picker suffix, and every other type uses
        // _Dialer. For example, call id 42 under Acquire gives B_42_Picker.
        if ("Acquire".equals(reportType)) {
            uploadRequest.fileName = "B_" + callInfo.callId + "_Picker";
        } else {
            uploadRequest.fileName = "B_" + callInfo.callId + "_Dialer";
        }
        UploadUtil.upload(uploadRequest, new AudioUploadListener(this));
    }

    /**
     * 上传截图图片
     *
     * @param audioUrl 音频文件存储地址
     */
    final void uploadImages(final String audioUrl) {
        String fileUrl = "";

        // Screenshots exist only for NIM calls. The call's report folder is zipped into report.zip
        // one level up, and that archive is uploaded. For any other platform, fileUrl stays empty.
        if ("NIM".equals(callInfo.platform)) {// NIM截图
            String imageDir = AppConfig.STORAGE_ROOT + File.separator + "knowchat/clip/.videoPic" + File.separator + callInfo.callId + File.separator + "report";

            String zipDir = AppConfig.STORAGE_ROOT + File.separator + "knowchat/clip/.videoPic" + File.separator + callInfo.callId;
            String zipName = "report.zip";

            try {
                ZipUtil.zip(imageDir, zipDir, zipName);
            } catch (Exception e) {
                // ignore
            }
            fileUrl = zipDir + File.separator + zipName;
        }
        UploadRequest uploadRequest = new UploadRequest(fileUrl, PreferenceUtils.getString(this, ConfigKeys.USER_ID), "CallRefundImageSurveillance");
        // The suffixes are the reverse of uploadAudio: Consume gives _Picker and Acquire gives
        // _Dialer. Any other type leaves fileName as the constructor set it.
        if ("Consume".equals(reportType)) {
            uploadRequest.fileName = "B_" + callInfo.callId + "_Picker";
        } else if ("Acquire".equals(reportType)) {
            uploadRequest.fileName = "B_" + callInfo.callId + "_Dialer";
        }
        // The audio address travels inside ImageUploadListener, so both addresses are together
        // when the image upload answers.
        UploadUtil.upload(uploadRequest, new ImageUploadListener(this, audioUrl));
    }

    /**
     * 提交投诉请求
     *
     * @param audioUrl       录音地址
     * @param broadCastImage 截图地址
     */
    void submitReport(String audioUrl, String broadCastImage) {
        // The selectedReason field holds the value onClick stored, which is the typed text when 其他
        // was chosen.
        ReportSubmitRequest submitRequest = new ReportSubmitRequest(reportType, callInfo.callId, callInfo.dialerId, callInfo.pickerId, audioUrl, broadCastImage, selectedReason);
        ApiRequest request = new ApiRequest(Request.Method.POST, submitRequest.getUrl(), new ReportSubmitResponseListener(this), new ReportSubmitErrorListener(this),
                new RetryPolicy(10000, 1, 0f));
        request.setBody(submitRequest.getBody());
        request.setTag(RequestManager.getRequestTag(this));
        requestQueue.add(request);
    }

    /**
     * 以对话框的形式显示信息
     *
     * @param message 消息
     */
    final void showMessage(String message) {
        CommonDialog commonDialog = new CommonDialog(context);
        // The dialog cannot be cancelled. Its single button's listener gets both the activity and
        // this dialog instance.
        commonDialog.builder().setCancelable(false).setMessage((CharSequence) message).setSingleButton("我知道了", new MessageDialogListener(this, commonDialog)).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!this.hasSelection) {// 第一次点击投诉选项时触发
            this.hasSelection = true;
            submitButton.setEnabled(true);
        }

        if (selectedIndex >= 0) {// 取消上一条已选选项
            reasons.get(this.selectedIndex).selected = false;
        }

        reasons.get(position).selected = true;// 将当前选中Item置为选中状态
        selectedIndex = position;
        reasonAdapter.notifyDataSetChanged();// 刷新适配器
        // This is the row title. At submit time getSelectedReason recomputes it and swaps in the
        // typed text for 其他.
        this.selectedReason = reasons.get(position).title;

        if ("其他".equals(this.selectedReason)) {// 当选中其他选项时显示输入框,否则隐藏输入框
            this.otherInputLayout.setVisibility(View.VISIBLE);
        } else {
            this.otherInputLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取已选投诉选项
     */
    private String getSelectedReason() {
        // Requires selectedIndex ≥ 0. That holds because only the submit button calls this, and it
        // is enabled only after an item click.
        String selectedReason = this.reasons.get(this.selectedIndex).title;
        if ("其他".equals(selectedReason)) {
            selectedReason = this.otherInput.getText().toString();
            // A toast is the only feedback. The empty string is still returned, and onClick then
            // skips the dialog.
            if (selectedReason.length() == 0) {
                ToastUtils.show(context, "请输入举报原因");
            }
        }

        return selectedReason;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // On each finger-down, the focused view and the event go to KeyboardUtils.hideSoftInput
        // before normal dispatch continues.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            KeyboardUtils.hideSoftInput(v, event);

            return super.dispatchTouchEvent(event);
        }

        // 必不可少，否则所有的组件都不会有TouchEvent了
        return getWindow().superDispatchTouchEvent(event) || onTouchEvent(event);
    }

    @Override
    protected void onDestroy() {
        // Cancels every request tagged for this activity, so no pending listener runs after it is
        // destroyed.
        if (requestQueue != null) {
            requestQueue.cancelAll(RequestManager.getRequestTag(context));
        }

        super.onDestroy();
    }

    /**
     * 投诉列表项适配器
     */
    class ReasonAdapter extends BaseAdapter {
        private LayoutInflater inflater;
        private List<ReportItem> items;

        public ReasonAdapter(Context context, List<ReportItem> items) {
            this.items = items;
            this.inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        public void setItems(List<ReportItem> items) {
            this.items.clear();
            this.items = items;
            notifyDataSetChanged();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A new row is inflated only when no recycled view is supplied. Otherwise the recycled
            // row is reused.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.report_increase_listview_item, parent, false);
            }
            // Children are fetched through ViewHolderUtil for both new and recycled rows.
            TextView tvItemTitle = ViewHolderUtil.get(convertView, R.id.tvReportIncreaseItemTitle);
            ImageView ivChoices = ViewHolderUtil.get(convertView, R.id.ivReportIncreaseItemChoices);
            View vItemBottomLine = ViewHolderUtil.get(convertView, R.id.vReportIncreaseItemBottomLine);

            tvItemTitle.setText(this.items.get(position).title);
            // INVISIBLE rather than GONE keeps the tick's space, so the row layout stays the same
            // whether or not the row is chosen.
            if (this.items.get(position).selected) {
                ivChoices.setVisibility(View.VISIBLE);
            } else {
                ivChoices.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }
    }
}
