/*
 * Handles a failed withdrawal-detail request by hiding the order detail activity's progress view
 * and toasting a fixed network-error message; the detail fields are left as they were.
 */
package com.ixdarix.knowchat.activity.invite;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 提现详情请求失败：收起加载层并提示
 */
class WithdrawErrorListener implements Response.ErrorListener {

    private final WithdrawOrderDetailActivity activity;

    WithdrawErrorListener(WithdrawOrderDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressView.setVisibility(View.GONE);
        ToastUtils.show(activity, "网络异常，请稍后重试");
    }
}
