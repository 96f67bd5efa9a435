/*
 * Submit failure in CACallRefundActivity. It hides the progress dialog, shows the server-busy
 * toast and makes the submit button clickable again, so another attempt can be made.
 */
package com.melrarel.ui.cacall;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 退款申请发送失败：提示，可再提交
 */
class CaRefundSubmitErrorListener implements Response.ErrorListener {

    private final CACallRefundActivity activity;

    CaRefundSubmitErrorListener(CACallRefundActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.circleDialog.dismissDialog();
        ToastUtils.showResource(activity, R.string.kc_response_server_busy);
        activity.refund_submitBtn.setClickable(true);
    }
}
