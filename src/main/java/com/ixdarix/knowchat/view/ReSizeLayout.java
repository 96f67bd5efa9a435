/*
 * Reports soft keyboard show and hide by watching its own height: a shrink counts as shown and a
 * growth as hidden.
 */
package com.ixdarix.knowchat.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 随软键盘改变高度的布局：变矮（键盘弹出）或变高（键盘收起）时告诉 SoftKeyboardListener
 */
public class ReSizeLayout extends FrameLayout {

	public interface SoftKeyboardListener {
		void onShown();

		void onHidden();
	}

	private SoftKeyboardListener listener;

	public ReSizeLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setOnSoftKeyboardListener(SoftKeyboardListener listener) {
		this.listener = listener;
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// Skips the first layout, where oldh is 0 and there is no earlier size, and any change
		// that keeps the height. Width-only changes are therefore ignored.
		if (listener == null || oldh == 0 || h == oldh) {
			return;
		}
		if (h < oldh) {
			listener.onShown();
		} else {
			listener.onHidden();
		}
	}
}
