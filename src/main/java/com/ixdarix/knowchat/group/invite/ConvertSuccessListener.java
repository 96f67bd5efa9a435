/*
 * Handles the exchange response. It hides progress and, when ReturnFlag starts with #SUCCESS#,
 * takes the exchanged yuan off the local balance, refreshes the display, clears the input and
 * toasts success. Otherwise it toasts the server's text.
 */
package com.ixdarix.knowchat.group.invite;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 兑换应答：成功时从余额中扣去兑换的元数并清空输入，失败时提示服务器给的文字
 */
class ConvertSuccessListener implements Response.Listener<Object> {

    private final InviteExchangeFragment fragment;
    private final int amount;

    ConvertSuccessListener(InviteExchangeFragment fragment, int amount) {
        this.fragment = fragment;
        this.amount = amount;
    }

    @Override
    public void onResponse(Object response) {
        fragment.mFmProgress.setVisibility(View.GONE);
        JSONObject json = response instanceof JSONObject ? (JSONObject) response : new JSONObject();
        if (json.optString("ReturnFlag").startsWith("#SUCCESS#")) {
            // The balance is lowered locally instead of queried again; 25.5 minus an exchange of
            // 20 leaves 5.5.
            fragment.mInvitationBalanceRMB -= amount;
            fragment.setAmount();
            // Clearing the input also triggers any text watcher on the field, such as
            // ExchangeTextWatcher.
            fragment.mEtInputExchangeMoney.setText("");
            ToastUtils.show(fragment.mContext, "兑换成功");
        } else {
            ToastUtils.show(fragment.mContext, json.optString("ReturnText", "兑换失败"));
        }
    }
}
