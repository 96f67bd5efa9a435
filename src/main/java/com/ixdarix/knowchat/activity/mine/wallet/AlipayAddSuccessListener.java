package com.ixdarix.knowchat.activity.mine.wallet;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 添加支付宝账户应答：成功后返回上一页
 */
class AlipayAddSuccessListener implements Response.Listener<Object> {

    private final AddAlipayAccountActivity activity;

    AlipayAddSuccessListener(AddAlipayAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object reply) {
        Map<String, String> fields = PackXml.fields(String.valueOf(reply));
        activity.completeBtn.setEnabled(true);
        if (fields.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            ToastUtils.show(activity, "保存成功");
            activity.setResult(android.app.Activity.RESULT_OK);
            activity.finish();
        } else {
            ToastUtils.show(activity, StringUtils.formatMessage(fields.get("ReturnText")));
        }
    }
}
