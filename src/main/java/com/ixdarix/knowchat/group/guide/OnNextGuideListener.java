/*
 * Single-method callback, onNext, for moving on from one guide to the next.
 */
package com.ixdarix.knowchat.group.guide;

/**
 * 一个引导关闭后进入下一个引导
 */
public interface OnNextGuideListener {
    void onNext();
}
