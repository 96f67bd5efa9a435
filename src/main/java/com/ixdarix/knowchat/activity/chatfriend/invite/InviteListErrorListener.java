/*
 * When the invite page's header request fails, it ends the loading state with loadComplete and
 * then shows the load-failed state with loadFail, in that order.
 */
package com.ixdarix.knowchat.activity.chatfriend.invite;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 邀请页头部请求失败：结束加载并提示加载失败
 */
class InviteListErrorListener implements Response.ErrorListener {

    private final InviteModuleActivity activity;

    InviteListErrorListener(InviteModuleActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        activity.loadComplete();
        activity.loadFail();
    }
}
