/*
 * Reply to the profile's gift request: it hides the overlay, stops with no toast on a failed
 * ReturnFlag, refills giftList from the Gift items, sets the gift count and shows the list.
 */
package com.ixdarix.knowchat.activity.chatfriend;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.Gift;
import com.ixdarix.knowchat.network.PackXml;
import java.util.List;
import java.util.Map;

/**
 * 个人主页礼物的应答（礼物请求的成功监听）：收到的各礼物与件数，没有时保留送礼占位
 */
class CallResetErrorListener implements Response.Listener<Object> {

    private final PersonHomeActivity2 activity;
    private final boolean refresh;
    private final int index;

    CallResetErrorListener(PersonHomeActivity2 activity, boolean refresh, int index) {
        this.activity = activity;
        this.refresh = refresh;
        this.index = index;
    }

    @Override
    public void onResponse(Object response) {
        activity.hideProgressLayout(index);
        String xml = String.valueOf(response);
        if (!PackXml.fields(xml).getOrDefault("ReturnFlag", "").startsWith("#SUCCESS#")) {
            return;
        }
        List<Map<String, String>> items = PackXml.items(xml, "Gift");
        // An empty item list leaves giftList as it was instead of clearing it.
        if (!items.isEmpty()) {
            activity.giftList.clear();
            for (Map<String, String> item : items) {
                activity.giftList.add(Gift.from(item));
            }
        }
        // The greedy dot-all pattern cuts from the first <Gift> to the last </Gift>, so a GiftSum
        // inside an item cannot shadow the top level one; with no GiftSum the count is "0".
        activity.setGiftSum(PackXml.fields(xml.replaceAll("(?s)<Gift>.*</Gift>", "")).getOrDefault("GiftSum", "0"), false);
        activity.showGiftList();
    }
}
