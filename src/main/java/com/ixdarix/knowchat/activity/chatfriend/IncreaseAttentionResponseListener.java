/*
 * Applies a follow response to one row of the nearby-people list: the overlay is hidden, and on
 * success the row at the captured position takes the relation sent by the server before the
 * adapter is redrawn.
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
 * 关注的应答：该行按应答改为已关注或互相关注
 */
class IncreaseAttentionResponseListener implements Response.Listener<Object> {

    private final PeopleNearbyActivity activity;

    private final int position;

    IncreaseAttentionResponseListener(PeopleNearbyActivity activity, int position) {
        this.activity = activity;
        this.position = position;
    }


    @Override
    public void onResponse(Object response) {
        activity.progressLayout.setVisibility(View.GONE);
        Map<String, String> f = PackXml.fields(String.valueOf(response));
        // A position past the end of the list, left by a list that shrank while the request ran,
        // is reported like a failed request.
        if (!f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#") || position >= activity.peopleList.size()) {
            activity.showToastAlert(R.string.retry_later);
            return;
        }
        NearbyPeopleInfo people = activity.peopleList.get(position);
        // Defaults to ATTENTION when the server sends no relation.
        people.attentionRelation = f.getOrDefault("AttentionRelation", AttentionRelation.ATTENTION);
        activity.listAdapter.notifyDataSetChanged();
    }
}
