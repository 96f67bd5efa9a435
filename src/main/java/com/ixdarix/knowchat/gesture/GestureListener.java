package com.ixdarix.knowchat.gesture;

import android.view.GestureDetector;

/**
 * 屏幕手势识别：单击等仍交给控件自身处理，双击由 OnDoubleTapListener 处理
 */
public class GestureListener extends GestureDetector.SimpleOnGestureListener {
}
