/*
 * Handles one page of the attention list. Indicators are stopped first. A failed ReturnFlag shows
 * ReturnText as a toast and leaves the list as it was. On success, initData mode clears the list,
 * and the reply's cursor and init time are stored for the next request. Each People item is then
 * appended as a BlacklistMember, and the empty view follows the list.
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
 * 关注列表应答：首次加载时替换列表，加载更多时接在后面，并记下下一页的位置与首页的查询时间
 */
class AttentionListSuccessListener implements Response.Listener<Object> {

    private final MineAttentionListActivity activity;

    AttentionListSuccessListener(MineAttentionListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object reply) {
        // Done before the flag check so the indicators stop on failure as well.
        activity.progressRing.setVisibility(View.GONE);
        activity.listView.onRefreshComplete();
        String xml = String.valueOf(reply);
        Map<String, String> fields = PackXml.fields(xml);
        if (!fields.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            ToastUtils.show(activity, StringUtils.formatMessage(fields.get("ReturnText")));
            return;
        }
        // Only initData replaces the list; any other mode, such as loadMore, appends to it.
        if ("initData".equals(activity.loadMode)) {
            activity.dataList.clear();
        }
        // Missing fields become "", replacing whatever cursor and time were stored before.
        activity.lastId = fields.getOrDefault("CursorLocation", "");
        activity.lastTime = fields.getOrDefault("InitTime", "");
        for (Map<String, String> item : PackXml.items(xml, "People")) {
            activity.dataList.add(BlacklistMember.from(item));
        }
        activity.adapter.notifyDataSetChanged();
        // The empty view shows only when no member is left after the merge.
        activity.emptyView.setVisibility(activity.dataList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
