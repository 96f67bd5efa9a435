/*
 * Applies an unfollow response on the friend list screen. After the overlay is hidden, a
 * successful response makes refreshItem update or remove the row at the captured position, using
 * the new relation and no blacklist.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;
import java.util.Map;
import com.ixdarix.knowchat.R;
import android.view.View;
import com.ixdarix.knowchat.entity.AttentionRelation;

/**
 * 列表中取消关注的应答：好友、关注的行移除，其余的行改为新关系
 */
class DecreaseAttentionResponseListener3 implements Response.Listener<Object> {

    private final ChatFriendListActivity activity;
    private final int position;

    DecreaseAttentionResponseListener3(ChatFriendListActivity activity, int position) {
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
        // If the server omits AttentionRelation, the row is taken as no longer followed (NONE);
        // the blacklist side is always reset to BLACK_NONE.
        activity.refreshItem(position, f.getOrDefault("AttentionRelation", AttentionRelation.NONE), AttentionRelation.BLACK_NONE);
    }
}
