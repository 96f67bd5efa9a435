/*
 * Receives the ObservableScrollView that scrolled, along with its new and old scroll offsets.
 */
package com.ixdarix.knowchat.view;

/**
 * ObservableScrollView 滚动位置变化的回调
 */
public interface ScrollChangedListener {

    void onScrollChanged(ObservableScrollView who, int l, int t, int oldl, int oldt);
}
