/*
 * Lets the user file a complaint about a finished call. It loads reason options from the server
 * and lets the user pick one, with free text for the "其他" option. The submit button then opens a
 * confirm dialog, and the upload chain runs from uploadRecording to uploadImageReport to
 * submitReport. The launch intent must carry CallType and CallEndInfo; onCreate turns them into
 * reportTag, the upload file name, and targetId, the recording path. In the upload chain,
 * uploadRecording goes straight to uploadImageReport when recordFilePath is set, and
 * uploadImageReport goes straight to submitReport when imageFilePath is set; otherwise each runs
 * its own upload. Requests go on one Volley queue with this activity's tag, so onDestroy can
 * cancel them.
 */
package com.zalravan.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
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
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.config.AppConfig;
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.entity.CallReportRequest;
import com.ixdarix.knowchat.entity.ReportItem;
import com.ixdarix.knowchat.entity.UploadRequest;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.RetryPolicy;
import com.ixdarix.knowchat.utils.KeyboardUtils;
import com.ixdarix.knowchat.utils.LogUtil;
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
 * 通话举报
 */
public class CallReportActivity extends BaseActivity implements AdapterView.OnItemClickListener{

    private FrameLayout rootView;
    TextView otherInputCount;
    private EditText otherInput;
    private ScrollView scrollView;
    /**举报原因选项*/
    private ListViewForScrollView reasonList;

    /**“其他”原因输入区域*/
    private LinearLayout otherLayout;
    /**举报提交*/
    private TextView submitButton;

    LoadingFishFrameLayout loadingView;


    ReportAdapter adapter;
    /**
     * Backing list handed to ReportAdapter at construction, so the selected flags set in
     * onItemClick show on the next notifyDataSetChanged.
     */
    List<ReportItem> reasons = new ArrayList<>();
    /**当前选中项*/
    private int selectedIndex = -1;
    /**是否有选中（初始为false，当选中任意一项后为true）*/
    private boolean hasSelection = false;

    /**举报选项*/
    private String selectedReason;

    /**
     * A value of -1 marks a missing extra and makes onCreate finish. Other values choose
     * reportTag, the caller/target order in submitReport, and the request URLs and bodies.
     */
    private int callType;
    Context mContext;
    private RequestQueue requestQueue;
    private String memberId;
    private CallEndInfo callEndInfo;

