/*
 * Handles the refund submission reply. It always shows the server's text, then either returns
 * result 4097 to the finish screen and closes, or re-arms submit.
 */
package com.melrarel.ui.friend;

import android.content.Intent;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.ResponseResult;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 退款申请应答：成功时以退款成功（4097）返回结束界面，否则提示并可再提交
 */
class RefundSubmitListener implements Response.Listener<Object> {

    private final CallRefundActivity activity;

    RefundSubmitListener(CallRefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        activity.circleDialog.dismissDialog();
        ResponseResult result = ResponseResult.parse(String.valueOf(response));
        // The server's text is shown for both outcomes, before the flag is checked.
        ToastUtils.show(activity, result.returnText);
        if ("#SUCCESS#".equals(result.returnFlag)) {
            activity.setResult(4097, new Intent()); // 结束界面的 REFUND_SUCCESS_RESULTCODE
            activity.finish();
        } else {
            // Only a refused application re-arms the button; on success the screen closes instead.
            activity.refund_submitBtn.setClickable(true);
        }
    }
}
