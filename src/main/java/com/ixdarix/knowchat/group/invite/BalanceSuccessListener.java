/*
 * Handles the invite-balance query: on a JSON response whose ReturnFlag starts with #SUCCESS#, it
 * stores the balance in yuan and refreshes the amount display.
 */
package com.ixdarix.knowchat.group.invite;

import com.android.volley.Response;

import org.json.JSONObject;

/**
 * 邀请余额应答：记下余额（元）并刷新显示
 */
class BalanceSuccessListener implements Response.Listener<Object> {

    private final InviteExchangeFragment fragment;

    BalanceSuccessListener(InviteExchangeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        if (response instanceof JSONObject && ((JSONObject) response).optString("ReturnFlag").startsWith("#SUCCESS#")) {
            // The balance is stored as a float number of yuan; a missing field gives 0.
            fragment.mInvitationBalanceRMB = (float) ((JSONObject) response).optDouble("InvitationBalanceRMB", 0);
            // The balance is kept even without a view; only the display refresh needs one.
            if (fragment.getView() != null) {
                fragment.setAmount();
            }
        }
    }
}
