/*
 * Submit reply in CallRefundActivity. The progress dialog is hidden and the server's text is shown
 * in every case. Only "#SUCCESS#" leaves through onBackPressed; any other flag makes the submit
 * button clickable again for another try.
 */
package com.melrarel.ui.cacall;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.ResponseResult;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 退款申请应答：成功后连同通话结束界面一起关闭，否则提示并可再提交
 */
class RefundSubmitSuccessListener implements Response.Listener<Object> {

    private final CallRefundActivity activity;

    RefundSubmitSuccessListener(CallRefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        activity.circleDialog.dismissDialog();
        ResponseResult result = ResponseResult.parse(String.valueOf(response));
        ToastUtils.show(activity, result.returnText);
        if ("#SUCCESS#".equals(result.returnFlag)) {
            activity.onBackPressed();
        } else {
            activity.refund_submitBtn.setClickable(true);
        }
    }
}
