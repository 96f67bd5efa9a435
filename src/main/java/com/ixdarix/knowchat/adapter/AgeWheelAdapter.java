/*
 * Wheel adapter over a list of Option values that shows each option's text. The Context argument
 * is accepted but not kept.
 */
package com.ixdarix.knowchat.adapter;

import android.content.Context;

import com.ixdarix.knowchat.entity.Option;
import com.ixdarix.knowchat.view.WheelViewAdapter;

import java.util.List;

/**
 * 找人过滤页的年龄段滚轮：每项显示选项的文字
 */
public class AgeWheelAdapter implements WheelViewAdapter {

    private final List<Option> options;

    public AgeWheelAdapter(Context context, List<Option> options) {
        this.options = options;
    }

    @Override
    public int getItemsCount() {
        return options.size();
    }

    @Override
    public CharSequence getItemText(int index) {
        // An index outside the list gives an empty label instead of throwing.
        return index >= 0 && index < options.size() ? options.get(index).text : "";
    }
}
