/*
 * Fills the withdrawal order detail screen from the XML reply, which PackXml turns into a field
 * map. Only an exact #SUCCESS# ReturnFlag proceeds; otherwise ReturnText, or a fixed query-failed
 * text, is toasted and the views are left unchanged.
 */
package com.ixdarix.knowchat.activity.invite;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Arrays;
import java.util.Map;

/**
 * 提现详情应答：金额、时间、状态，失败时的原因，以及流程走到的一步
 */
class WithdrawSuccessListener implements Response.Listener<String> {

    private final WithdrawOrderDetailActivity activity;

    WithdrawSuccessListener(WithdrawOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        activity.progressView.setVisibility(View.GONE);
        Map<String, String> fields = PackXml.fields(response);
        if (!"#SUCCESS#".equals(fields.get("ReturnFlag"))) {
            ToastUtils.show(activity, fields.getOrDefault("ReturnText", "查询失败"));
            return;
        }
        // StepFlag Paid means done and Failed means refunded; any other value, including a missing
        // one, is shown as still in progress.
        String state = fields.getOrDefault("StepFlag", "");
        boolean failed = "Failed".equals(state);
        activity.moneyView.setText(fields.getOrDefault("Amount", "") + "元");
        activity.timeView.setText(fields.getOrDefault("Time", ""));
        activity.statusView.setText("Paid".equals(state) ? "提现成功" : failed ? "提现失败" : "提现中");
        activity.errorView.setText(fields.getOrDefault("FailCause", ""));
        activity.errorView.setVisibility(failed ? View.VISIBLE : View.GONE);
        activity.explainView.setText(failed ? "提现金额已退回余额" : "Paid".equals(state) ? "已到账" : "预计1-3个工作日到账");
        // The third step's label follows the outcome, and the current index is 2 for Paid or
        // Failed and 1 otherwise, e.g. an unknown StepFlag points at index 1, the processing step.
        activity.stepView.setSteps(Arrays.asList("提交申请", "处理中", failed ? "提现失败" : "提现成功"),
                "Paid".equals(state) || failed ? 2 : 1);
    }
}
