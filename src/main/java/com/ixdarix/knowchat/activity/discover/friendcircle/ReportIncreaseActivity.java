/*
 * Shows a list of report reasons fetched from the server, lets the user pick exactly one, and
 * posts a report about the user or content named in the launch extras. start packs the target,
 * type, ID and entrance into the Intent, and onCreate reads them back before initViews builds the
 * screen and requests the reason list. A click on a row marks it as the single selection and
 * enables the submit button; choosing the last row also shows a free-text box. On submit,
 * getReportContent turns the selection into a reason string, and submitReport sends it with the
 * stored extras. Both requests carry this activity's tag, so onDestroy can cancel whichever is
 * still pending.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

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
import com.ixdarix.knowchat.config.ConfigKeys;
import com.ixdarix.knowchat.entity.ReportItem;
import com.ixdarix.knowchat.entity.ReportTypeRequest;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.RetryPolicy;
import com.ixdarix.knowchat.utils.AppLog;
import com.ixdarix.knowchat.utils.KeyboardUtils;
import com.ixdarix.knowchat.utils.PreferenceUtils;
import com.ixdarix.knowchat.utils.StatusBarUtils;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;
import com.ixdarix.knowchat.utils.ViewHolderUtil;
import com.ixdarix.knowchat.utils.WindowUtil;
import com.ixdarix.knowchat.view.ListViewForScrollView;
import com.ixdarix.knowchat.view.LoadingFishFrameLayout;

import java.util.ArrayList;
import java.util.List;

/** 举报. */
public class ReportIncreaseActivity extends BaseActivity implements AdapterView.OnItemClickListener{
    /** 被举报者.*/
    public static final String EXTRA_BE_INFORMER = "beInformer";
    /** 举报种类. */
    public static final String EXTRA_REPORT_TYPE = "reportType";
    /** 举报对象 ID.*/
    public static final String EXTRA_REPORT_ID = "reportID";
    /** 举报入口.*/
    public static final String EXTRA_REPORT_ENTRANCE = "ReportEntrance";

    /** 帧布局.*/
    private FrameLayout rootLayout;
    /** 进度条.*/
    LoadingFishFrameLayout loadingLayout;
    /** 滚动布局.*/
    private ScrollView scrollView;
    /** 举报原因列表.*/
    private ListViewForScrollView reportListView;
    /** 举报框布局.*/
    private LinearLayout otherInputLayout;
    /** 举报框.*/
    private EditText otherInputView;
    /** 请求结果集.*/
    List<ReportItem> items = new ArrayList<>();
    /** Volley 请求队列.*/
    private RequestQueue requestQueue;
    /** 上下文对象.*/
    Context context;
    /** 举报提交.*/
    private TextView submitView;
    /** 举报框字数文本.*/
    TextView otherInputCountView;
    /** 当前用户 ID.*/
    private String userId;
    /** 被举报者.*/
    private String beInformer;
    /** 举报种类.*/
    private String reportType;
    /** 举报对象 ID.*/
    private String reportId;
    /** 举报入口类型 {@link ReportEntrance}.*/
    private String reportEntrance;
    /** 选中项索引.*/
    private int selectedIndex = -1;
    /** 是否至少选择了一条数据.*/
    private boolean hasSelection = false;
    /** 用户输入字符计数.*/
    int count = 0;

    /** 举报适配器.*/
    ReportAdapter adapter;

    /** 举报入口.*/
    public enum ReportEntrance{
        /**个人主页-举报.*/
        PersonalHomePage,
        /**消息页-举报.*/
        Message,
        /**圈子-举报.*/
        Dynamic,
        /**对聊页-举报.*/
        LiveChat,
        /**
         * Video is the only entrance that changes which reason list is fetched, because
         * requestReportTypes compares the entrance extra against this name as a plain string.
         */
        Video
    }

    /** 启动举报.
     * 
     * @param context Context
     * @param beInformer 被举报者
     * @param reportType 举报种类
     * @param reportId 举报ID
     * @param report 举报入口 {@link ReportEntrance}
     * */
    public static void start(Context context, String beInformer, String reportType, String reportId, ReportEntrance report){
        // The entrance travels as its enum name through toString, so report must not be null;
        // onCreate reads all four extras back as strings.
        Intent intent = new Intent(context, ReportIncreaseActivity.class);
        intent.putExtra(EXTRA_BE_INFORMER, beInformer);
        intent.putExtra(EXTRA_REPORT_TYPE, reportType);
        intent.putExtra(EXTRA_REPORT_ID, reportId);
        intent.putExtra(EXTRA_REPORT_ENTRANCE, report.toString());
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.report_increase_activity);
        context = this;

