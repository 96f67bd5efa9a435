/*
 * Handles one page of people-search results. The refresh state ends first on every path, then a
 * non-success ReturnFlag shows a retry toast.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import com.ixdarix.knowchat.network.PackXml;
import java.util.Map;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.PeopleSearchToPack;

/**
 * 人物搜索一页的应答：追加到列表，下一页接着这一页
 */
class PeopleSearchResponseListener implements Response.Listener<Object> {

    private final ChatFriendListActivity activity;

    PeopleSearchResponseListener(ChatFriendListActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onResponse(Object response) {
        Map<String, String> f = PackXml.fields(String.valueOf(response));
        activity.completeRefresh();
        if (!f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            activity.showToastAlert(R.string.retry_later);
            return;
        }
        activity.peopleSearchToPack = PeopleSearchToPack.parse(String.valueOf(response));
        // The paging pack is advanced from this reply before the rows are added, so the next pull
        // requests the page after this one.
        activity.peopleSearchOnPack.nextPage(activity.peopleSearchToPack);
        activity.updatePeopleList(activity.peopleSearchToPack.peopleList);
    }
}
