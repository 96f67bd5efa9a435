/*
 * Copies the city list into an array once at construction, so later changes to the list are not
 * shown.
 */
package com.ixdarix.knowchat.adapter;

import android.content.Context;

import com.ixdarix.knowchat.entity.City;

import java.util.List;

/**
 * 找人过滤页的城市滚轮：每项显示名称
 */
public class CityWheelAdapter extends ArrayWheelAdapter<City> {

    public CityWheelAdapter(Context context, List<City> items) {
        super(context, items.toArray(new City[0]));
    }
}
