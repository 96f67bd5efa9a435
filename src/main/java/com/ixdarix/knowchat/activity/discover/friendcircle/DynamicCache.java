/*
 * Process-wide holder for local dynamic state: the static list of images chosen on the release
 * page, plus a singleton that forwards changes to the user's dynamics. Every method relays to
 * DynamicEventBus. update and delete then also call each registered DynamicCallback directly,
 * after the bus.
 */
package com.ixdarix.knowchat.activity.discover.friendcircle;

import com.ixdarix.knowchat.activity.discover.friendcircle.imagealbum.ImageItem;
import com.ixdarix.knowchat.entity.Dynamic;

import java.util.ArrayList;
import java.util.List;

/**
 * 动态的本地状态：发布页已选的图片，以及把本人发布、修改的动态告知各列表
 */
public class DynamicCache {

    /** 发布页已选的图片（最多 9 张） */
    public static final List<ImageItem> imageItems = new ArrayList<>();

    private static final DynamicCache INSTANCE = new DynamicCache();

    public static DynamicCache getInstance() {
        return INSTANCE;
    }

    /** 本人刚发布的动态：放到各列表最前 */
    public void addDynamic(Dynamic dynamic) {
        // Only the bus is told of a release. Registered callbacks are not.
        DynamicEventBus.getInstance().postRelease(dynamic);
    }

    /** 点赞、评论、礼物数改变 */
    public void update(Dynamic dynamic) {
        DynamicEventBus.getInstance().postChange(dynamic);
        // A copy is iterated so a callback can add or remove itself while being notified without a
        // ConcurrentModificationException. Count changes reach callbacks through onDynamicClick.
        for (DynamicCallback callback : new ArrayList<>(callbacks)) {
            callback.onDynamicClick(dynamic);
        }
    }

    /** 发布结果：通过的已有编号，不通过的从列表中去掉 */
    public void releaseResult(Dynamic dynamic) {
        DynamicEventBus.getInstance().postReleaseResult(dynamic);
    }

    /** 动态已删除 */
    public void delete(Dynamic dynamic) {
        DynamicEventBus.getInstance().postDelete(dynamic);
        for (DynamicCallback callback : new ArrayList<>(callbacks)) {
            callback.onDynamicDeleted(dynamic);
        }
    }

    /**
     * Plain list with no duplicate check: a callback added twice is notified twice, and
     * removeCallback drops one occurrence.
     */
    private final List<DynamicCallback> callbacks = new ArrayList<>();

    /** 本人的动态有变化时告知的页面（个人主页） */
    public void addCallback(DynamicCallback callback) {
        callbacks.add(callback);
    }

    public void removeCallback(DynamicCallback callback) {
        callbacks.remove(callback);
    }
}
