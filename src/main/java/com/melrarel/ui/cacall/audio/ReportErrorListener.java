/*
 * Shows the server-busy string resource as a toast when a report request fails; the host is held
 * only as a Context, so one class serves both audio call activities.
 */
package com.melrarel.ui.cacall.audio;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 举报没有提交（网络或服务器出错）：提示稍后再试
 */
class ReportErrorListener implements Response.ErrorListener {

    private final android.content.Context host;

    ReportErrorListener(AudioAcquireCallingActivity host) {
        this.host = host;
    }

    ReportErrorListener(AudioConsumeActivity host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ToastUtils.showResource(host, R.string.kc_response_server_busy);
    }
}
