/*
 * Gives the photo banner its page layout and wraps each page view in the host's inner
 * BannerHolder; that holder can only be built through a host instance.
 */
package com.ixdarix.knowchat.activity.person;

import android.view.View;

import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.view.convenientbanner.CBViewHolderCreator;
import com.ixdarix.knowchat.view.convenientbanner.Holder;

/**
 * 照片轮播的页：一张图片
 */
class BannerItemFactory implements CBViewHolderCreator {

    private final PersonHomeInfoActivity host;

    BannerItemFactory(PersonHomeInfoActivity host) {
        this.host = host;
    }

    @Override
    public Holder createHolder(View itemView) {
        // BannerHolder is an inner class, so the host instance is the one that creates it.
        return host.new BannerHolder(itemView);
    }

    @Override
    public int getLayoutId() {
        return R.layout.person_home_banner_item;
    }
}
