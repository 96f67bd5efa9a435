/*
 * Keeps the raw XML of the last text-configuration reply in the default shared preferences and
 * rebuilds AppWordConfig objects from it on every read. save stores the string exactly as given.
 * getConfigs parses each AppWordConfig item and fills any missing value with an empty string, and
 * getConfig scans that list for one word type. Nothing is held in memory, so each lookup parses
 * the stored XML again.
 */
package com.ixdarix.knowchat.entity;

import android.content.Context;
import android.preference.PreferenceManager;

import com.ixdarix.knowchat.network.PackXml;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 文案配置的本地缓存：保存最近一次查询到的应答
 */
public class AppWordConfigStore {

    private static final String KEY = "appWordConfigXml";

    public static void save(Context context, String xml) {
        // apply writes to disk asynchronously, but reads through the same preferences see the new
        // value at once.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(KEY, xml).apply();
    }

    public static List<AppWordConfig> getConfigs(Context context) {
        String xml = PreferenceManager.getDefaultSharedPreferences(context).getString(KEY, "");
        List<AppWordConfig> list = new ArrayList<>();
        for (Map<String, String> item : PackXml.items(xml, "AppWordConfig")) {
            AppWordConfig config = new AppWordConfig();
            config.wordType = item.getOrDefault("WordType", "");
            config.showType = item.getOrDefault("ShowType", "");
            config.title = item.getOrDefault("Title", "");
            config.content = item.getOrDefault("Content", "");
            config.linkUrl = item.getOrDefault("LinkUrl", "");
            config.cuewords = item.getOrDefault("Cuewords", "");
            config.imageUrl = item.getOrDefault("ImageUrl", "");
            list.add(config);
        }
        return list;
    }

    /** 某一类型的文案配置，没有时为 null；refresh 为 true 时表示调用方随后会重新查询 */
    public static AppWordConfig getConfig(Context context, String wordType, boolean refresh) {
        // refresh is not read here; the lookup is the same either way.
        for (AppWordConfig config : getConfigs(context)) {
            // When the reply lists a type more than once, the first match wins. wordType must not
            // be null, since equals is called on it.
            if (wordType.equals(config.wordType)) {
                return config;
            }
        }
        return null;
    }
}
