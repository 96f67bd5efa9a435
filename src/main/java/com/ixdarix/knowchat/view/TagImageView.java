/*
 * An ImageView that forwards clicks to a TagClickListener and has helpers that place it inside a
 * ReSizeLayout by absolute X/Y translation.
 */
package com.ixdarix.knowchat.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

/**
 * 聊天界面浮在列表右下的送礼气泡：点它告诉 TagClickListener；位置随列表与键盘调整
 */
public class TagImageView extends ImageView {

	public interface TagClickListener {
		void tagClick();
	}

	private TagClickListener tagClickListener;

	public TagImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The click listener is installed once here; setTagClickListener only swaps its target, so
		// the target can be set or cleared at any time.
		setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tagClickListener != null) {
					tagClickListener.tagClick();
				}
			}
		});
	}

	public void setTagClickListener(TagClickListener listener) {
		tagClickListener = listener;
	}

	/** 气泡放在 layout 里（已在其中时不再移动） */
	public void attach(Activity activity, ReSizeLayout layout) {
		// A view that already has a parent cannot be added again, so this check makes repeated
		// attach calls harmless.
		if (getParent() == null) {
			layout.addView(this);
		}
	}

	/** 左上角移到 (x, y) */
	public void setLocation(int x, int y) {
		setX(x);
		setY(y);
	}

	/** 右边对齐 right，顶部移到 y（键盘弹出后不压住输入区 bottomLimit） */
	public void setLocation(int right, int y, int bottomLimit) {
		setX(right - getWidth());
		// E.g. y 900, bottomLimit 1000 and height 150 give a top of 850, which keeps the bottom
		// edge on the limit. Both offsets use the laid-out size, which is 0 before layout.
		setY(Math.min(y, bottomLimit - getHeight()));
	}

	/** 气泡底边的纵坐标 */
	public int getBottomValue() {
		// Uses getY, so it includes the translation set by setLocation.
		return (int) (getY() + getHeight());
	}

	public int getheight() {
		return getHeight();
	}
}
