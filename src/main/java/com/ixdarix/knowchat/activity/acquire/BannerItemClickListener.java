/*
 * Click handler for the ConsumeFragment banner: it maps the clicked page to its Advertisement and
 * passes it to the fragment's setADVListener.
 */
package com.ixdarix.knowchat.activity.acquire;

import com.ixdarix.knowchat.entity.Advertisement;
import com.ixdarix.knowchat.view.convenientbanner.ConvenientBanner;

import java.util.List;

/**
 * 点击轮播图：按广告的跳转类型打开对应页面
 */
class BannerItemClickListener implements ConvenientBanner.OnItemClickListener {

    private final ConsumeFragment host;

    private final int bannerSize;

    private final List<Advertisement> dataList;

    BannerItemClickListener(ConsumeFragment host, int bannerSize, List<Advertisement> dataList) {
        this.host = host;
        this.bannerSize = bannerSize;
        this.dataList = dataList;
    }

    @Override
    public void onItemClick(int position) {
        // The position is reduced modulo bannerSize, so with 3 ads a click at position 4 opens ad
        // 1. bannerSize must be non-zero and no larger than dataList's size.
        host.setADVListener(dataList.get(position % bannerSize));
    }
}
