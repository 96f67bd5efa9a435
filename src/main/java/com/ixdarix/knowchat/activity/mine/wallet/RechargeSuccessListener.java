/*
 * Applies a recharge-records reply to the activity: parses it into the activity's toPack, and on
 * success replaces the whole shown list rather than appending, otherwise toasts the server's
 * returnText.
 */
package com.ixdarix.knowchat.activity.mine.wallet;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.RechargeResponsePack;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 充值记录应答：刷新列表
 */
class RechargeSuccessListener implements Response.Listener<Object> {

    private final AccountRechargeActivity activity;

    RechargeSuccessListener(AccountRechargeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object reply) {
        // Ends the spinner before parsing, so it stops whether or not the reply reports success.
        activity.pullToRefreshListView.onRefreshComplete();
        activity.toPack = RechargeResponsePack.parse(String.valueOf(reply));
        if (activity.toPack.isSuccess()) {
            activity.rechargeList.clear();
            activity.rechargeList.addAll(activity.toPack.list);
            activity.listAdapter.notifyDataSetChanged();
        } else {
            ToastUtils.show(activity, StringUtils.formatMessage(activity.toPack.returnText));
        }
    }
}
