/*
 * Supplies the pages of the list's advertisement banner. Each page uses layout provide_banner_item
 * and loads the advertisement image with Glide into iv_provide_banner, with a default background
 * as placeholder. Tapping the image opens the advertisement link with an ACTION_VIEW intent.
 */
package com.ixdarix.knowchat.activity.provide;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.entity.Advertisement;
import com.ixdarix.knowchat.utils.StringUtils;
import com.ixdarix.knowchat.view.convenientbanner.CBViewHolderCreator;
import com.ixdarix.knowchat.view.convenientbanner.Holder;

/**
 * 列表广告头的页：显示广告图，点击打开广告地址
 */
class ProvideBannerHolderCreator implements CBViewHolderCreator {

    private final ProvideBaseFragment host;

    ProvideBannerHolderCreator(ProvideBaseFragment host) {
        this.host = host;
    }

    @Override
    public int getLayoutId() {
        return R.layout.provide_banner_item;
    }

    @Override
    public Holder<Advertisement> createHolder(View itemView) {
        return new Holder<Advertisement>(itemView) {
            private ImageView image;

            @Override
            protected void initView(View view) {
                // Looked up in initView and kept, so updateUI only binds data.
                image = view.findViewById(R.id.iv_provide_banner);
            }

            @Override
            public void updateUI(final Advertisement data) {
                Glide.with(host).load(data.imageUrl).placeholder(R.drawable.provide_def_bg).into(image);
                // A fresh listener is set on every bind, so a reused page opens the link of the
                // advertisement it now shows.
                image.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // An empty or missing link makes the tap do nothing, so no intent is fired
                        // with an empty URI.
                        if (StringUtils.isNotEmpty(data.linkUrl)) {
                            host.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(data.linkUrl)));
                        }
                    }
                });
            }
        };
    }
}
