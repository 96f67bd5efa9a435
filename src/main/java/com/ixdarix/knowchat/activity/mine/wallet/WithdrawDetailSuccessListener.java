/*
 * Parses the withdraw-detail reply and, only when it reports success, stores it on the activity
 * before calling initWidgetData, so the field is set before the page is filled; a failed reply
 * leaves the earlier data in place and shows the error dialog.
 */
package com.ixdarix.knowchat.activity.mine.wallet;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.WithdrawDetailResponsePack;

/**
 * 提现详情应答：填入页面，失败时弹框
 */
class WithdrawDetailSuccessListener implements Response.Listener<Object> {

    private final AccountWithdrawDetailActivity activity;

    WithdrawDetailSuccessListener(AccountWithdrawDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object reply) {
        WithdrawDetailResponsePack pack = WithdrawDetailResponsePack.parse(String.valueOf(reply));
        if (pack.isSuccess()) {
            activity.accountWithdrawQueryToPack = pack;
            activity.initWidgetData();
        } else {
            activity.errorAlertDialog();
        }
    }
}
