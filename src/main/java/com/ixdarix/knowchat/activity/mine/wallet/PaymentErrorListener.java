/*
 * When the payment-records request fails, stops the pull-to-refresh spinner first, because the
 * list stays in its refreshing state until told, and then shows the shared error dialog.
 */
package com.ixdarix.knowchat.activity.mine.wallet;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.DialogUtil;

/**
 * 付款记录请求失败
 */
class PaymentErrorListener implements Response.ErrorListener {

    private final AccountPaymentActivity activity;

    PaymentErrorListener(AccountPaymentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.pullToRefreshListView.onRefreshComplete();
        DialogUtil.showErrorDialog(activity);
    }
}
