/*
 * Fills the withdraw fragment's account state from the account query response, then refreshes the
 * balance text and both account rows.
 */
package com.ixdarix.knowchat.group.invite;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.utils.StringUtils;

import org.json.JSONObject;

import java.text.DecimalFormat;

/**
 * 提现账户应答：记下支付宝、微信账户，显示余额，记下是否首次提现
 */
class WithdrawAccountSuccessListener implements Response.Listener<Object> {

    private final InviteWithdrawFragment fragment;

    WithdrawAccountSuccessListener(InviteWithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        // The overlay is hidden before any check, so it clears even for non-JSON or failed
        // responses. Those responses then leave every field untouched.
        fragment.mFlProgress.setVisibility(View.GONE);
        if (!(response instanceof JSONObject)) {
            return;
        }
        JSONObject json = (JSONObject) response;
        if (!json.optString("ReturnFlag").startsWith("#SUCCESS#")) {
            return;
        }
        fragment.zfbAccountNo = json.optString("ZFBAccountNo");
        fragment.zfbAccountName = json.optString("ZFBAccountName");
        fragment.mOpenID = json.optString("WeChatOpenID");
        fragment.mWeChatNickName = json.optString("WeChatNickName");
        fragment.isFirstWithdraw = json.optInt("IsFirstWithdraw");
        // A missing InvitationBalanceRMB reads as 0. DecimalFormat("0.00") then always shows two
        // decimals, so 12.5 becomes "12.50".
        fragment.mCurBalanceAmount = (float) json.optDouble("InvitationBalanceRMB", 0);
        fragment.mTvTotalFee.setText(new DecimalFormat("0.00").format(fragment.mCurBalanceAmount));
        // The zfb row counts as bound only when hasEmpty reports neither the name nor the number
        // empty. The WeChat row counts as bound when mOpenID is non-empty.
        boolean zfbBound = !StringUtils.hasEmpty(fragment.zfbAccountName, fragment.zfbAccountNo);
        fragment.zfbModeView.setAccount(StringUtils.join(fragment.zfbAccountName, fragment.zfbAccountNo), zfbBound);
        fragment.weiXinModeView.setAccount(fragment.mWeChatNickName, !StringUtils.isEmpty(fragment.mOpenID));
    }
}
