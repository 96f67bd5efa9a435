/*
 * Handles the server's call-verification reply for one guard row. The raw reply is parsed into a
 * CallAuthPack. If it passes, the host starts the call with the channel and call type the server
 * returned; otherwise the server's text is shown.
 */
package com.ixdarix.knowchat.activity.notice.guardlist;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.call.CallAuthPack;
import com.ixdarix.knowchat.entity.notice.guard.GuardInfo;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 通话校验应答：通过则按应答给出的通道与通话类型发起通话，否则提示原因
 */
class CallVerifySuccessListener implements Response.Listener<Object> {

    private final GuardListBaseFragment host;
    private final GuardInfo guardInfo;

    CallVerifySuccessListener(GuardListBaseFragment host, GuardInfo guardInfo) {
        this.host = host;
        this.guardInfo = guardInfo;
    }

    @Override
    public void onResponse(Object response) {
        if (host.mContext == null) {
            return;
        }
        // String.valueOf accepts any response object and turns null into the text "null" before
        // parsing.
        CallAuthPack pack = CallAuthPack.parse(String.valueOf(response));
        if (pack.isPassed()) {
            // acceptCallType goes into startCall's second argument and callType into its third,
            // the same channel-then-call-type order the later permission steps take.
            host.startCall(guardInfo, pack.acceptCallType, pack.callType);
        } else {
            ToastUtils.show(host.mContext, pack.returnText);
        }
    }
}
