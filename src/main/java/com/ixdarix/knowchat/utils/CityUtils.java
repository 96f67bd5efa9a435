/*
 * Holds a small province and city table built once in a static block, with helpers that format a
 * city name, look up a name by code and classify a code.
 */
package com.ixdarix.knowchat.utils;

import com.ixdarix.knowchat.entity.CityEntity;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市名称
 */
public class CityUtils {

    /** 去掉省份与末尾的“市”，如 “广东省 深圳市” -> “深圳”；空值为 "" */
    public static String formatCity(String city) {
        if (city == null) {
            return "";
        }
        // Only the text after the last space is kept, so "广东省深圳市" without a space stays whole
        // apart from the trailing 市, giving "广东省深圳".
        String name = city.trim();
        int space = name.lastIndexOf(' ');
        if (space >= 0) {
            name = name.substring(space + 1);
        }
        // The length check keeps a lone "市" from becoming empty.
        if (name.length() > 1 && name.endsWith("市")) {
            name = name.substring(0, name.length() - 1);
        }
        return name;
    }

    /** 省份列表（各带城市），城市选择用 */
    public static List<CityEntity> cityList = new ArrayList<>();

    static {
        // Static initializers run in textual order, so cityList must stay declared above this
        // block, or addProvince would meet a null list.
        addProvince("01010000", "北京", "01011101", "北京");
        addProvince("01020000", "上海", "01021101", "上海");
        addProvince("01030000", "广东", "01031101", "广州", "01031201", "深圳", "01031301", "珠海");
        addProvince("01040000", "浙江", "01041101", "杭州", "01041201", "宁波");
        addProvince("01050000", "江苏", "01051101", "南京", "01051201", "苏州");
        addProvince("01060000", "四川", "01061101", "成都");
        addProvince("01070000", "湖北", "01071101", "武汉");
    }

    private static void addProvince(String code, String name, String... cities) {
        CityEntity province = new CityEntity(code, name);
        // cities holds code and name pairs, and the i + 1 < length test drops an unpaired trailing
        // code.
        for (int i = 0; i + 1 < cities.length; i += 2) {
            province.cities.add(new CityEntity(cities[i], cities[i + 1]));
        }
        cityList.add(province);
    }

    /** 代码对应的省份或城市名，未知代码为 "" */
    public static String getCityName(String code) {
        for (CityEntity province : cityList) {
            // A province code is checked before its cities, the first match wins, and a null code
            // matches nothing.
            if (province.code.equals(code)) {
                return province.name;
            }
            for (CityEntity city : province.cities) {
                if (city.code.equals(code)) {
                    return city.name;
                }
            }
        }
        return "";
    }

    /** 地区类型："All"、省份 "Province"（代码以 0000 结尾）或城市 "City" */
    public static String getRegionType(String code) {
        if (code == null || "All".equals(code)) {
            return "All";
        }
        // Any other string counts as a city, unknown codes included: "01031201" is City, while
        // "01030000" is Province.
        return code.endsWith("0000") ? "Province" : "City";
    }
}
