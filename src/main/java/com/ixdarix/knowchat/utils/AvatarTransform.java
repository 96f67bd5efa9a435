/*
 * Glide target that shows each loaded bitmap as a circular drawable in its ImageView.
 */
package com.ixdarix.knowchat.utils;

import android.graphics.Bitmap;
import android.widget.ImageView;

import androidx.core.graphics.drawable.RoundedBitmapDrawable;
import androidx.core.graphics.drawable.RoundedBitmapDrawableFactory;

import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * 头像加载目标：图片裁成圆形后显示
 */
public class AvatarTransform extends BitmapImageViewTarget {

    public AvatarTransform(ImageView view) {
        super(view);
    }

    @Override
    protected void setResource(Bitmap resource) {
        // A null bitmap returns early, leaving whatever the view already shows.
        if (resource == null) {
            return;
        }
        // view is the ImageView held by the Glide target base class, and the drawable uses its
        // resources for density.
        RoundedBitmapDrawable avatar = RoundedBitmapDrawableFactory.create(view.getResources(), resource);
        avatar.setCircular(true);
        view.setImageDrawable(avatar);
    }
}
