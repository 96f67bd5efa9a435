package com.ixdarix.knowchat.group.wallet.recharge;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.android.volley.Request;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.activity.mine.wallet.RechargeWayActivity;
import com.ixdarix.knowchat.activity.BaseActivity;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;
import com.ixdarix.knowchat.utils.NumberParser;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 充值：显示余额，填写金额后由支付方式页下单并支付
 */
public class RechargeActivity extends BaseActivity {

    private EditText etAmount;

    private TextView tvBalance;

    public static void start(Context context, String source) {
        Intent intent = new Intent(context, RechargeActivity.class);
        intent.putExtra("Access", source);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        etAmount = findViewById(R.id.et_recharge_amount);
        tvBalance = findViewById(R.id.tv_recharge_balance);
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
        XmlRequest request = new XmlRequest(Request.Method.POST, PackXml.portUrl("MyBalanceQuery"), reply -> {
            Map<String, String> f = PackXml.fields(reply);
            tvBalance.setText(getString(R.string.kc_recharge_balance, f.getOrDefault("AccountBalanceTotal", "0")));
        }, error -> {
        });
        request.setXml(PackXml.xml("MyBalanceQueryOnPack", "MemberID", UserManager.getMemberId()));
        RequestManager.getInstance().add(request);
    }

    /** 金额交给支付方式页（RechargeWayActivity）下单并支付 */
    private void submitOrder() {
        String amount = etAmount.getText().toString().trim();
        if (NumberParser.toInt(amount) <= 0) {
            ToastUtils.show(this, getString(R.string.kc_recharge_amount_hint));
            return;
        }
        Intent intent = new Intent(this, RechargeWayActivity.class);
        intent.putExtra("rechargeAmount", amount);
        startActivity(intent);
    }
}
