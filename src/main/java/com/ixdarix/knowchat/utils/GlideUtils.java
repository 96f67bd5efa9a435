/*
 * Hands out Glide request managers. A Context gets a plain RequestManager, and a fragment gets a
 * GlideManager wrapper whose requests follow that fragment's lifecycle.
 */
package com.ixdarix.knowchat.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;

/**
 * Glide 图片加载器
 */
public class GlideUtils {

    public static RequestManager with(Context context) {
        return Glide.with(context);
    }

    /** 与碎片生命周期绑定的加载器 */
    public static GlideManager with(androidx.fragment.app.Fragment fragment) {
        return new GlideManager(Glide.with(fragment));
    }

    /**
     * Same as with(fragment). Each call builds a new wrapper.
     */
    public static GlideManager getGlideManager(androidx.fragment.app.Fragment fragment) {
        return with(fragment);
    }
}
