/*
 * Volley error callback for the delete-friend request; it hides the progress ring and shows a
 * server-busy toast.
 */
package com.ixdarix.knowchat.activity.mine;

import android.view.View;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.utils.ToastUtils;

/**
 * 操作请求失败
 */
class DeleteFriendErrorListener implements Response.ErrorListener {

    private final MineFriendListActivity activity;

    DeleteFriendErrorListener(MineFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // Only the ring is hidden, since this request does not come from a list pull.
        activity.progressRing.setVisibility(View.GONE);
        ToastUtils.show(activity, R.string.kc_response_server_busy);
    }
}
