/*
 * Holds the last located city and district as shared static strings, both empty until something
 * assigns them.
 */
package com.ixdarix.knowchat.location;

/**
 * 最近一次定位得到的城市与区县
 */
public class LocationInfo {

    public static String city = "";
    public static String district = "";
}