        // The queue comes from RequestManager; the type request and the submit request are both
        // added to it.
        requestQueue = RequestManager.getInstance(context).getRequestQueue();

        // The stored user ID is sent as the reporter in both the reason-type request and the
        // submission.
        userId = PreferenceUtils.getString(context, ConfigKeys.USER_ID);
        Intent intent = getIntent();
        beInformer = intent.getStringExtra(EXTRA_BE_INFORMER);
        reportType = intent.getStringExtra(EXTRA_REPORT_TYPE);
        reportId = intent.getStringExtra(EXTRA_REPORT_ID);
        reportEntrance = intent.getStringExtra(EXTRA_REPORT_ENTRANCE);

        initViews();
    }

    /** 初始化View.*/
    private void initViews() {
        StatusBarUtils.setStatusBar(this, findViewById(R.id.statusbar), "black");
        WindowUtil.init(this);
        loadingLayout = (LoadingFishFrameLayout) findViewById(R.id.flReportIncreaseProgress);
        rootLayout = (FrameLayout) findViewById(R.id.flReportIncreaseRoot);
        ImageView back = (ImageView) findViewById(R.id.ivReportIncreaseBack);
        scrollView = (ScrollView) findViewById(R.id.svReport);
        submitView = (TextView) findViewById(R.id.tvReportIncreaseSubmit);
        reportListView = (ListViewForScrollView) findViewById(R.id.lvReportIncrease);
        otherInputLayout = (LinearLayout) findViewById(R.id.llReportIncreaseOther);
        otherInputView = (EditText) findViewById(R.id.etReportIncreaseOtherInput);
        otherInputCountView = (TextView) findViewById(R.id.tvReportIncreaseOtherInputCount);
        // The character counter starts at "0/120" before any text has been typed.
        otherInputCountView.setText("0/120");

        // The back arrow and the submit button both route to onClick.
        back.setOnClickListener(this);
        submitView.setOnClickListener(this);
        // Submit stays disabled until onItemClick makes the first selection, so selectedIndex is
        // at least 0 whenever getReportContent runs.
        submitView.setEnabled(false);

        // The adapter is given the same list object as the activity's items field, so both start
        // out reading the same rows.
        adapter = new ReportAdapter(context, items);
        reportListView.setAdapter(adapter);
        reportListView.setOnItemClickListener(this);

        // The request starts loading as soon as the list and its click listener are in place.
        requestReportTypes();

        // The watcher is built with a reference to this activity.
        otherInputView.addTextChangedListener(new OtherInputWatcher(this));

        observeLayout(rootLayout, scrollView);
    }

    /** <b>功能描述</b> 点击事件接收.
     *
     * @param v View
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.ivReportIncreaseBack:
                onBackPressed();
                break;
            case R.id.tvReportIncreaseSubmit:
                String content = getReportContent();
                if (StringUtils.isNotEmpty(content)) {
                    submitReport(content);
                }
                break;
        }
    }

    /** 添加根布局的布局变化监听.
     *
     * @param rootLayout 根 View
     * @param scrollView Scroll View
     */
    private void observeLayout(View rootLayout, ScrollView scrollView) {
        // The listener gets the activity, the root view and the scroll view, and it runs on every
        // global layout pass of the root's view tree.
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new RootLayoutListener(this, rootLayout, scrollView));
    }

    /** 请求举报内容.*/
    private void requestReportTypes(){
        // The loading view is shown before the request is queued.
        loadingLayout.setVisibility(View.VISIBLE);
        String reportKey = null;
        // Example: an entrance of ReportEntrance.Video arrives as the extra "Video" and selects
        // the key "Video"; every other entrance, or a missing extra, uses DEFAULT_REPORT_TYPE.
        if ("Video".equals(reportEntrance)) {
            reportKey = "Video";
        } else {
            reportKey = ReportTypeRequest.DEFAULT_REPORT_TYPE;
        }
        ReportTypeRequest typeRequest = new ReportTypeRequest(userId);
        // The URL and the params are both built from the same reportKey, so they always describe
        // the same reason list.
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, typeRequest.getUrl(reportKey),
                new ReportTypesResponseListener(this), new ReportTypesErrorListener(this),
                new RetryPolicy(10000, 1, 0.0F));
        apiRequest.setParams(typeRequest.getParams(reportKey));
        AppLog.print(typeRequest.getParams(reportKey));
        apiRequest.setTag(RequestManager.getRequestTag(this));
        requestQueue.add(apiRequest);
    }

    /** 提交举报.*/
    private void submitReport(String content) {
        loadingLayout.setVisibility(View.VISIBLE);
        // The submission combines the reporter ID, the three target extras, the chosen reason text
        // and the entrance name.
        ReportSubmitRequest reportSubmit = new ReportSubmitRequest(userId, beInformer, reportType, reportId, content, reportEntrance);
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, reportSubmit.getUrl(),
                new ReportSubmitResponseListener(this), new ReportSubmitErrorListener(this),
                new RetryPolicy(10000, 1, 0.0F));
        apiRequest.setParams(reportSubmit.getParams());
        apiRequest.setTag(RequestManager.getRequestTag(this));
        requestQueue.add(apiRequest);
    }

    /** <b>功能描述</b> 点击举报条目.
     *
     * @param parent 适配器
     * @param view View
     * @param position 条目索引
     * @param id 条目ID
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Only the first click changes the submit button; later clicks skip this block.
        if(!hasSelection){
            hasSelection = true;
            submitView.setEnabled(true);
        }
        // Clearing the old row first keeps at most one item selected; -1 means nothing has been
        // picked yet.
        if(selectedIndex >= 0)
            items.get(selectedIndex).selected = false;

        items.get(position).selected = true;
        selectedIndex = position;
        // The redraw moves the check mark to the new row and updates the divider rule in getView.
        adapter.notifyDataSetChanged();

        // 最后一项为“其他”，显示输入框
        if(position == items.size() - 1){
            // Showing the input is decided by position (the last row), not by the row's title.
            reportListView.setSelection(items.size() - 1);
            otherInputLayout.setVisibility(View.VISIBLE);
        }else{
            // INVISIBLE hides the input box but keeps the space it takes in the layout.
            otherInputLayout.setVisibility(View.INVISIBLE);
        }
    }

    /** <b>功能描述</b> 获取举报内容.
     *
     * @return String
     */
    private String getReportContent(){
        // Unless the title is "其他", the row's title itself is the reason that gets sent.
        String result =  items.get(selectedIndex).title;
        if ("其他".equals(result)) {
            result = otherInputView.getText().toString();
            // With "其他" chosen and an empty box, the method shows a toast and returns "", and
            // onClick's isNotEmpty check then blocks the submit.
            if(result.length() == 0)
                ToastUtils.show(context, "请输入举报原因");
        }
        return result;
    }

    /** 按下时根据触摸位置处理软键盘.*/
    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        boolean dispatchTouchEvent;
        // On ACTION_DOWN, the keyboard is handed to KeyboardUtils together with the focused view
        // and the event, and then the touch is dispatched normally.
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            KeyboardUtils.hideOnTouchOutside(getCurrentFocus(), event);
            dispatchTouchEvent = super.dispatchTouchEvent(event);
        } else {
            // Other actions go to the window first and fall back to onTouchEvent only when the
            // window does not consume the event.
            dispatchTouchEvent = getWindow().superDispatchTouchEvent(event) ? true : onTouchEvent(event);
        }
        return dispatchTouchEvent;
    }

    /** 举报原因适配器.*/
    class ReportAdapter extends BaseAdapter{
        private LayoutInflater inflater;
        private List<ReportItem> items;

        public ReportAdapter(Context context, List<ReportItem> items) {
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

        /** 刷新数据. */
        public void updateItems(List<ReportItem> items1) {
            // This clears the list held at the time of the call, which before any update is the
            // same object as the activity's items, and then points the adapter at items1.
            items.clear();
            items = items1;
            this.notifyDataSetChanged();
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as its ID.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused as it is, and only a new row is inflated.
            if(convertView==null) {
                convertView = inflater.inflate(R.layout.report_increase_listview_item, parent, false);
            }

            TextView titleView = (TextView) ViewHolderUtil.get(convertView, R.id.tvReportIncreaseItemTitle);
            ImageView choicesView = (ImageView) ViewHolderUtil.get(convertView, R.id.ivReportIncreaseItemChoices);
            View divider = ViewHolderUtil.get(convertView, R.id.vReportIncreaseItemBottomLine);

            titleView.setText(items.get(position).title);
            // INVISIBLE keeps the check mark's space, so row text does not shift when the
            // selection changes.
            if(items.get(position).selected)
                choicesView.setVisibility(View.VISIBLE);
            else
                choicesView.setVisibility(View.INVISIBLE);
            // Example: with 5 rows, the divider of row 4 is hidden only while that row is
            // selected; every other row keeps its divider.
            if(position == items.size() - 1 && items.get(position).selected)
                divider.setVisibility(View.GONE);
            else
                divider.setVisibility(View.VISIBLE);
            return convertView;
        }
    }

    /**活动销毁方法.*/
    @Override
    protected void onDestroy() {
        if (requestQueue != null) {
            // getRequestTag gets context, which is this, so it yields the same tag that both
            // requests were given.
            requestQueue.cancelAll(RequestManager.getRequestTag(context));
        }
        super.onDestroy();
    }
}
