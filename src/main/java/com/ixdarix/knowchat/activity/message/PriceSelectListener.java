/*
 * Clamps the price wheel to the highest allowed price when scrolling stops. It also serves as an
 * animation listener on the photo picker, with empty callbacks.
 */
package com.ixdarix.knowchat.activity.message;

import android.view.animation.Animation;

import com.ixdarix.knowchat.utils.PriceOptions;
import com.ixdarix.knowchat.view.WheelView;

/**
 * 滚轮停下时，高于可设最高价的选择退回最高价；选图界面里是相册列表展开动画的监听，展开由界面自己完成
 */
class PriceSelectListener implements WheelView.OnWheelScrollListener, Animation.AnimationListener {

	private final ShowPhotoActivity activity;
	private final String maxPrice;

	PriceSelectListener(ShowPhotoActivity activity, String maxPrice, WheelView wheelView) {
		this.activity = activity;
		this.maxPrice = maxPrice;
	}

	PriceSelectListener(MsgPhotoAllShowActivity activity) {
		// With this constructor activity and maxPrice are null, so only the empty animation
		// callbacks are meant to run.
		this.activity = null;
		this.maxPrice = null;
	}

	@Override
	public void onAnimationStart(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// Prices are compared as integers, e.g. a choice of "50" against a max of "30" moves the
		// wheel back to the index of "30" and stores "30".
		if (Integer.parseInt(PriceOptions.PRICES[wheel.getCurrentItem()]) > Integer.parseInt(maxPrice)) {
			wheel.setCurrentItem(PriceOptions.getPriceIndex(PriceOptions.PRICES, maxPrice));
			// A choice at or below the max changes nothing here; PriceChangedListener has already
			// stored it.
			activity.priceString = maxPrice;
		}
	}
}
