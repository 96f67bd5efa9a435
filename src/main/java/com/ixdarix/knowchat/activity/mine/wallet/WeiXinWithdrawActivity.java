/*
 * Withdraw-to-WeChat screen: on creation it queries the member's balance and shows it, and the
 * submit button checks the typed amount and posts a withdraw request. A successful withdrawal sets
 * result code 201, clears the input and queries the balance again, so the shown figure follows the
 * server. Both requests are XML POSTs built with PackXml and queued on the shared RequestManager.
 */
package com.ixdarix.knowchat.activity.mine.wallet;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 提现到微信：显示可提现余额，填写金额后提交提现申请，成功后刷新余额
 */
public class WeiXinWithdrawActivity extends BaseActivity {

    private EditText etAmount;

    private TextView tvBalance;

    public static void start(Context context) {
        context.startActivity(new Intent(context, WeiXinWithdrawActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_weixin_withdraw);
        etAmount = findViewById(R.id.et_withdraw_amount);
        tvBalance = findViewById(R.id.tv_withdraw_balance);
        findViewById(R.id.iv_withdraw_back).setOnClickListener(this);
        findViewById(R.id.btn_withdraw_submit).setOnClickListener(this);
        queryBalance();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_withdraw_back) {
            finish();
        } else if (v.getId() == R.id.btn_withdraw_submit) {
            submitWithdraw();
        }
    }

    /**
     * Fills tvBalance from AccountBalanceTotal, showing "0" when that field is absent; the error
     * handler does nothing, so after a failure the text keeps its previous value.
     */
    private void queryBalance() {
        XmlRequest request = new XmlRequest(Request.Method.POST, PackXml.portUrl("MyBalanceQuery"), reply -> {
            Map<String, String> f = PackXml.fields(reply);
            tvBalance.setText(getString(R.string.kc_withdraw_balance, f.getOrDefault("AccountBalanceTotal", "0")));
        }, error -> {
        });
        request.setXml(PackXml.xml("MyBalanceQueryOnPack", "MemberID", UserManager.getMemberId()));
        RequestManager.getInstance().add(request);
    }

    private void submitWithdraw() {
        String amount = etAmount.getText().toString().trim();
        // Stops before any request when the parsed value is zero or below; the trimmed text
        // itself, not the parsed number, is what goes into the request.
        if (NumberParser.toInt(amount) <= 0) {
            ToastUtils.show(this, getString(R.string.kc_withdraw_amount_hint));
            return;
        }
        XmlRequest request = new XmlRequest(Request.Method.POST, PackXml.portUrl("WeiXinWithdrawIncrease"), reply -> {
            Map<String, String> f = PackXml.fields(reply);
            if (f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
                ToastUtils.show(this, "提现申请已提交");
                // Result 201 is for a caller that started this screen for a result; the screen
                // itself stays open for another withdrawal.
                setResult(201);
                etAmount.setText("");
                queryBalance();
            } else {
                // Server rejections show the server's ReturnText, with the generic failure text
                // only when that field is missing.
                ToastUtils.show(this, f.getOrDefault("ReturnText", "提现失败"));
            }
        }, error -> ToastUtils.show(this, "提现失败，请稍后再试"));
        request.setXml(PackXml.xml("WeiXinWithdrawIncreaseOnPack", "MemberID", UserManager.getMemberId(), "Amount", amount));
        RequestManager.getInstance().add(request);
    }
}
