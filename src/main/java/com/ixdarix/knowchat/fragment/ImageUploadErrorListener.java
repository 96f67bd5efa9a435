/*
 * Keeps the publish screen's chosen price in step with a wheel: each change copies the
 * PriceOptions.PRICES entry at the wheel's new index into AddPublish.priceString.
 */
package com.ixdarix.knowchat.fragment;

import com.ixdarix.knowchat.listener.WheelChangeListener;
import com.ixdarix.knowchat.utils.PriceOptions;
import com.ixdarix.knowchat.view.WheelView;

/** 价格滚轮转动：记下当前所选价格 */
class ImageUploadErrorListener implements WheelChangeListener {

	private final AddPublish activity;

	ImageUploadErrorListener(AddPublish activity, WheelView wheelView) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// The wheel index goes straight into PRICES, so the wheel's items must line up with that
		// array.
		activity.priceString = PriceOptions.PRICES[newValue];
	}
}
