/*
 * Loads banner images with Glide, showing a placeholder while loading and decoding each image at
 * the fixed size given to the constructor.
 */
package com.ixdarix.knowchat.common.image;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.ixdarix.knowchat.R;
import com.ixdarix.knowchat.view.loopview.BannerView;

/**
 * 轮播图的图片加载：按轮播图的宽高解码
 */
public class BannerImageLoader implements BannerView.ImageLoader {

    private final int width;
    private final int height;

    public BannerImageLoader(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public void displayImage(Context context, String url, ImageView imageView) {
        // override makes Glide decode to width by height instead of the ImageView's measured size.
        Glide.with(context).load(url).placeholder(R.drawable.person_info_photo_bg).override(width, height).into(imageView);
    }
}
