/*
 * Keeps advertisements per slot type in an in-memory map for the life of the process; nothing is
 * written to disk, and the context argument is not read. Both save and query copy lists, so
 * callers cannot alter the stored lists.
 */
package com.ixdarix.knowchat.db.dao;

import android.content.Context;

import com.ixdarix.knowchat.entity.Advertisement;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 广告的本地保存，按广告位
 */
public class AdvertisementDao {

    private static AdvertisementDao instance;

    private final Map<String, List<Advertisement>> byType = new LinkedHashMap<>();

    private AdvertisementDao() {
    }

    public static synchronized AdvertisementDao getInstance(Context context) {
        if (instance == null) {
            instance = new AdvertisementDao();
        }
        return instance;
    }

    public synchronized void save(String type, List<Advertisement> list) {
        // Saving again under the same type replaces the earlier list.
        byType.put(type, new ArrayList<>(list));
    }

    public synchronized List<Advertisement> query(String type) {
        List<Advertisement> list = byType.get(type);
        // An unknown type returns an empty list, never null.
        return list == null ? new ArrayList<Advertisement>() : new ArrayList<>(list);
    }
}