    /** 启动页面 */
    public static void start(Activity activity, int requestCode, @CallConstants.OfferWallTradeType int offerWallType, CallEndInfo callEndInfo) {
        // These extra keys must match the ones onCreate reads; a missing CallEndInfo or CallType
        // closes the screen at once.
        Intent intent = new Intent(activity,CallReportActivity.class);
        intent.putExtra("CallType",offerWallType);
        intent.putExtra("CallEndInfo",callEndInfo);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_increase_activity);
        mContext = this;
        requestQueue = RequestManager.getInstance(mContext).getRequestQueue();
        memberId = PreferenceUtils.getString(mContext, ConfigKeys.MEMBER_ID);
        Intent intent = getIntent();
        callEndInfo = intent.getParcelableExtra("CallEndInfo");
        callType = intent.getIntExtra("CallType",-1);
        // Bail out before any tag or view setup, so later code never dereferences a null
        // callEndInfo.
        if(callEndInfo == null || callType == -1){
            finish();
            return;
        }
        // Maps callType to the upload name: 1 gives B_<callId>_Dialer, 0 gives B_<callId>_Picker,
        // 3 or 5 give A_<callId>_Dialer, and any other value gives A_<callId>_Picker. For example,
        // callType 5 with callId 42 gives A_42_Dialer.
        if(callType == 1){
            reportTag = "B_" + callEndInfo.callId + "_Dialer";
        }else if (callType == 0){
            reportTag = "B_" + callEndInfo.callId + "_Picker";
        }else if (callType == 3 || callType == 5){
            reportTag = "A_" + callEndInfo.callId  + "_Dialer";
        }else{
            reportTag = "A_" + callEndInfo.callId + "_Picker";
        }
        // Local recording path for this call; uploadRecording uploads this file while
        // recordFilePath is still empty.
        targetId = AudioRecordManager.getInstance().getRecordPath(callEndInfo.callId);
        initViews();
    }

    private String targetId = "";
    private String reportTag = "";

    private void initViews() {

        loadingView = (LoadingFishFrameLayout) findViewById(R.id.flReportIncreaseProgress);

        rootView = (FrameLayout) findViewById(R.id.flReportIncreaseRoot);
        TextView titleView = (TextView) findViewById(R.id.tvReportIncreaseTitle);
        titleView.setText("投诉");
        ImageView backButton = (ImageView) findViewById(R.id.ivReportIncreaseBack);
        submitButton = (TextView) findViewById(R.id.tvReportIncreaseSubmit);

        scrollView = (ScrollView) findViewById(R.id.svReport);
        reasonList = (ListViewForScrollView) findViewById(R.id.lvReportIncrease);
        otherLayout = (LinearLayout) findViewById(R.id.llReportIncreaseOther);
        otherInput = (EditText) findViewById(R.id.etReportIncreaseOtherInput);
        otherInputCount = (TextView) findViewById(R.id.tvReportIncreaseOtherInputCount);
        // Initial counter text for the free-text field, with a 120-character limit.
        otherInputCount.setText("0/120");

        backButton.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        // Submit stays disabled until onItemClick sees the first pick, so getSelectedReason is
        // never reached with selectedIndex at -1.
        submitButton.setEnabled(false);

        adapter = new ReportAdapter(mContext, reasons);
        reasonList.setAdapter(adapter);
        reasonList.setOnItemClickListener(this);
        // The adapter already points at reasons, so rows appear once that list is filled and the
        // adapter is notified.
        requestReportItems();

        otherInput.addTextChangedListener(new OtherInputWatcher(this));

        watchLayoutChanges(rootView, scrollView);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivReportIncreaseBack:
                onBackPressed();
                break;
            case R.id.tvReportIncreaseSubmit:
                selectedReason = getSelectedReason();
                // An empty result skips the dialog. This happens when the other option is chosen
                // with no text, and getSelectedReason has already shown a toast.
                if (StringUtils.isNotEmpty(selectedReason)) {
                    CommonDialog dialog = new CommonDialog(CallReportActivity.this).builder();
                    dialog.setMessage((CharSequence) "投诉会上传本次通话的录音，由客服人员审核处理").setCancelable(false);
                    dialog.setNegativeButton(null,null);
                    dialog.setPositiveButton(null, new SubmitConfirmListener(this));
                    dialog.show();
                }
                break;
        }
    }


    private void watchLayoutChanges(final View viewRoot, final ScrollView viewToast) {

        // The listener gets both the root and the scroll view and runs on each global layout pass
        // of the root.
        viewRoot.getViewTreeObserver().addOnGlobalLayoutListener(new GlobalLayoutListener(this, viewRoot, viewToast));
    }

    /**
     * 请求初始化
     */
    private void requestReportItems() {

        loadingView.setVisibility(View.VISIBLE);

        ReportItemsRequest request = new ReportItemsRequest(memberId);

        // The request is tagged with this activity's tag so that onDestroy's cancelAll drops it if
        // the screen closes first.
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, request.getUrl(callType), new ReportItemsListener(this), new ReportItemsErrorListener(this), new RetryPolicy(10000, 1, 0.0F));
        apiRequest.setBody(request.getBody(callType));
        LogUtil.log(request.getBody(callType));
        apiRequest.setTag(RequestManager.getTag(this));

        requestQueue.add(apiRequest);
    }

    public static final String REPORT_TYPE_KEY = "reportType";

    int unusedCounter = 0;
    /**
     * These values are sent with the report. While one is empty, its upload step runs instead of
     * being skipped.
     */
    String recordFilePath = "";
    String imageFilePath = "";

    /**上传录音*/
    final void uploadRecording(){
        loadingView.setVisibility(View.VISIBLE);
        // A recording path that is already set skips the audio upload and goes straight to the
        // image step.
        if(StringUtils.isNotEmpty(recordFilePath)){
            uploadImageReport();
            LogUtil.log("录音文件地址 " + recordFilePath);
        }else{
            // Uploads the local recording at targetId under the CallAudioSurveillance type, named
            // by reportTag.
            UploadRequest request = new UploadRequest(targetId, PreferenceUtils.getString(this, ConfigKeys.MEMBER_ID), "CallAudioSurveillance");
            request.fileName = reportTag;
            UploadUtil.upload(request, new AudioUploadCallback(this));
        }
    }

    /**上传图片*/
    final void uploadImageReport(){
        if(StringUtils.isNotEmpty(imageFilePath)){
            submitReport();
        }else {
            // Report images for this call sit in a report folder under the callId folder. They are
            // zipped into report.zip in that callId folder, and the archive is uploaded under
            // CallRefundImageSurveillance.
            String imageFilePath = AppConfig.STORAGE_ROOT + File.separator + "knowchat/clip/.videoPic" + File.separator + callEndInfo.callId + File.separator + "report";
            File imageFile = new File(imageFilePath);

            try{
                ZipUtil.zip(imageFilePath,imageFile.getParent(),"report.zip");
            }catch (Exception e){}
            String zipFilePath = imageFile.getParent() + File.separator + "report.zip";
            UploadRequest request = new UploadRequest(zipFilePath, PreferenceUtils.getString(this, ConfigKeys.MEMBER_ID), "CallRefundImageSurveillance");
            request.fileName = reportTag;
            UploadUtil.upload(request, new ImageUploadCallback(this));
        }
    }

    /**上传图片 录音成功后 提交举报*/
    final void submitReport(){
        String callBack = null;
        String target = null;
        // callType 0, 2 and 4 put this member as callBack and the other member as target, and
        // every other value swaps them. For example, callType 1 sends the other member as callBack
        // and this member as target.
        if(callType != 4 && callType != 2 && callType != 0){
            callBack = callEndInfo.otherMemberId;
            target = memberId;
        }else{
            callBack = memberId;
            target = callEndInfo.otherMemberId;
        }
        // selectedReason was set in onClick before the upload chain began, so it holds the title
        // or the typed text.
        CallReportRequest request = new CallReportRequest(callEndInfo.callId,callBack,target,recordFilePath,imageFilePath,selectedReason);
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, request.getUrl(callType), new SubmitReportListener(this), new SubmitReportErrorListener(this), new RetryPolicy(10000, 1, 0.0F));
        apiRequest.setBody(request.getBody(callType));
        LogUtil.log(request.getBody(callType));
        apiRequest.setTag(RequestManager.getTag(this));
        requestQueue.add(apiRequest);
    }

    final void showResultDialog(String result ){
        CommonDialog dialog = new CommonDialog(mContext);
        // The dialog has a single button and cannot be cancelled; ResultDialogListener receives
        // both the activity and this dialog instance.
        dialog.builder().setCancelable(false).setMessage((CharSequence) result).setSingleButton("我知道了", new ResultDialogListener(this,dialog)).show();
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The first pick enables submit; later picks only move the check mark.
        if (!hasSelection) {
            hasSelection = true;
            submitButton.setEnabled(true);
        }
        // Clears the old row's flag before setting the new one, so at most one row is marked.
        if (selectedIndex >= 0) {
            reasons.get(selectedIndex).selected = false;
        }
        reasons.get(position).selected = true;
        selectedIndex = position;
        adapter.notifyDataSetChanged();
        selectedReason = reasons.get(position).title;
        //若是选中“其他”
        if ("其他".equals(selectedReason)) {
            otherLayout.setVisibility(View.VISIBLE);
        } else {
            otherLayout.setVisibility(View.GONE);
        }
    }

    /**
     * 获取选中项文字（若是“其他”则获取输入框内容）
     */
    private String getSelectedReason() {
        // For the other option the typed text replaces the title. Empty text returns "" after the
        // toast, and onClick then skips the dialog.
        String result = reasons.get(selectedIndex).title;
        if ("其他".equals(result)) {// 若是“其他”
            result = otherInput.getText().toString();
            if (result.length() == 0) {
                ToastUtils.show(CallReportActivity.this.mContext, "请输入举报原因");
            }
        }
        return result;
    }

    /** 举报列表适配器 */
    class ReportAdapter extends BaseAdapter {

        private LayoutInflater inflater;
        private List<ReportItem> mData;

        public ReportAdapter(Context context, List<ReportItem> data) {
            mData = data;
            inflater = LayoutInflater.from(context);
        }

        @Override
        public int getCount() {
            return mData.size();
        }

        @Override
        public Object getItem(int position) {
            return mData.get(position);
        }

        public void setItems(List<ReportItem> items){
            mData.clear();
            mData = items;
            notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates only when no recycled row is offered; a recycled row is rebound below with
            // this position's data.
            if (convertView == null) {
                convertView = inflater.inflate(R.layout.report_increase_listview_item, parent, false);
            }

            TextView tvReportTitle = (TextView) ViewHolderUtil.get(convertView, R.id.tvReportIncreaseItemTitle);
            ImageView checkBox = (ImageView) ViewHolderUtil.get(convertView, R.id.ivReportIncreaseItemChoices);
            ViewHolderUtil.get(convertView, R.id.vReportIncreaseItemBottomLine);

            tvReportTitle.setText(mData.get(position).title);

            // INVISIBLE rather than GONE keeps the check mark's space, so the row text does not
            // shift between states.
            if (mData.get(position).selected) {//若是选中项
                checkBox.setVisibility(View.VISIBLE);
            } else {
                checkBox.setVisibility(View.INVISIBLE);
            }

            return convertView;
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // On a touch-down, hides the soft keyboard for the focused view before normal dispatch.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();// 获取当前的view

            KeyboardUtils.hideSoftInput(v, ev);//隐藏键盘
            return super.dispatchTouchEvent(ev);
        }
        // 必不可少，否则所有的组件都不会有TouchEvent了
        if (getWindow().superDispatchTouchEvent(ev)) {
            return true;
        }
        // Events the window does not consume fall back to the activity's own onTouchEvent.
        return onTouchEvent(ev);
    }

    @Override
    protected void onDestroy() {
        if(requestQueue != null) {
            // Requests were tagged with getTag(this). mContext is this same activity, so the tags
            // match and pending report calls are dropped.
            requestQueue.cancelAll(RequestManager.getTag(mContext));
        }
        super.onDestroy();
    }
}
