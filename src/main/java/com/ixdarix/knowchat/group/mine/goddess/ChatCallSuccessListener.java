/*
 * Reply handler for the call authorization request; it parses the reply, starts the call with the
 * reply's accept call type when passed, and otherwise toasts the reply text.
 */
package com.ixdarix.knowchat.group.mine.goddess;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.call.CallAuthPack;
import com.ixdarix.knowchat.utils.ToastUtils;

import org.json.JSONObject;

/**
 * 通话授权应答：通过则按对方接听方式发起视频通话，否则提示服务器给的文字
 */
class ChatCallSuccessListener implements Response.Listener<Object> {

    private final FreeGoddessFragment fragment;
    private final FreeGoddessMembers member;

    ChatCallSuccessListener(FreeGoddessFragment fragment, FreeGoddessMembers member) {
        this.fragment = fragment;
        this.member = member;
    }

    @Override
    public void onResponse(Object response) {
        // The reply may arrive as a JSONObject or as anything else; other replies go through
        // String.valueOf, so a null reply is parsed as the text "null".
        CallAuthPack pack = response instanceof JSONObject ? CallAuthPack.parse((JSONObject) response) : CallAuthPack.parse(String.valueOf(response));
        if (pack.isPassed()) {
            fragment.startCall(member, pack.acceptCallType);
        } else {
            ToastUtils.show(fragment.mContext, pack.returnText);
        }
    }
}
