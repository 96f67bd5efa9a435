/*
 * Process-wide holder of a single Volley request queue, created lazily on the first getInstance
 * call. Requests are added with or without a tag, and any tag that is not a string is turned into
 * its owner's class name. cancelAll applies the same conversion, so a request tagged with an
 * object can be cancelled with that same object or with its class name.
 */
package com.ixdarix.knowchat.network;

import android.content.Context;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.Volley;
import com.ixdarix.knowchat.activity.MyApplication;

/**
 * Volley 请求队列的唯一入口
 */
public class RequestManager {

    private static RequestManager instance;
    private final RequestQueue requestQueue;

    private RequestManager(Context context) {
        // Using the application context keeps the queue from holding on to whichever activity or
        // service first asked for it.
        requestQueue = Volley.newRequestQueue(context.getApplicationContext());
    }

    /**
     * synchronized, so two threads racing on first use cannot each build a queue.
     */
    public static synchronized RequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new RequestManager(context);
        }
        return instance;
    }

    public static RequestManager getInstance() {
        return getInstance(MyApplication.getContext());
    }

    public RequestQueue getRequestQueue() {
        return requestQueue;
    }

    public <T> Request<T> add(Request<T> request) {
        return requestQueue.add(request);
    }

    public <T> Request<T> addRequest(Request<T> request) {
        return add(request);
    }

    public <T> Request<T> addRequest(Request<T> request, Object tag) {
        // Example: addRequest(r, this) called from a class Foo tags r with Foo's fully qualified
        // name, so every instance of Foo shares one tag.
        request.setTag(tag instanceof String ? tag : getTag(tag));
        return add(request);
    }

    /** 带标签加入队列，与 addRequest(request, tag) 相同 */
    public <T> Request<T> add(Request<T> request, Object tag) {
        return addRequest(request, tag);
    }

    /** 取消标签下的请求：字符串按原样，其他对象按 getTag(owner)，与 addRequest 设置的标签一致 */
    public void cancelAll(Object tag) {
        requestQueue.cancelAll(tag instanceof String ? tag : getTag(tag));
    }

    /** 以调用者类名作为请求标签 */
    public static String getTag(Object owner) {
        // Returns the fully qualified runtime class name; a null owner throws.
        return owner.getClass().getName();
    }

    public static String getRequestTag(Object owner) {
        return getTag(owner);
    }
}
