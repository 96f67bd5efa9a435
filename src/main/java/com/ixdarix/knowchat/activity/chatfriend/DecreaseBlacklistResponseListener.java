/*
 * Handles a successful remove-from-blacklist on the nearby-people screen as the first step of a
 * two-step follow. The row is marked BLACK_NONE and the adapter is redrawn. Then increaseAttention
 * is called for the same position to send the follow request.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.AttentionRelation;
import com.ixdarix.knowchat.entity.NearbyPeopleInfo;
import com.ixdarix.knowchat.network.PackXml;

import java.util.Map;

/**
 * 移出黑名单的应答：接着关注对方
 */
class DecreaseBlacklistResponseListener implements Response.Listener<Object> {

    private final PeopleNearbyActivity activity;

    private final int position;

    DecreaseBlacklistResponseListener(PeopleNearbyActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }


    @Override
    public void onResponse(Object response) {
        activity.progressLayout.setVisibility(View.GONE);
        Map<String, String> f = PackXml.fields(String.valueOf(response));
        // A stale position, left by a list that shrank after the request was sent, is treated as a
        // failure, so no follow is sent for a different row.
        if (!f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#") || position >= activity.peopleList.size()) {
            activity.showToastAlert(R.string.retry_later);
            return;
        }
        NearbyPeopleInfo people = activity.peopleList.get(position);
        people.blackRelation = AttentionRelation.BLACK_NONE;
        activity.listAdapter.notifyDataSetChanged();
        activity.increaseAttention(position);
    }
}
