/*
 * Stores the price at the wheel's new index in the release page's priceString.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import com.ixdarix.knowchat.listener.WheelChangeListener;
import com.ixdarix.knowchat.utils.PriceOptions;
import com.ixdarix.knowchat.view.WheelView;

/** 价格滚轮转动：记下当前所选价格 */
class PriceSelectListener implements WheelChangeListener {

	private final ReleaseContentActivity activity;

	PriceSelectListener(ReleaseContentActivity activity, String maxPrice, WheelView wheelView) {
		this.activity = activity;
	}

	@Override
	public void onChanged(WheelView wheel, int oldValue, int newValue) {
		// newValue must be a valid index into PriceOptions.PRICES, or this throws.
		activity.priceString = PriceOptions.PRICES[newValue];
	}
}
