/*
 * Volley error callback for adding an account. It re-enables completeBtn so the user can retry,
 * then shows the shared error dialog on the activity's context.
 */
package com.ixdarix.knowchat.activity.mine.wallet;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.DialogUtil;

/**
 * 添加支付宝账户失败
 */
class AlipayAddErrorListener implements Response.ErrorListener {

    private final AddAlipayAccountActivity activity;

    AlipayAddErrorListener(AddAlipayAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.completeBtn.setEnabled(true);
        DialogUtil.showErrorDialog(activity.context);
    }
}
