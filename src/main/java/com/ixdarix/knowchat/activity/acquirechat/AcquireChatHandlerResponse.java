/*
 * On a list reply, ends the pull-to-refresh animation, parses the reply into chat items and
 * replaces the home screen's list contents in place before notifying the adapter.
 */
package com.ixdarix.knowchat.activity.acquirechat;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.AcquireChatItem;
import com.ixdarix.knowchat.entity.AcquireChatQuery;

import java.util.List;

/**
 * 抢聊列表应答：用服务器的求聊替换列表并收起下拉刷新
 */
class AcquireChatHandlerResponse implements Response.Listener<Object> {

    private final AcquireChatHome home;
    private final AcquireChatQuery query;

    AcquireChatHandlerResponse(AcquireChatHome home, AcquireChatQuery query) {
        this.home = home;
        this.query = query;
    }

    @Override
    public void onResponse(Object response) {
        // Refresh ends first, so the spinner stops even if the reply cannot be parsed.
        home.listview_acquire_chat_home.onRefreshComplete();
        List<AcquireChatItem> items = AcquireChatQuery.parse(String.valueOf(response));
        // A null parse result keeps the old rows; an empty result clears them.
        if (items != null) {
            home.list.clear();
            home.list.addAll(items);
            home.adapter.notifyDataSetChanged();
        }
    }
}
