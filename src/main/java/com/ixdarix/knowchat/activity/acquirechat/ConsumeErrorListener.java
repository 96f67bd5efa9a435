/*
 * Handles a network failure when sending a change to a chat request's status by closing the
 * loading dialog and showing the server-busy message.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 求聊状态发送失败：提示；取消时仍关闭等待界面（服务器会按超时结束这次求聊）
 */
class ConsumeErrorListener implements Response.ErrorListener {

    private final ConsumeLoading activity;
    private final String buildType;

    ConsumeErrorListener(ConsumeLoading activity, String buildType) {
        this.activity = activity;
        this.buildType = buildType;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.dismissLoadingDialog();
        ToastUtils.showResource(activity, R.string.kc_response_server_busy);
        // For a ConsumeCancel request the waiting screen still closes. For any other build type
        // the user stays on it.
        if ("ConsumeCancel".equals(buildType)) {
            activity.finish();
        }
    }
}
