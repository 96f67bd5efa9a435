/*
 * Shows the details of one withdrawal. onCreate reads the member and withdrawal IDs from the
 * intent extras "MemberID" and "WithdrawID" and loads four localized status strings. initView then
 * finds the views and calls queryDetail. queryDetail shows the error dialog when an ID is empty,
 * and otherwise posts a tagged detail request on the shared Volley queue, whose success and error
 * listener classes receive the reply. initWidgetData fills every view from
 * accountWithdrawQueryToPack, which must be set before it runs, and onDestroy cancels any request
 * still carrying this activity's tag.
 */
package com.ixdarix.knowchat.activity.mine.wallet;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.entity.WithdrawDetailRequestPack;
import com.ixdarix.knowchat.entity.WithdrawDetailResponsePack;
import com.ixdarix.knowchat.utils.DialogUtil;
import com.ixdarix.knowchat.utils.PageNameUtil;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.utils.StringUtils;

public class AccountWithdrawDetailActivity extends BaseActivity {

    private RequestQueue mQueue;

    private TextView amountView, // 金额
            timeView, // 时间
            stepFlagView, // 状态
            failCauseView, // 失败原因
            bankNameView, // 银行
            accountBankView, // 支行
            bankCardNoView, // 账号
            bankCardNameView;// 户名

    private LinearLayout failCauseLayout;

    private ImageView goBackImageView;

    /**
     * Response holder read by initWidgetData; nothing in this class assigns it.
     */
    WithdrawDetailResponsePack accountWithdrawQueryToPack;

    private String memberID;

    private String withdrawID;

    private Context context;

    /**
     * Filled in onCreate. Index i pairs with statusColor[i], and index 1 holds the failure text
     * that decides whether the fail cause is shown.
     */
    private String[] statusString = new String[4];

    /**
     * Text colours kept in step, index by index, with statusString.
     */
    private int[] statusColor = {0xFF2BB24C, 0xFFE53935, 0xFFFF9800, 0xFF1E88E5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        context = this;
        mQueue = RequestManager.getInstance(this).getRequestQueue();

        Intent intent = getIntent();
        // Taken from the intent rather than from the login state, so this screen does no login
        // check of its own.
        memberID = intent.getStringExtra("MemberID");
        withdrawID = intent.getStringExtra("WithdrawID");
        Resources res = context.getResources();
        statusString[0] = res.getString(R.string.withdraw_success);
        statusString[1] = res.getString(R.string.withdraw_fail);
        statusString[2] = res.getString(R.string.withdraw_in_progress);
        statusString[3] = res.getString(R.string.withdraw_audit_success);
        initView();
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
        switch (v.getId()) {
        case R.id.goBack_withdraw_detail:
            // Goes through the onBackPressed override, so the icon and the system back key act the
            // same.
            onBackPressed();
            break;
        default:
            break;
        }
    }

    @Override
    public void onBackPressed() {
        // Finishes directly instead of calling super.
        finish();
    }

    public void initView() {
        setContentView(R.layout.activity_account_withdraw_detail);

        goBackImageView = (ImageView) findViewById(R.id.goBack_withdraw_detail);
        amountView = (TextView) findViewById(R.id.amount_withdraw_detail);
        timeView = (TextView) findViewById(R.id.time_withdraw_detail);
        stepFlagView = (TextView) findViewById(R.id.stepFlag_withdraw_detail);
        failCauseLayout = (LinearLayout) findViewById(R.id.failCauseLayout_withdraw_detail);
        failCauseView = (TextView) findViewById(R.id.failCause_withdraw_detail);

        bankNameView = (TextView) findViewById(R.id.bankName_withdraw_detail);
        accountBankView = (TextView) findViewById(R.id.accountBank_withdraw_detail);
        bankCardNoView = (TextView) findViewById(R.id.bankCardNo_withdraw_detail);
        bankCardNameView = (TextView) findViewById(R.id.bankCardName_withdraw_detail);

        goBackImageView.setOnClickListener(this);

        // Runs last, so the request goes out only after every view field has been assigned.
        queryDetail();
    }

    private void queryDetail() {
        // With an empty ID no request is sent; the error dialog is shown instead.
        if (StringUtils.isEmpty(memberID) || StringUtils.isEmpty(withdrawID)) {
            errorAlertDialog();
        } else {
            WithdrawDetailRequestPack onPack = new WithdrawDetailRequestPack(memberID, withdrawID);
            ApiRequest pRequest = new ApiRequest(Request.Method.POST, onPack.getUrl(), new WithdrawDetailSuccessListener(this), new WithdrawDetailErrorListener(this));
            pRequest.setBody(onPack.getBody());
            pRequest.setTag(RequestManager.getRequestTag(this));
            mQueue.add(pRequest);
        }
    }

    /**
     * Package-private and final. It reads accountWithdrawQueryToPack and the view fields, so it
     * must run after initView and after that field has been set.
     */
    final void initWidgetData() {

        // Appending "" turns amount into its string form before setText.
        amountView.setText(accountWithdrawQueryToPack.amount + "");
        timeView.setText(accountWithdrawQueryToPack.time);
        stepFlagView.setText(accountWithdrawQueryToPack.stepFlag);

        // The first status string equal to stepFlag picks the colour at the same index, and if
        // none matches the colour is left as it was. Example: a stepFlag equal to the
        // withdraw_in_progress text matches at i = 2 and gets statusColor[2].
        for (int i = 0; i < statusString.length; i++) {
            if (statusString[i].equals(accountWithdrawQueryToPack.stepFlag)) {
                stepFlagView.setTextColor(statusColor[i]);
                break;
            }
        }

        // Only the failure status shows the fail-cause row; every other value, unknown ones
        // included, hides it with GONE so it takes no space.
        if (statusString[1].equals(accountWithdrawQueryToPack.stepFlag)) {
            failCauseLayout.setVisibility(View.VISIBLE);
            failCauseView.setText(accountWithdrawQueryToPack.failCause);
        } else {
            failCauseLayout.setVisibility(View.GONE);
        }

        bankNameView.setText(accountWithdrawQueryToPack.bankName);

        // An empty value writes "" explicitly; otherwise the text is accountBank itself.
        if (StringUtils.isEmpty(accountWithdrawQueryToPack.accountBank)) {
            accountBankView.setText("");
        } else {
            accountBankView.setText("" + accountWithdrawQueryToPack.accountBank + "");
        }

        bankCardNoView.setText(accountWithdrawQueryToPack.bankCardNo);
        bankCardNameView.setText(accountWithdrawQueryToPack.bankCardName);
    }

    /**
     * 异常弹框
     */
    public void errorAlertDialog() {
        DialogUtil.showErrorDialog(context);
    }


    @Override
    protected void onDestroy() {
        if (mQueue != null) {
            // Cancels by the tag queryDetail set, so Volley delivers no reply for a request that
            // was still pending.
            mQueue.cancelAll(RequestManager.getRequestTag(this));
        }
        super.onDestroy();
    }
}
