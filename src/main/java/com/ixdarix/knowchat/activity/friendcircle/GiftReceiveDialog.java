/*
 * Lists the gifts a dynamic has received. Each line is built from the sender's nickname and the
 * gift name.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import android.app.Dialog;
import android.content.Context;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.android.volley.Request;
import com.ixdarix.knowchat.entity.ReceivedGift;
import com.ixdarix.knowchat.network.ApiRequest;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;

import java.util.HashMap;
import java.util.Map;

/**
 * 这条动态收到的礼物（ReceivedGiftBrowse）：“送礼人 送的 礼物”；同时只开一个。
 */
class GiftReceiveDialog extends Dialog {

    /**
     * Set by show() and cleared by the dismiss listener. It tells callers whether a panel is
     * already open.
     */
    static boolean showing;

    private final ArrayAdapter<String> adapter;

    GiftReceiveDialog(Context context, String memberId, String dynamicID) {
        super(context);
        ListView list = new ListView(context);
        adapter = new ArrayAdapter<>(context, android.R.layout.simple_list_item_1);
        list.setAdapter(adapter);
        setContentView(list);
        setOnDismissListener(d -> showing = false);
        Map<String, String> params = new HashMap<>();
        params.put("MemberID", memberId);
        params.put("SourceID", dynamicID);
        // Requests only page 0. Further pages are never fetched here.
        params.put("Page", "0");
        // The request goes out from the constructor, before show(). Each "Gift" item in the reply
        // is added as it is parsed, and ArrayAdapter.add refreshes the list every time.
        ApiRequest<Object> request = new ApiRequest<>(Request.Method.POST, PackXml.portUrl("ReceivedGiftBrowse"), response -> {
            for (Map<String, String> item : PackXml.items(String.valueOf(response), "Gift")) {
                ReceivedGift gift = ReceivedGift.from(item);
                adapter.add(gift.nickName + " 送的 " + gift.giftName);
            }
        }, error -> dismiss());
        request.setParams(params);
        RequestManager.getInstance(context).add(request);
    }

    @Override
    public void show() {
        showing = true;
        super.show();
    }
}
