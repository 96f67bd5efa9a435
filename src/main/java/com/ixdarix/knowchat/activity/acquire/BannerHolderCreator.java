/*
 * Supplies ConvenientBanner with page holders for ConsumeFragment: each page uses the
 * consume_banner_item layout and is wrapped in the fragment's ConsumeBannerHolder.
 */
package com.ixdarix.knowchat.activity.acquire;

import android.view.View;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.view.convenientbanner.CBViewHolderCreator;
import com.ixdarix.knowchat.view.convenientbanner.Holder;

/**
 * 找女神页轮播图的页面
 */
class BannerHolderCreator implements CBViewHolderCreator {

    private final ConsumeFragment host;

    BannerHolderCreator(ConsumeFragment host) {
        this.host = host;
    }

    @Override
    public Holder createHolder(View itemView) {
        // host.new is needed because ConsumeBannerHolder is an inner class tied to a fragment
        // instance.
        return host.new ConsumeBannerHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.consume_banner_item;
    }
}
