/*
 * Supplies the item count and each item's text for WheelView's rows.
 */
package com.ixdarix.knowchat.view;

/**
 * 滚轮的数据：项数与每项的文字
 */
public interface WheelViewAdapter {
    int getItemsCount();

    CharSequence getItemText(int index);
}
