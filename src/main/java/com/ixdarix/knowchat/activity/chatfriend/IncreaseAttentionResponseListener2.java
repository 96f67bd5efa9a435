/*
 * Applies a follow response on the friend list screen: the overlay is hidden, and on success
 * refreshItem updates the row at the captured position with the server's relation and no
 * blacklist.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;
import java.util.Map;
import com.ixdarix.knowchat.R;
import android.view.View;
import com.ixdarix.knowchat.entity.AttentionRelation;

/**
 * 列表中关注的应答：该行改为已关注或互相关注
 */
class IncreaseAttentionResponseListener2 implements Response.Listener<Object> {

    private final ChatFriendListActivity activity;
    private final int position;

    IncreaseAttentionResponseListener2(ChatFriendListActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }

    @Override
    public void onResponse(Object response) {
        Map<String, String> f = PackXml.fields(String.valueOf(response));
        activity.progressLayout.setVisibility(View.GONE);
        if (!f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            activity.showToastAlert(R.string.retry_later);
            return;
        }
        // With no AttentionRelation field the row is taken as followed (ATTENTION); the blacklist
        // side is always set to BLACK_NONE.
        activity.refreshItem(position, f.getOrDefault("AttentionRelation", AttentionRelation.ATTENTION), AttentionRelation.BLACK_NONE);
    }
}
