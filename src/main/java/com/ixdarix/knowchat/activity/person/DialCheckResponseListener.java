/*
 * Hides the progress view, then parses the reply with CallAuthPack; if the check passed, it dials
 * with the host's callType and the acceptCallType from the reply, otherwise it shows the reply's
 * returnText.
 */
package com.ixdarix.knowchat.activity.person;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.call.CallAuthPack;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 拨打检查的应答：通过时按应答的通道拨打，否则提示原因
 */
class DialCheckResponseListener implements Response.Listener<String> {

    private final PersonHomeInfoActivity host;

    DialCheckResponseListener(PersonHomeInfoActivity host) {
        this.host = host;
    }

    @Override
    public void onResponse(String response) {
        host.progressView.setVisibility(View.GONE);
        CallAuthPack result = CallAuthPack.parse(response);
        if (result.isPassed()) {
            host.dialCall(host.callType, result.acceptCallType);
        } else {
            ToastUtils.show(host, result.returnText);
        }
    }
}
