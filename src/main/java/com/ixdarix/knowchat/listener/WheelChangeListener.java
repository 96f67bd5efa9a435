package com.ixdarix.knowchat.listener;

import com.ixdarix.knowchat.view.WheelView;

/**
 * 滚轮的当前项变了
 */
public interface WheelChangeListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
