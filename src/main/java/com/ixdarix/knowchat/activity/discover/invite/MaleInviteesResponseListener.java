/*
 * Handles the invitee query reply. It ends the refresh, parses the top-level fields with PackXml
 * and, unless ReturnFlag equals "#SUCCESS#" exactly, toasts ReturnText (or a fallback) and leaves
 * the list alone. On success it passes a summary Invitee built from the top-level fields to
 * showSummary, replaces activity.invitees with one Invitee per "Invitee" item, and notifies the
 * adapter.
 */
package com.ixdarix.knowchat.activity.discover.invite;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.Invitee;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 邀请数据应答：汇总显示在列表头部，被邀请人逐行列出
 */
class MaleInviteesResponseListener implements Response.Listener<String> {

    private final MaleInviteesActivity activity;

    MaleInviteesResponseListener(MaleInviteesActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(String response) {
        // Done before parsing so the spinner stops on both the success and failure paths.
        activity.pullToRefreshList.onRefreshComplete();
        Map<String, String> fields = PackXml.fields(response);
        if (!"#SUCCESS#".equals(fields.get("ReturnFlag"))) {
            ToastUtils.show(activity, fields.getOrDefault("ReturnText", "查询失败"));
            return;
        }
        activity.showSummary(Invitee.from(fields, "InviteeCount"));
        // Clearing before refilling makes each refresh replace the rows instead of appending
        // duplicates.
        activity.invitees.clear();
        for (Map<String, String> item : PackXml.items(response, "Invitee")) {
            activity.invitees.add(Invitee.from(item, "HeadPhoto"));
        }
        activity.adapter.notifyDataSetChanged();
    }
}
