/*
 * On a failed list request, only ends the pull-to-refresh animation, so the current items stay
 * shown until the next timed refresh.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import com.android.volley.Response;
import com.android.volley.VolleyError;

/**
 * 抢聊列表取不到：收起下拉刷新，列表保持原样，等下一次定时刷新
 */
class AcquireChatHandlerError implements Response.ErrorListener {

    private final AcquireChatHome home;

    AcquireChatHandlerError(AcquireChatHome home) {
        this.home = home;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        home.listview_acquire_chat_home.onRefreshComplete();
    }
}
