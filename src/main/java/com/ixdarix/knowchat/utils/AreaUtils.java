/*
 * Exposes the province list from CityUtils for city pickers and forwards code-to-name lookups.
 */
package com.ixdarix.knowchat.utils;

import android.content.Context;

import com.ixdarix.knowchat.entity.CityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 地区数据：城市选择用的省份列表（各带城市）与代码对应的名称
 */
public class AreaUtils {

    /** 已载入的省份列表，未载入时为空 */
    public static List<CityEntity> cityItems = new ArrayList<>();

    /** 载入省份列表（取自 CityUtils 的地区表）并保存在 cityItems */
    public static synchronized List<CityEntity> loadCityItems(Context context) {
        // A new list is made, but the CityEntity objects inside are shared, so adding to cityItems
        // leaves CityUtils.cityList alone while editing an entity changes both.
        List<CityEntity> items = new ArrayList<>(CityUtils.cityList);
        cityItems = items;
        return items;
    }

    /** 代码对应的省份或城市名，未知代码为 "" */
    public static String getCityName(String code) {
        return CityUtils.getCityName(code);
    }

    /** 同 getCityName */
    public static String getAreaName(String code) {
        return CityUtils.getCityName(code);
    }
}
