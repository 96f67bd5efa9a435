/*
 * Wraps a Glide RequestManager so callers can load URLs as drawables or bitmaps and pause or
 * resume every request that this manager owns. When it is built through GlideUtils, the manager
 * follows a fragment's lifecycle.
 */
package com.ixdarix.knowchat.utils;

import android.graphics.drawable.Drawable;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.RequestManager;

/**
 * 图片加载器：与碎片生命周期绑定的 Glide 请求管理，可暂停、恢复加载
 */
public class GlideManager {

    private final RequestManager requestManager;

    public GlideManager(RequestManager requestManager) {
        this.requestManager = requestManager;
    }

    public RequestBuilder<Drawable> load(String url) {
        return requestManager.load(url);
    }

    /**
     * Paused requests of this manager stay held until resumeRequests is called.
     */
    public void pauseRequests() {
        requestManager.pauseRequests();
    }

    public void resumeRequests() {
        requestManager.resumeRequests();
    }

    /** 以位图加载 */
    public RequestBuilder<android.graphics.Bitmap> asBitmap() {
        return requestManager.asBitmap();
    }
}
