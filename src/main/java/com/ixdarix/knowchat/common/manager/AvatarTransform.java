/*
 * Builds Glide options that decode an avatar to a size-by-size square and then crop it to a
 * circle.
 */
package com.ixdarix.knowchat.common.manager;

import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;

/**
 * 头像加载选项：按边长缩放并裁成圆形
 */
public class AvatarTransform {

    public static RequestOptions create(int size) {
        return new RequestOptions().override(size, size).transform(new CircleCrop());
    }
}
