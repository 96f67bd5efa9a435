/*
 * Receives the call-authorization reply for one member in the detail activity. The raw string is
 * parsed into a CallAuthPack, and nothing more happens if the activity is finishing. Otherwise a
 * passed check starts the call, and any other result shows the server's returnText.
 */
package com.ixdarix.knowchat.activity.dynamic.customize;

import com.android.volley.Response;
import com.ixdarix.knowchat.activity.dynamic.entity.MemberAlbum;
import com.ixdarix.knowchat.entity.call.CallAuthPack;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 通话授权：通过后开始视频，否则提示原因
 */
class CallSuccessListener implements Response.Listener<String> {

    private final CustomizeDetailActivity host;
    private final MemberAlbum memberAlbum;

    CallSuccessListener(CustomizeDetailActivity host, MemberAlbum memberAlbum) {
        this.host = host;
        this.memberAlbum = memberAlbum;
    }

    @Override
    public void onResponse(String response) {
        CallAuthPack result = CallAuthPack.parse(response);
        if (!(!host.isFinishing())) {
            return;
        }
        if (result.isPassed()) {
            // The accepted call type comes from the reply, and the whole pack is passed along with
            // it.
            host.startCall(memberAlbum, result.acceptCallType, result);
        } else {
            ToastUtils.show(host.mContext, result.returnText);
        }
    }
}
