/*
 * Banner adapter that loads the string form of each banner model as an image into the page view
 * with Glide.
 */
package com.ixdarix.knowchat.group.vip;

import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.stx.xhb.xbanner.XBanner;

/**
 * 轮播图加载：按图片地址载入页面
 */
class BannerImageLoader implements XBanner.XBannerAdapter {

    private final VipPackageBaseFragment host;

    BannerImageLoader(VipPackageBaseFragment host) {
        this.host = host;
    }

    @Override
    public void loadBanner(XBanner banner, Object model, View view, int position) {
        // The load is tied to the fragment through Glide.with(host), so it runs only while the
        // fragment is added.
        if (host.isAdded()) {
            Glide.with(host).load(String.valueOf(model)).into((ImageView) view);
        }
    }
}
