/*
 * A Glide target for the gift image. Once the bitmap, or the error drawable, is set on the
 * animation view, it starts the shop's gift animation.
 */
package com.ixdarix.knowchat.activity.gift;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * 礼物图片载入后播放送礼动画（载入失败时用默认图片播放）
 */
class GiftImageCallback extends CustomTarget<Bitmap> {

    private final GiftShopActivity activity;
    private final ImageView animView;

    GiftImageCallback(GiftShopActivity activity, ImageView animView) {
        this.activity = activity;
        this.animView = animView;
    }

    @Override
    public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        animView.setImageBitmap(resource);
        play();
    }

    @Override
    public void onLoadFailed(@Nullable Drawable errorDrawable) {
        // errorDrawable may be null; the view is then empty, but the animation still plays.
        animView.setImageDrawable(errorDrawable);
        play();
    }

    @Override
    public void onLoadCleared(@Nullable Drawable placeholder) {
    }

    /**
     * Any running set is cancelled first so two effects do not overlap. The layer is then shown,
     * and a fresh set from buildAnimation starts and is kept in animSet for the next cancel.
     */
    private void play() {
        if (activity.destroyed) {
            return;
        }
        if (activity.animSet != null) {
            activity.animSet.cancel();
        }
        activity.animLayer.setVisibility(View.VISIBLE);
        activity.animSet = activity.buildAnimation(activity.animLayer, animView);
        activity.animSet.start();
    }
}
