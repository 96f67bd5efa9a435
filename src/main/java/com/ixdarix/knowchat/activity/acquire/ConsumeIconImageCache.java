/*
 * Static holder with a private constructor, so it is never instantiated. lastBrowseTime starts at
 * 0 and the list starts empty.
 */
package com.ixdarix.knowchat.activity.acquire;

import java.util.ArrayList;
import java.util.List;

/**
 * 找女神页头像缓存：最近一次取到的头像与取到的时间（毫秒）
 */
class ConsumeIconImageCache {

    static long lastBrowseTime;

    static List<String> iconImages = new ArrayList<>();

    private ConsumeIconImageCache() {
    }
}
