/*
 * Applies one page of the friend list. The refresh state ends first. On success the page is
 * parsed, the request pack is advanced with nextPage, and the page is appended to friendList
 * before the adapter is redrawn.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;
import java.util.Map;
import com.ixdarix.knowchat.R;
import android.view.View;
import com.ixdarix.knowchat.entity.FriendBrowseToPack;

/**
 * 好友列表一页的应答：追加到列表，下一页接着这一页；没有好友时显示提示
 */
class FriendBrowseResponseListener implements Response.Listener<Object> {

    private final ChatFriendListActivity activity;

    FriendBrowseResponseListener(ChatFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        Map<String, String> f = PackXml.fields(String.valueOf(response));
        activity.completeRefresh();
        if (!f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            activity.showToastAlert(R.string.retry_later);
            return;
        }
        activity.friendBrowseToPack = FriendBrowseToPack.parse(String.valueOf(response));
        activity.friendBrowseOnPack.nextPage(activity.friendBrowseToPack);
        // There are three outcomes. A non-empty page is appended. An empty page after earlier
        // pages shows a no-more toast. An empty first page, with friendList still empty, hides the
        // list and shows the empty-state hint.
        if (!activity.friendBrowseToPack.friendList.isEmpty()) {
            activity.friendList.addAll(activity.friendBrowseToPack.friendList);
            activity.listAdapter.notifyDataSetChanged();
        } else if (!activity.friendList.isEmpty()) {
            activity.showToastAlert(R.string.no_more);
        } else {
            activity.pullToRefreshListView.setVisibility(View.GONE);
            activity.nullHintLayout.setVisibility(View.VISIBLE);
        }
    }
}
