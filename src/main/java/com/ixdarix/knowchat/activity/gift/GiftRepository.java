/*
 * A singleton cache of the gift list. update blocks on a Volley RequestFuture for up to 20
 * seconds, builds a new list from the reply and swaps it in under the list's lock. getGifts copies
 * the list under the same lock, so readers never see a list half filled.
 */
package com.ixdarix.knowchat.activity.gift;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.toolbox.RequestFuture;
import com.ixdarix.knowchat.activity.MyApplication;
import com.ixdarix.knowchat.entity.Gift;
import com.ixdarix.knowchat.network.PackXml;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

/**
 * 礼物列表：保存一份在售礼物，update 在后台线程向服务器取最新列表并更新这同一份列表
 */
public class GiftRepository {

    private static final GiftRepository instance = new GiftRepository();

    private final ArrayList<Gift> gifts = new ArrayList<>();

    public static GiftRepository getInstance() {
        return instance;
    }

    public ArrayList<Gift> getGifts() {
        synchronized (gifts) {
            // Callers get a snapshot, so changing it does not touch the cache.
            return new ArrayList<>(gifts);
        }
    }

    /** 同步请求礼物列表（不可在主线程调用），失败时保留原列表 */
    public void update(Context context) {
        RequestFuture<String> future = RequestFuture.newFuture();
        XmlRequest request = new XmlRequest(Request.Method.POST, PackXml.portUrl("GiftBrowse"), future, future);
        String memberId = MyApplication.loginMember == null ? "" : MyApplication.loginMember.memberID;
        request.setXml(PackXml.xml("GiftBrowseOnPack", "MemberID", memberId));
        RequestManager.getInstance(context).add(request);
        try {
            // Gifts are parsed into a separate list first, so a failure partway through leaves the
            // cache unchanged.
            List<Gift> latest = new ArrayList<>();
            for (Map<String, String> item : PackXml.items(future.get(20, TimeUnit.SECONDS), "Item")) {
                Gift gift = Gift.from(item);
                gift.name = item.getOrDefault("Name", "");
                gift.iconUrl = item.getOrDefault("ImageUrl", "");
                latest.add(gift);
            }
            synchronized (gifts) {
                gifts.clear();
                gifts.addAll(latest);
            }
        } catch (Exception e) {
            // 网络失败或超时：保留原列表
        }
    }
}
