/*
 * When the grab-order request fails at the network level, shows the generic server-busy message;
 * the list and the member's state are not changed here.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 抢聊订单发不出去：提示稍后再试
 */
class AcquireOrderErrorListener implements Response.ErrorListener {

    private final AcquireChatHome home;

    AcquireOrderErrorListener(AcquireChatHome home) {
        this.home = home;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showResource(home, R.string.kc_response_server_busy);
    }
}
