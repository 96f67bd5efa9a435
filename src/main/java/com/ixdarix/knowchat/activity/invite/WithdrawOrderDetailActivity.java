/*
 * Shows the details of a single withdrawal. start() packs the withdrawal ID and year-month into an
 * Intent. onCreate reads them back with the current user ID, and bindViews looks up the views,
 * shows the progress overlay and calls loadDetail. loadDetail posts a WithdrawDetailParams body
 * and passes the response to WithdrawSuccessListener or WithdrawErrorListener, both built with
 * this activity. Requests are queued under this activity so that onDestroy can cancel them.
 */
package com.ixdarix.knowchat.activity.invite;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.android.volley.Request;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.entity.WithdrawDetailParams;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.RetryPolicy;
import com.ixdarix.knowchat.utils.LogUtil;
import com.ixdarix.knowchat.utils.StatusBarUtils;
import com.ixdarix.knowchat.view.stepview.VerticalStepView;

/**
 * 提现明细详情
 *
 */
public class WithdrawOrderDetailActivity extends BaseActivity {
    Context activity;
    View progressView;
    // 本次提现金额
    TextView moneyView;
    // 提现日期
    TextView timeView;
    // 提现状态
    TextView statusView;
    // 错误原因
    TextView errorView;
    // 状态说明
    TextView explainView;
    // 流程
    VerticalStepView stepView;

    // 提现ID
    private String withdrawId = "";
    // 提现年月
    private String yearMonth = "";
    // 用户ID
    private String userId;

    /**
     * The keys "WithdrawID" and "YearMonth" must stay identical to the ones read back in onCreate,
     * or the detail request is built without them.
     */
    public static void start(Context activity, String withdrawId,String yearMonth) {
        Intent intent = new Intent(activity, WithdrawOrderDetailActivity.class);
        intent.putExtra("WithdrawID", withdrawId);
        intent.putExtra("YearMonth", yearMonth);
        activity.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        userId = UserManager.getUserId(); // 用户ID
        setContentView(R.layout.activity_withdraw_order_detail);
        // getStringExtra returns null when an extra is absent, which replaces the empty-string
        // defaults. These reads must come before bindViews, because bindViews ends by calling
        // loadDetail, which builds its request from withdrawId, yearMonth and userId.
        withdrawId = getIntent().getStringExtra("WithdrawID");
        yearMonth = getIntent().getStringExtra("YearMonth");
        bindViews();
    }

    /**
     * 控件事件绑定
     */
    private void bindViews() {

        StatusBarUtils.setStatusBarStyle(this, findView(R.id.statusbar), "black");

        findView(R.id.ivBack).setOnClickListener(this);

        progressView = findView(R.id.flProgress);
        // The overlay gets an opaque white background so the still-empty detail views stay covered
        // while it is visible. It is made visible just before the request starts.
        progressView.setBackgroundColor(Color.WHITE);

        moneyView = (TextView) findView(R.id.tvWithdrawMoney);
        timeView = (TextView) findView(R.id.tvWithdrawTime);
        statusView = (TextView) findView(R.id.tvWithdrawStatus);
        errorView = (TextView) findView(R.id.tvWithdrawError);
        explainView = (TextView) findView(R.id.tvWithdrawExplain);
        stepView = (VerticalStepView) findView(R.id.stepView);

        progressView.setVisibility(View.VISIBLE);
        loadDetail();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ivBack:
                onBackPressed();
                break;
            default:

                break;
        }
        // Tracking runs after the switch, so every click routed here is reported, including the
        // one on the back button.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onDestroy() {
        // Cancels the requests that loadDetail queued with this activity as the tag, so none are
        // left pending once the screen is destroyed.
        RequestManager.getInstance().cancelAll(this);
        super.onDestroy();
    }

    private void loadDetail() {
        WithdrawDetailParams params = new WithdrawDetailParams(userId,yearMonth,withdrawId);

        // The same params object supplies both the URL and the request body. The body is set after
        // construction and is also logged before the request is queued.
        ApiRequest apiRequest = new ApiRequest(Request.Method.POST, params.getUrl(),
                new WithdrawSuccessListener(this),
                new WithdrawErrorListener(this), new RetryPolicy(
                10000, 1, 1.0F));
        apiRequest.setRequestBody(params.getRequestBody());
        LogUtil.log(params.getRequestBody());
        // Using this activity as the tag pairs with cancelAll(this) in onDestroy.
        RequestManager.getInstance().addRequest(apiRequest, this);
    }

}
