/*
 * One shared instance queries the ConsumeBanner advertisements for the current member and keeps
 * the last successfully parsed list in memory. Each call sends a fresh query and reports the
 * result to the given callback.
 */
package com.ixdarix.knowchat.utils;

import android.content.Context;

import com.android.volley.Request;
import com.ixdarix.knowchat.common.manager.UserManager;
import com.ixdarix.knowchat.entity.Advertisement;
import com.ixdarix.knowchat.entity.AdvertisementQueryPack;
import com.ixdarix.knowchat.network.RequestManager;
import com.ixdarix.knowchat.network.XmlRequest;

import java.util.ArrayList;
import java.util.List;

/**
 * 找女神页的轮播广告：查询一次后缓存在内存中
 */
public class AdvertisementManager {

    /** 轮播广告位 */
    public static final String CONSUME_BANNER = "ConsumeBanner";

    private static final AdvertisementManager instance = new AdvertisementManager();

    public List<Advertisement> advertisementList = new ArrayList<>();

    public static AdvertisementManager getInstance() {
        return instance;
    }

    public void requestAdvertisements(Context context, RequestBannerAdvertResult result) {
        AdvertisementQueryPack pack = new AdvertisementQueryPack(UserManager.getMemberId(), CONSUME_BANNER);
        XmlRequest request = new XmlRequest(Request.Method.POST, pack.getUrl(), reply -> {
            // Only a successful reply replaces the cached list; callers that hold the old list
            // keep their own reference to it.
            advertisementList = AdvertisementQueryPack.parse(reply);
            result.onRequestFinish(advertisementList);
        }, error -> result.onRequestFinish(new ArrayList<>()));
        request.setXml(pack.getXml());
        RequestManager.getInstance(context).add(request);
    }
}
