/*
 * Handles a remove-from-blacklist response on the friend list screen in one of two ways, chosen
 * when the listener was built: either as the first step of unblock-then-follow, or as a plain
 * unblock that updates the row through refreshItem.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;
import java.util.Map;
import com.ixdarix.knowchat.R;
import android.view.View;
import com.ixdarix.knowchat.entity.AttentionRelation;

/**
 * 列表中移出黑名单的应答：由“先移出黑名单再关注”而来时接着关注，否则黑名单的行移除
 */
class DecreaseBlacklistResponseListener2 implements Response.Listener<Object> {

    private final ChatFriendListActivity activity;
    private final boolean isJoinAttention;
    private final int position;

    DecreaseBlacklistResponseListener2(ChatFriendListActivity activity, boolean isJoinAttention, int position) {
        this.activity = activity;
        this.isJoinAttention = isJoinAttention;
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
        // In the follow case, blackRelation and chatToType are both set to BLACK_NONE on the row
        // at the captured position before increaseAttention starts the follow for that same
        // position.
        if (isJoinAttention) {
            activity.peopleList.get(position).blackRelation = AttentionRelation.BLACK_NONE;
            activity.peopleList.get(position).chatToType = AttentionRelation.BLACK_NONE;
            activity.increaseAttention(position);
        } else {
            // Keeps the row's existing attention relation and clears only the blacklist side.
            activity.refreshItem(position, activity.peopleList.get(position).attentionRelation, AttentionRelation.BLACK_NONE);
        }
    }
}
