/*
 * Completes one removal. It hides the progress ring, and on a success ReturnFlag it drops the
 * captured member from the shared blacklist and refreshes the adapter and empty view; otherwise it
 * toasts ReturnText.
 */
package com.ixdarix.knowchat.activity.mine.setup;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.BlacklistMember;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 操作应答：成功后从黑名单列表去掉这位会员
 */
class RemoveResponseListener implements Response.Listener<Object> {

    private final MineBlacklistActivity activity;
    private final BlacklistMember member;

    RemoveResponseListener(MineBlacklistActivity activity, BlacklistMember member) {
        this.activity = activity;
        this.member = member;
    }

    @Override
    public void onResponse(Object reply) {
        activity.progressRing.setVisibility(View.GONE);
        Map<String, String> fields = PackXml.fields(String.valueOf(reply));
        if (fields.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            // List.remove(Object) removes the first element equal to member and does nothing if no
            // element matches.
            activity.blacklist.remove(member);
            activity.adapter.notifyDataSetChanged();
            // Removing the last row, going from 1 entry to 0, shows the empty view.
            activity.emptyView.setVisibility(activity.blacklist.isEmpty() ? View.VISIBLE : View.GONE);
        } else {
            ToastUtils.show(activity, StringUtils.formatMessage(fields.get("ReturnText")));
        }
    }
}
