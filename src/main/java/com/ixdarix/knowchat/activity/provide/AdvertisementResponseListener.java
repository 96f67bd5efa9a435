/*
 * Parses the advertisement reply and saves the list in AdvertisementDao under the type of the
 * query pack that made the request. It then passes the list to the fragment to show as the list
 * header.
 */
package com.ixdarix.knowchat.activity.provide;

import com.android.volley.Response;
import com.ixdarix.knowchat.db.dao.AdvertisementDao;
import com.ixdarix.knowchat.entity.Advertisement;
import com.ixdarix.knowchat.entity.AdvertisementQueryPack;

import java.util.List;

/**
 * 列表广告头：保存并显示应答中的有效广告
 */
class AdvertisementResponseListener implements Response.Listener<String> {

    private final ProvideBaseFragment host;
    private final AdvertisementQueryPack advPack;

    AdvertisementResponseListener(ProvideBaseFragment host, AdvertisementQueryPack advPack) {
        this.host = host;
        this.advPack = advPack;
    }

    @Override
    public void onResponse(String response) {
        // With the view gone, nothing is parsed, saved or shown.
        if (host.getView() == null) {
            return;
        }
        List<Advertisement> list = AdvertisementQueryPack.parse(response);
        AdvertisementDao.getInstance(host.mContext).save(advPack.advertiseType, list);
        host.showAdvertisement(list);
    }
}
