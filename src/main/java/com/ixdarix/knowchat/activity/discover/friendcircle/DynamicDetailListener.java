/*
 * Parses the dynamic detail reply. The head fields become a Dynamic, each Gift and PraisePeople
 * block is added to that dynamic's lists, and the result goes to the activity.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import android.view.View;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.Dynamic;
import com.ixdarix.knowchat.entity.DynamicPraisePeople;
import com.ixdarix.knowchat.entity.ReceivedGift;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.utils.ToastUtils;

import java.util.Map;

/**
 * 动态详情的应答：显示动态、礼物与赞过的人；动态已删除时告知调用方并关闭
 */
class DynamicDetailListener implements Response.Listener<Object> {

    private final PersonDynamicActivity activity;

    DynamicDetailListener(PersonDynamicActivity activity) {
        this.activity = activity;
    }


    @Override
    public void onResponse(Object response) {
        // Hidden first, so the failure path and the success path both leave the spinner off.
        activity.loadingLayout.setVisibility(View.GONE);
        String xml = String.valueOf(response);
        // Greedy dot-all patterns cut everything from the first <Gift> to the last </Gift>, and
        // likewise for PraisePeople. This keeps fields inside those blocks from overwriting head
        // fields in the flat map.
        String head = xml.replaceAll("(?s)<Gift>.*</Gift>", "").replaceAll("(?s)<PraisePeople>.*</PraisePeople>", "");
        Map<String, String> f = PackXml.fields(head);
        String flag = f.getOrDefault("ReturnFlag", "");
        if (!flag.startsWith("#SUCCESS#")) {
            ToastUtils.show(activity, f.getOrDefault("ReturnText", ""));
            // Only a DynamicNotExist flag closes the page; any other failure keeps it open with
            // the toast. dynamicExists is already false when onBackPressed runs.
            if (flag.contains("DynamicNotExist")) {
                activity.dynamicExists = false;
                activity.onBackPressed();
            }
            return;
        }
        Dynamic dynamic = Dynamic.from(f);
        // Items are read from the full reply, not from the stripped head.
        for (Map<String, String> item : PackXml.items(xml, "Gift")) {
            dynamic.gifts.add(ReceivedGift.from(item));
        }
        for (Map<String, String> item : PackXml.items(xml, "PraisePeople")) {
            dynamic.praisePeople.add(DynamicPraisePeople.from(item));
        }
        activity.dynamic = dynamic;
        // Sharing becomes clickable only after a dynamic has loaded.
        activity.shareButton.setClickable(true);
        activity.showDynamic();
    }
}
