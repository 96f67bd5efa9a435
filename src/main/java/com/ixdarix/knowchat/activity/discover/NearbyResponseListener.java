/*
 * Handles one page of nearby people. The page index and gender filter of the request are captured
 * at construction, so the reply is applied to what was asked for. Page "0" clears the list first,
 * and any other page appends to it. On success it saves the next page index and the filter,
 * refreshes the adapter, and shows the result layout, with the empty text when the list is empty.
 */
package com.ixdarix.knowchat.activity.discover;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.BlacklistMember;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 附近的人一页的应答：第 "0" 页（含换筛选条件）替换列表，其后接在后面，并记下下一页页码与所用的筛选条件
 */
class NearbyResponseListener implements Response.Listener<String> {

    private final DiscoverPeopleNearbyActivity activity;
    private final String pageIndex;
    private final String genderFilter;

    NearbyResponseListener(DiscoverPeopleNearbyActivity activity, String pageIndex, String genderFilter) {
        this.activity = activity;
        this.pageIndex = pageIndex;
        this.genderFilter = genderFilter;
    }

    @Override
    public void onResponse(String response) {
        activity.progressLayout.setVisibility(View.GONE);
        activity.listView.onRefreshComplete();
        Map<String, String> fields = PackXml.fields(response);
        // Any ReturnFlag other than exactly "#SUCCESS#" is a failure, and the list is left as it
        // was.
        if (!"#SUCCESS#".equals(fields.get("ReturnFlag"))) {
            ToastUtils.show(activity, fields.getOrDefault("ReturnText", "查询失败"));
            return;
        }
        if ("0".equals(pageIndex)) {
            activity.nearbyList.clear();
        }
        for (Map<String, String> item : PackXml.items(response, "People")) {
            activity.nearbyList.add(BlacklistMember.from(item));
        }
        // For example, page "0" returning NextPageIndex "1" makes the next pull request "1".
        // Without that field the same index is kept, so the same page is asked for again.
        activity.pageIndex = fields.getOrDefault("NextPageIndex", pageIndex);
        activity.genderFilter = genderFilter;
        activity.adapter.notifyDataSetChanged();
        activity.errorLayout.setVisibility(View.GONE);
        activity.succeedLayout.setVisibility(View.VISIBLE);
        activity.emptyText.setVisibility(activity.nearbyList.isEmpty() ? View.VISIBLE : View.GONE);
    }
}
