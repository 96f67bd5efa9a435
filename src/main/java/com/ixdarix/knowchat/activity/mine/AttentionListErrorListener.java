/*
 * Volley error callback for the attention-list request. It hides the progress ring, ends the
 * pull-to-refresh state and shows a server-busy toast, so both the first load and a load-more can
 * be retried.
 */
package com.ixdarix.knowchat.activity.mine;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 关注列表请求失败
 */
class AttentionListErrorListener implements Response.ErrorListener {

    private final MineAttentionListActivity activity;

    AttentionListErrorListener(MineAttentionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.progressRing.setVisibility(View.GONE);
        // Without onRefreshComplete the list would stay in its refreshing state and ignore the
        // next pull.
        activity.listView.onRefreshComplete();
        ToastUtils.show(activity, R.string.kc_response_server_busy);
    }
}
