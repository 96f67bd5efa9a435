/*
 * A WheelView whose addChangedListener adds to the same list as addChangingListener, so both
 * methods share one set of listeners and one call order.
 */
package com.ixdarix.knowchat.view;

import android.content.Context;
import android.util.AttributeSet;

import com.ixdarix.knowchat.listener.WheelChangeListener;

/**
 * 筛选页用的滚轮：同 WheelView，改变监听以 addChangedListener 添加
 */
public class WheelView2 extends WheelView {

    public WheelView2(Context context) {
        super(context);
    }

    public WheelView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void addChangedListener(WheelChangeListener listener) {
        addChangingListener(listener);
    }
}
