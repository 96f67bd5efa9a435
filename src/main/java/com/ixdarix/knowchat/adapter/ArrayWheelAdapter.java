/*
 * Wheel adapter over an array that labels each item with String.valueOf; the Context argument is
 * not stored.
 */
package com.ixdarix.knowchat.adapter;

import android.content.Context;

import com.ixdarix.knowchat.view.WheelViewAdapter;

/**
 * 以数组为数据的滚轮适配器，每项显示其 toString
 */
public class ArrayWheelAdapter<T> implements WheelViewAdapter {

    private final T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        this.items = items;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }

    @Override
    public CharSequence getItemText(int index) {
        // A null element shows as "null", and an index outside 0..length-1 gives an empty string.
        return index >= 0 && index < items.length ? String.valueOf(items[index]) : "";
    }
}
