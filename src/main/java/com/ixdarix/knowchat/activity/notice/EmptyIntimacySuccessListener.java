/*
 * Handles the reply to ending an intimacy relation: stops the spinner, and on ReturnFlag "1"
 * removes the row at the position captured with the request, then updates the empty-list state;
 * any other flag toasts ReturnText.
 */
package com.ixdarix.knowchat.activity.notice;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 解除亲密关系应答：成功时从列表中去掉该行
 */
class EmptyIntimacySuccessListener implements Response.Listener<String> {

    private final NoticeIntimacyFragment host;
    private final int position;

    EmptyIntimacySuccessListener(NoticeIntimacyFragment host, int position) {
        this.host = host;
        this.position = position;
    }

    @Override
    public void onResponse(String response) {
        host.mSwipeRefreshIntimacy.setRefreshing(false);
        Map<String, String> fields = PackXml.fields(response);
        if (!"1".equals(fields.get("ReturnFlag"))) {
            ToastUtils.show(host.mContext, fields.getOrDefault("ReturnText", ""));
            return;
        }
        // The position was taken before the request, so the list may have changed since; the range
        // check skips removal when it no longer fits, e.g. position 5 in a list of 3.
        if (position >= 0 && position < host.intimacyMembersList.size()) {
            host.intimacyMembersList.remove(position);
            host.mIntimacyMembersAdapter.notifyDataSetChanged();
        }
        host.setDataNull(host.intimacyMembersList);
    }
}
