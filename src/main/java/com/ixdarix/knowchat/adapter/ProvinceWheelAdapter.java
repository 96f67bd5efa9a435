/*
 * Passes the provinces to the array-based wheel adapter as a copied array, so later changes to the
 * list are not seen.
 */
package com.ixdarix.knowchat.adapter;

import android.content.Context;

import com.ixdarix.knowchat.entity.Province;

import java.util.List;

/**
 * 找人过滤页的省份滚轮：每项显示名称
 */
public class ProvinceWheelAdapter extends ArrayWheelAdapter<Province> {

    public ProvinceWheelAdapter(Context context, List<Province> items) {
        super(context, items.toArray(new Province[0]));
    }
}
