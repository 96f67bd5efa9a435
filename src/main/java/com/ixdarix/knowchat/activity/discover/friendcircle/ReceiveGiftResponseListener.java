/*
 * Reads one page of received gifts from an XML reply and checks its status flag. On success it
 * stores the paging cursor on the activity and hands the gifts to the adapter. isRefresh is fixed
 * when the listener is built and tells the adapter whether to replace its data or append to it.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.ReceivedGift;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 收到的礼物（一页）的应答：刷新或追加，记下下一页的游标
 */
class ReceiveGiftResponseListener implements Response.Listener<Object> {

    private final PersonDynamicActivity activity;

    private final PersonDynamicActivity.ReceiveGiftAdapter adapter;
    private final boolean isRefresh;

    ReceiveGiftResponseListener(PersonDynamicActivity activity, PersonDynamicActivity.ReceiveGiftAdapter adapter, boolean isRefresh) {
        this.activity = activity;
        this.adapter = adapter;
        this.isRefresh = isRefresh;
    }


    @Override
    public void onResponse(Object response) {
        // The loading indicator is ended before parsing, so it also stops on the failure path.
        activity.receiveGiftListView.onRefreshComplete();
        String xml = String.valueOf(response);
        // The greedy (?s) pattern removes everything from the first <Gift> to the last </Gift>,
        // across line breaks, so only the reply's own ReturnFlag, Page and LastID are read here.
        Map<String, String> f = PackXml.fields(xml.replaceAll("(?s)<Gift>.*</Gift>", ""));
        if (!f.getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            ToastUtils.show(activity, f.getOrDefault("ReturnText", ""));
            return;
        }
        List<ReceivedGift> gifts = new ArrayList<>();
        for (Map<String, String> item : PackXml.items(xml, "Gift")) {
            gifts.add(ReceivedGift.from(item));
        }
        // A reply without Page or LastID keeps the current cursor, so the next pull asks again
        // from the same place.
        activity.giftPage = f.getOrDefault("Page", activity.giftPage);
        activity.giftLastId = f.getOrDefault("LastID", activity.giftLastId);
        adapter.refresh(isRefresh, gifts);
    }
}
