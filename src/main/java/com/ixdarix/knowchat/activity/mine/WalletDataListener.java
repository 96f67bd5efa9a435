/*
 * Parses the wallet query reply. When ReturnFlag begins with #SUCCESS#, it writes the balance and
 * the not-yet-credited amount into the activity's text views; otherwise it toasts the formatted
 * ReturnText.
 */
package com.ixdarix.knowchat.activity.mine;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 钱包查询应答：显示余额与待到账
 */
class WalletDataListener implements Response.Listener<Object> {

    private final MyWalletActivity activity;

    WalletDataListener(MyWalletActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object reply) {
        Map<String, String> fields = PackXml.fields(String.valueOf(reply));
        if (fields.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            // A missing Balance or NotToAccount field shows as 0. Values are displayed exactly as
            // received, with no number formatting, so a reply of 12.5 shows as 12.5.
            activity.balanceTextView.setText(fields.getOrDefault("Balance", "0"));
            activity.notToAccountTextView.setText(fields.getOrDefault("NotToAccount", "0"));
        } else {
            ToastUtils.show(activity, StringUtils.formatMessage(fields.get("ReturnText")));
        }
    }
}
