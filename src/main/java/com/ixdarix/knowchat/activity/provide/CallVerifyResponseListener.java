/*
 * Parses the call-authorization reply before checking that the view still exists. When
 * authorization passed, it starts a call to the member in the host's beMemberID, using the reply's
 * accept-call type and the parsed pack. Otherwise it toasts the reply's return text.
 */
package com.ixdarix.knowchat.activity.provide;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.call.CallAuthPack;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 通话授权：通过后按应答的接听方式开始通话，否则提示原因
 */
class CallVerifyResponseListener implements Response.Listener<String> {

    private final ProvideBaseFragment host;

    CallVerifyResponseListener(ProvideBaseFragment host) {
        this.host = host;
    }

    @Override
    public void onResponse(String response) {
        CallAuthPack result = CallAuthPack.parse(response);
        if (host.getView() == null) {
            return;
        }
        if (result.isPassed()) {
            // 通话信息的第二项是对方编号，这里传所点卡片的会员
            host.startCall(host.beMemberID, result.acceptCallType, result);
        } else {
            ToastUtils.show(host.mContext, result.returnText);
        }
    }
}
