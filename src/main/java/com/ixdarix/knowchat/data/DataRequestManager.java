/*
 * Singleton that loads the area table into AreaUtils and hands the result to a listener on the
 * main thread. A request reuses the cached AreaUtils.cityItems unless forceReload is set or the
 * cache is empty; otherwise it loads, optionally on a new background thread.
 */
package com.ixdarix.knowchat.data;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.ixdarix.knowchat.entity.CityEntity;
import com.ixdarix.knowchat.utils.AreaUtils;

import java.util.List;

/**
 * 基础数据（地区表）的载入：载入后保存在 AreaUtils，城市选择与地区名称由此取用
 */
public class DataRequestManager {

    /** 载入完成（在主线程） */
    public interface Listener {
        void onLoaded(List<CityEntity> areas);
    }

    private static DataRequestManager instance;
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());

    private DataRequestManager(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DataRequestManager getInstance(Context context) {
        if (instance == null) {
            instance = new DataRequestManager(context);
        }
        return instance;
    }

    /**
     * forceReload 为 false 且已载入时直接交回已有数据；async 为 true 时在后台线程载入
     */
    public void request(final Listener listener, boolean forceReload, boolean async) {
        if (!forceReload && !AreaUtils.cityItems.isEmpty()) {
            final List<CityEntity> areas = AreaUtils.cityItems;
            // The callback is posted rather than called directly, so it always runs on the main
            // thread and only after request has returned, even on a cache hit.
            handler.post(() -> listener.onLoaded(areas));
            return;
        }
        Runnable load = () -> {
            // With async false, this load runs on the caller's thread and blocks it until loading
            // ends.
            final List<CityEntity> areas = AreaUtils.loadCityItems(context);
            handler.post(() -> listener.onLoaded(areas));
        };
        if (async) {
            // Each async call starts its own thread, so two forced calls can load concurrently.
            new Thread(load, "DataRequestManager").start();
        } else {
            load.run();
        }
    }

    /** 同 request */
    public void load(Listener listener, boolean forceReload, boolean async) {
        request(listener, forceReload, async);
    }
}
