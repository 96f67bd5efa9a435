/*
 * Page-change handler for the ConsumeFragment banner: it writes the current page number and the
 * page total into tvConsumeBannerCount.
 */
package com.ixdarix.knowchat.activity.acquire;

import com.ixdarix.knowchat.view.convenientbanner.ConvenientBanner;

/**
 * 轮播翻页：更新“第几张/共几张”
 */
class BannerPageChangeListener implements ConvenientBanner.OnPageChangeListener {

    private final ConsumeFragment host;

    private final int bannerSize;

    BannerPageChangeListener(ConsumeFragment host, int bannerSize) {
        this.host = host;
        this.bannerSize = bannerSize;
    }

    @Override
    public void onPageSelected(int position) {
        // The position is wrapped and made 1-based. With bannerSize 3, position 5 gives 5 % 3 + 1
        // = 3, shown as "3/3".
        host.tvConsumeBannerCount.setText((position % bannerSize + 1) + "/" + bannerSize);
    }
}
