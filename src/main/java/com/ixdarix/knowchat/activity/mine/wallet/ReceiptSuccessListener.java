/*
 * Applies a receipt-records reply to the activity: parses it into the activity's toPack, and on
 * success replaces the whole shown list rather than appending, otherwise toasts the server's
 * returnText.
 */
package com.ixdarix.knowchat.activity.mine.wallet;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.ReceiptResponsePack;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 收款记录应答：刷新列表
 */
class ReceiptSuccessListener implements Response.Listener<Object> {

    private final AccountReceiptActivity activity;

    ReceiptSuccessListener(AccountReceiptActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object reply) {
        // Ends the spinner before parsing, so it stops whether or not the reply reports success.
        activity.pullToRefreshListView.onRefreshComplete();
        activity.toPack = ReceiptResponsePack.parse(String.valueOf(reply));
        if (activity.toPack.isSuccess()) {
            activity.receiptList.clear();
            activity.receiptList.addAll(activity.toPack.list);
            activity.listAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.show(activity, StringUtils.formatMessage(activity.toPack.returnText));
        }
    }
}
