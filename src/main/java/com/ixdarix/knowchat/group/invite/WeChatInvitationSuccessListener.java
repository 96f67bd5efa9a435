/*
 * Volley success callback for the withdraw-to-WeChat request, which always hides the progress
 * overlay before reading the result.
 */
package com.ixdarix.knowchat.group.invite;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 提现到微信的应答：成功时弹出结果说明（我知道了后刷新余额），失败时提示服务器给的文字
 */
class WeChatInvitationSuccessListener implements Response.Listener<Object> {

    private final InviteWithdrawFragment fragment;

    WeChatInvitationSuccessListener(InviteWithdrawFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onResponse(Object response) {
        fragment.mFlProgress.setVisibility(View.GONE);
        // A non-JSON response becomes an empty object, so it has no ReturnFlag and falls to the
        // failure toast "提现失败". Both fallbacks apply only when ReturnText is absent, not when it
        // is empty.
        JSONObject json = response instanceof JSONObject ? (JSONObject) response : new JSONObject();
        if (json.optString("ReturnFlag").startsWith("#SUCCESS#")) {
            fragment.iknowDialog(json.optString("ReturnText", "提现申请已提交"));
        } else {
            ToastUtils.show(fragment.mContext, json.optString("ReturnText", "提现失败"));
        }
    }
}
