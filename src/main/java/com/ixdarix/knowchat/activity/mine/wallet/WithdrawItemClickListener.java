/*
 * Opens the withdraw detail screen for a tapped row, passing the logged-in member's ID and the
 * row's fourthText as the WithdrawID extra. getItemAtPosition is used rather than indexing the
 * list, so positions that include header rows still map to the right item; any item that is not a
 * Withdraw, such as a header, is ignored.
 */
package com.ixdarix.knowchat.activity.mine.wallet;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.entity.Withdraw;

/**
 * 点击提现记录：打开提现详情（第四项为提现单号）
 */
class WithdrawItemClickListener implements AdapterView.OnItemClickListener {

    private final AccountWithdrawActivity activity;

    WithdrawItemClickListener(AccountWithdrawActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Object item = parent.getItemAtPosition(position);
        if (item instanceof Withdraw) {
            Intent intent = new Intent(activity, AccountWithdrawDetailActivity.class);
            intent.putExtra("MemberID", MyApplication.loginMember.memberID);
            intent.putExtra("WithdrawID", ((Withdraw) item).fourthText);
            activity.startActivity(intent);
        }
    }
}
