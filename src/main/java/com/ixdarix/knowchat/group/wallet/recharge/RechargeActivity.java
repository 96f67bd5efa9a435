package com.ixdarix.knowchat.group.wallet.recharge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.utils.NumberUtils;
import com.ixdarix.knowchat.utils.TimeFormatUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 充值：填写金额后向平台下单，再调起支付宝支付；支付结果 9000 为已到账
 */
public class RechargeActivity extends BaseActivity {

    /** 访问来源 */
    private String source = "";

    private EditText etAmount;

    private TextView tvBalance;

    private View progress;

    public static void start(Context context, String source) {
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.putExtra("Access", source);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        source = getIntent().getStringExtra("Access") == null ? "" : getIntent().getStringExtra("Access");
        etAmount = findViewById(R.id.et_recharge_amount);
        tvBalance = findViewById(R.id.tv_recharge_balance);
        progress = findViewById(R.id.pb_recharge);
        findViewById(R.id.iv_recharge_back).setOnClickListener(this);
        findViewById(R.id.btn_recharge_alipay).setOnClickListener(this);
        queryBalance();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.iv_recharge_back) {
            finish();
        } else if (v.getId() == R.id.btn_recharge_alipay) {
            submitOrder();
        }
    }

    private void queryBalance() {
        XmlRequest request = new XmlRequest(1, PackXml.portUrl("MyBalanceQuery"), reply -> {
            Map<String, String> f = PackXml.fields(reply);
            tvBalance.setText(getString(R.string.kc_recharge_balance, f.getOrDefault("AccountBalanceTotal", "0")));
        }, error -> {
        });
        request.setXml(PackXml.xml("MyBalanceQueryOnPack", "MemberID", UserManager.getMemberId()));
        RequestManager.getInstance().add(request);
    }

    private void submitOrder() {
        String amount = etAmount.getText().toString().trim();
        if (NumberUtils.toInt(amount) <= 0) {
            ToastUtils.show(this, getString(R.string.kc_recharge_amount_hint));
            return;
        }
        progress.setVisibility(View.VISIBLE);
        String memberId = UserManager.getMemberId();
        String orderId = "H" + memberId + TimeFormatUtils.formatNow("yyyyMMddHHmmss");
        XmlRequest request = new XmlRequest(1, PackXml.portUrl("RechargeAliTradePaySendIncrease"), reply -> {
            Map<String, String> f = PackXml.fields(reply);
            if ("#SUCCESS#".equals(f.get("ReturnFlag"))) {
                payByAlipay(f.getOrDefault("OrderInfo", ""));
            } else {
                progress.setVisibility(View.GONE);
                ToastUtils.show(this, f.getOrDefault("ReturnText", "下单失败"));
            }
        }, error -> {
            progress.setVisibility(View.GONE);
            ToastUtils.show(this, "下单失败，请稍后再试");
        });
        request.setXml(PackXml.xml("RechargeAliTradePaySendIncreaseOnPack", "MemberID", memberId, "OrderID", orderId,
                "Total_Fee", amount, "Access", source));
        RequestManager.getInstance().add(request);
    }

    private void payByAlipay(String orderInfo) {
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            Map<String, String> result = new PayTask(this).payV2(orderInfo, true);
            main.post(() -> {
                progress.setVisibility(View.GONE);
                if ("9000".equals(result.get("resultStatus"))) {
                    ToastUtils.show(this, "充值成功");
                    queryBalance();
                } else {
                    ToastUtils.show(this, "支付未完成");
                }
            });
        }).start();
    }
}
