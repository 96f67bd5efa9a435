/*
 * Glide target for a preview image. It shows a progress view from load start until the image is
 * ready or the load fails. Each callback calls the base target first, so placeholder, image and
 * error drawables are still set on the photo view.
 */
package com.ixdarix.knowchat.activity.person.pickimage;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import com.bumptech.glide.request.target.DrawableImageViewTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 预览图加载：加载中显示进度，加载完成或失败后隐藏
 */
class PreviewImageTarget extends DrawableImageViewTarget {

    private final View progressView;

    PreviewImageTarget(PickImageBrowseActivity.PreviewAdapter adapter, ImageView view, View progressView, ImageView photo) {
        super(photo);
        this.progressView = progressView;
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
        progressView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
        super.onResourceReady(resource, transition);
        progressView.setVisibility(View.GONE);
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        super.onLoadFailed(errorDrawable);
        // Hiding on failure too means the progress view never stays over an error image.
        progressView.setVisibility(View.GONE);
    }
}
