/*
 * Handles the call-authorization reply. If the check passes, it starts the call for the coupon
 * with the callee's accept-call type; otherwise it shows the server's returnText.
 */
package com.ixdarix.knowchat.group.coupons;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.call.CallAuthPack;
import com.ixdarix.knowchat.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 通话授权应答：通过则按对方接听方式发起视频通话，否则提示服务器给的文字
 */
class ChatCallSuccessListener implements Response.Listener<Object> {

    private final CouponsFragment fragment;
    private final CouponsBean item;

    ChatCallSuccessListener(CouponsFragment fragment, CouponsBean item) {
        this.fragment = fragment;
        this.item = item;
    }

    @Override
    public void onResponse(Object response) {
        // A JSONObject reply is parsed directly. Any other reply is turned into a string with
        // String.valueOf first, so a null reply is parsed as the text "null".
        CallAuthPack pack = response instanceof JSONObject ? CallAuthPack.parse((JSONObject) response) : CallAuthPack.parse(String.valueOf(response));
        if (pack.isPassed()) {
            fragment.startCall(item, pack.acceptCallType);
        } else {
            ToastUtils.show(fragment.mContext, pack.returnText);
        }
    }
}
