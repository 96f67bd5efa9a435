/*
 * Volley error callback for updating an account. It enables the button again so the form can be
 * resubmitted, and DialogUtil shows its error dialog on activity.context.
 */
package com.ixdarix.knowchat.activity.mine.wallet;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.DialogUtil;

/**
 * 修改支付宝账户失败
 */
class AlipayUpdateErrorListener implements Response.ErrorListener {

    private final AddAlipayAccountActivity activity;

    AlipayUpdateErrorListener(AddAlipayAccountActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.completeBtn.setEnabled(true);
        DialogUtil.showErrorDialog(activity.context);
    }
}
