/*
 * Volley error callback for the upgrade check. It hides the progress ring and then toasts
 * server-busy; no dialog opens and no download starts.
 */
package com.ixdarix.knowchat.activity.mine.setup;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 升级检查失败
 */
class UpgradeErrorListener implements Response.ErrorListener {

    private final AboutKnowChatActivity activity;

    UpgradeErrorListener(AboutKnowChatActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressRing.setVisibility(View.GONE);
        ToastUtils.show(activity, R.string.kc_response_server_busy);
    }
}
