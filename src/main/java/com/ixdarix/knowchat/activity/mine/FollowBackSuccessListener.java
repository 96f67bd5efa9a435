/*
 * Handles the follow-back reply for one fan. The progress ring is hidden in every case. On success
 * the member's relationType is updated in place and the adapter redraws, so the row shows the new
 * relation. On failure the server's ReturnText is shown as a toast.
 */
package com.ixdarix.knowchat.activity.mine;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.BlacklistMember;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 回关应答：成功后这一行改为服务器给的关系（互相关注即好友）
 */
class FollowBackSuccessListener implements Response.Listener<Object> {

    private final MineFansListActivity activity;
    private final BlacklistMember member;

    FollowBackSuccessListener(MineFansListActivity activity, BlacklistMember member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onResponse(Object reply) {
        activity.progressRing.setVisibility(View.GONE);
        Map<String, String> fields = PackXml.fields(String.valueOf(reply));
        if (fields.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            // If the reply has no AttentionRelation field, "Friend" is assumed.
            member.relationType = fields.getOrDefault("AttentionRelation", "Friend");
            // The list still holds this same member object, so notifying is enough to show the
            // change.
            activity.adapter.notifyDataSetChanged();
        } else {
            ToastUtils.show(activity, StringUtils.formatMessage(fields.get("ReturnText")));
        }
    }
}
