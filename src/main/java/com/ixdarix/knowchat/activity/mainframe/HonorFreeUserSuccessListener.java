/*
 * Parses the honor free-user reply and, while the fragment is attached, toasts the server's return
 * text whatever the outcome.
 */
package com.ixdarix.knowchat.activity.mainframe;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.PopupCallPack;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 荣誉免费用户查询结果：提示服务器返回的文本
 */
class HonorFreeUserSuccessListener implements Response.Listener<String> {

    private final ProvideFragment host;

    HonorFreeUserSuccessListener(ProvideFragment host) {
        this.host = host;
    }

    @Override
    public void onResponse(String response) {
        // The reply is parsed before the attachment check, so parsing runs even when nothing is
        // shown.
        PopupCallPack.Result result = PopupCallPack.parse(response);
        if (host.isAdded()) {
            ToastUtils.show(host.mContext, result.returnText);
        }
    }
}
