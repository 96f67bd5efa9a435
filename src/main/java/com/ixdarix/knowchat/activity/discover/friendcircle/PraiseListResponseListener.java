/*
 * Reads one page of the liked-by list from an XML reply and checks its status flag. On success it
 * stores the paging cursor on the activity and hands the people to the adapter. isRefresh is fixed
 * when the listener is built and tells the adapter whether to replace its data or append to it.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.DynamicPraisePeople;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 赞过的人（一页）的应答：刷新或追加，记下下一页的游标
 */
class PraiseListResponseListener implements Response.Listener<Object> {

    private final PersonDynamicActivity activity;

    private final PersonDynamicActivity.PraiseListAdapter adapter;
    private final boolean isRefresh;

    PraiseListResponseListener(PersonDynamicActivity activity, PersonDynamicActivity.PraiseListAdapter adapter, boolean isRefresh) {
        this.activity = activity;
        this.adapter = adapter;
        this.isRefresh = isRefresh;
    }


    @Override
    public void onResponse(Object response) {
        // The loading indicator is ended before parsing, so it also stops on the failure path.
        activity.praiseListView.onRefreshComplete();
        String xml = String.valueOf(response);
        // The greedy (?s) pattern deletes everything from the first <PraisePeople> to the last
        // </PraisePeople>, across line breaks, so only the reply's own fields such as ReturnFlag,
        // Page and LastID are read here.
        Map<String, String> f = PackXml.fields(xml.replaceAll("(?s)<PraisePeople>.*</PraisePeople>", ""));
        if (!f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            ToastUtils.show(activity, f.getOrDefault("ReturnText", ""));
            return;
        }
        List<DynamicPraisePeople> people = new ArrayList<>();
        for (Map<String, String> item : PackXml.items(xml, "PraisePeople")) {
            people.add(DynamicPraisePeople.from(item));
        }
        // A reply without Page or LastID keeps the current cursor, so the next pull asks again
        // from the same place.
        activity.praisePage = f.getOrDefault("Page", activity.praisePage);
        activity.praiseLastId = f.getOrDefault("LastID", activity.praiseLastId);
        adapter.refresh(isRefresh, people);
    }
}
