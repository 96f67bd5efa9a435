/*
 * Extends the pull-to-refresh list so that each touch-down first calls an optional hide callback.
 * The parent still decides whether to intercept the gesture.
 */
package com.handmark.pulltorefresh.library;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 聊天与动态列表：下拉加载的 ListView；按下列表时告诉 HideBorderListener（收起键盘和输入面板）
 */
public class ChatPullToRefreshListView extends PullToRefreshListView {

	/** 列表被按下时收起输入区 */
	public interface HideBorderListener {
		void hide();
	}

	private HideBorderListener hideBorderListener;

	public ChatPullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setHideBorderListener(HideBorderListener listener) {
		hideBorderListener = listener;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Only ACTION_DOWN triggers the callback, so hide runs once per gesture. When no listener
		// is set, nothing is called.
		if (event.getAction() == MotionEvent.ACTION_DOWN && hideBorderListener != null) {
			hideBorderListener.hide();
		}
		// The callback never changes the result, so pulling to load still works.
		return super.onInterceptTouchEvent(event);
	}
}
