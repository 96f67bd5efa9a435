/*
 * Handles the add-account reply. completeBtn is re-enabled first in both branches. On success, the
 * name and account number entered in the form are read back and returned as the activity result.
 */
package com.ixdarix.knowchat.activity.mine.wallet;

import android.content.Intent;
import android.widget.TextView;

import com.android.volley.Response;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 添加支付宝账户应答：成功后带着户名、账号返回上一页
 */
class AlipayAddSuccessListener implements Response.Listener<Object> {

    private final AddAlipayAccountActivity activity;

    AlipayAddSuccessListener(AddAlipayAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object reply) {
        Map<String, String> fields = PackXml.fields(String.valueOf(reply));
        // Re-enabling before the flag check lets the user retry a rejected submit.
        activity.completeBtn.setEnabled(true);
        if (fields.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            ToastUtils.show(activity, "保存成功");
            // 提现页（InviteWithdrawFragment）从结果里读回所绑的账户
            activity.setResult(android.app.Activity.RESULT_OK, new Intent()
                    .putExtra("accountName", text(R.id.alipay_username)).putExtra("accountNo", text(R.id.alipay_account)));
            activity.finish();
        } else {
            ToastUtils.show(activity, StringUtils.formatMessage(fields.get("ReturnText")));
        }
    }

    private String text(int id) {
        // Reads the view's current text and trims surrounding whitespace, so " abc " becomes
        // "abc". The id must name a TextView in the activity's layout, or the cast or lookup
        // fails.
        return ((TextView) activity.findViewById(id)).getText().toString().trim();
    }
}
