/*
 * Any failure of the withdraw-detail request, whether from the network or the server, ends in the
 * detail activity's error dialog; no retry is made here.
 */
package com.ixdarix.knowchat.activity.mine.wallet;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 提现详情请求失败
 */
class WithdrawDetailErrorListener implements Response.ErrorListener {

    private final AccountWithdrawDetailActivity activity;

    WithdrawDetailErrorListener(AccountWithdrawDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.errorAlertDialog();
    }
}
