/*
 * Handles one page of the blacklist reply. It stops the loading indicators, checks ReturnFlag,
 * then updates the activity's shared list, paging markers, adapter and empty view in that order.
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
 * 黑名单列表应答：首次加载时替换列表，加载更多时接在后面，并记下下一页的位置与首页的查询时间
 */
class BlacklistResponseListener implements Response.Listener<Object> {

    private final MineBlacklistActivity activity;

    BlacklistResponseListener(MineBlacklistActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object reply) {
        // The indicators are cleared before the flag check, so they also stop on a rejected reply.
        activity.progressRing.setVisibility(View.GONE);
        activity.listView.onRefreshComplete();
        String xml = String.valueOf(reply);
        Map<String, String> fields = PackXml.fields(xml);
        if (!fields.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            ToastUtils.show(activity, StringUtils.formatMessage(fields.get("ReturnText")));
            return;
        }
        // Only initData clears the list. loadMore, which PullRefreshListener sets, appends
        // instead, so a page of 10 rows after a first page of 10 shows 20.
        if ("initData".equals(activity.loadMode)) {
            activity.blacklist.clear();
        }
        // Both markers are overwritten on every successful reply, load-more included, and fall
        // back to empty when absent.
        activity.lastMarker = fields.getOrDefault("CursorLocation", "");
        activity.lastFlag = fields.getOrDefault("InitTime", "");
        for (Map<String, String> item : PackXml.items(xml, "People")) {
            activity.blacklist.add(BlacklistMember.from(item));
        }
        activity.adapter.notifyDataSetChanged();
        // The empty view follows the whole list, not this page, so an empty load-more page keeps
        // existing rows visible.
        activity.emptyView.setVisibility(activity.blacklist.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
