/*
 * Opens AddAlipayAccountActivity for a result, with request code BIND_ZFB_ACCOUNT, when the zfb
 * account row is tapped.
 */
package com.ixdarix.knowchat.group.invite;

import android.content.Intent;
import android.view.View;

import com.ixdarix.knowchat.activity.mine.wallet.AddAlipayAccountActivity;

/**
 * 点支付宝账户一行：打开支付宝账户填写页，结果（accountName、accountNo）回到 onActivityResult
 */
class ZfbAccountNameClickListener implements View.OnClickListener {

    /** 与 InviteWithdrawFragment 中绑定支付宝的请求码相同 */
    private static final int BIND_ZFB_ACCOUNT = 1;

    private final InviteWithdrawFragment fragment;

    ZfbAccountNameClickListener(InviteWithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        // It is started through the fragment rather than its activity, so the result is delivered
        // to the fragment's onActivityResult.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), AddAlipayAccountActivity.class), BIND_ZFB_ACCOUNT);
    }
}
