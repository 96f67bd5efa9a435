/*
 * Volley error callback for the grab-order request on AcquireFragment: it hides the fragment's
 * progress overlay and shows a toast telling the user to check the network.
 */
package com.ixdarix.knowchat.activity.acquire;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 抢单请求失败：隐藏进度并提示
 */
class AcquireChatErrorListener implements Response.ErrorListener {

    private final AcquireFragment host;

    AcquireChatErrorListener(AcquireFragment host) {
        this.host = host;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // When the host's mContext is null, all UI work is skipped, so a late reply changes no
        // views.
        if (host.mContext == null) {
            return;
        }
        host.flAcquireFragmentProgress.setVisibility(View.GONE);
        ToastUtils.show(host.mContext, "抢单失败，请检查网络后重试");
    }
}
