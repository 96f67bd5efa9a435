/*
 * Parses the random icon reply into a list of image strings, stores the list and the fetch time in
 * the shared ConsumeIconImageCache, then asks the fragment to preload them.
 */
package com.ixdarix.knowchat.activity.acquire;

import com.android.volley.Response;
import com.ixdarix.knowchat.entity.RandIconImageRequest;

import java.util.List;

/**
 * 随机头像结果：存入缓存并预加载
 */
class RandIconImageListener implements Response.Listener<Object> {

    private final ConsumeFragment host;

    RandIconImageListener(ConsumeFragment host) {
        this.host = host;
    }

    @Override
    public void onResponse(Object response) {
        List<String> images = RandIconImageRequest.parse(String.valueOf(response));
        ConsumeIconImageCache.iconImages = images;
        ConsumeIconImageCache.lastBrowseTime = System.currentTimeMillis();
        // When the fragment's mContext is null, preloading is skipped, but the cache has already
        // been filled for a later visit.
        if (host.mContext != null) {
            host.loadingIconImage(images);
        }
    }
}
