/*
 * Parses the call authorization reply for a coupon call. If it passed, the fragment starts the
 * call with the coupon pack and the reply's accepted call type; otherwise the reply's returnText
 * is toasted.
 */
package com.ixdarix.knowchat.activity.mainframe;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.call.CallAuthPack;
import com.ixdarix.knowchat.network.topack.GenerateCouponToPack;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 卡券通话授权：通过后开始视频，否则提示原因
 */
class ChatCallVerifySuccessListener implements Response.Listener<String> {

    private final ProvideFragment host;
    private final GenerateCouponToPack toPack;

    ChatCallVerifySuccessListener(ProvideFragment host, GenerateCouponToPack toPack) {
        this.host = host;
        this.toPack = toPack;
    }

    @Override
    public void onResponse(String response) {
        CallAuthPack result = CallAuthPack.parse(response);
        // Parsing happens first, but nothing is started or shown once the fragment has been
        // detached.
        if (!host.isAdded()) {
            return;
        }
        if (result.isPassed()) {
            host.startCall(toPack, result.acceptCallType);
        } else {
            ToastUtils.show(host.mContext, result.returnText);
        }
    }
}
