/*
 * Volley error callback for the pause report: it closes the home's loading dialog and shows the
 * server busy toast, leaving the home screen open.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 暂停接听没报上去：收起等待框并提示，留在抢聊首页
 */
class PauseErrorListener implements Response.ErrorListener {

    private final AcquireChatHome home;

    PauseErrorListener(AcquireChatHome home) {
        this.home = home;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Volley delivers either this callback or the success one, so nothing else will clear the
        // dialog for this request.
        home.dismissLoadingDialog();
        ToastUtils.showResource(home, R.string.kc_response_server_busy);
    }
}
