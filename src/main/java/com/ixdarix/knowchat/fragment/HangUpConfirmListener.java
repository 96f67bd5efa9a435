/*
 * Scroll listener that caps the price wheel when scrolling stops; starting a scroll does nothing.
 */
package com.ixdarix.knowchat.fragment;

import com.ixdarix.knowchat.utils.PriceOptions;
import com.ixdarix.knowchat.view.WheelView;

/** 价格滚轮停下：高于可设最高价的退回最高价 */
class HangUpConfirmListener implements WheelView.OnWheelScrollListener {

	private final AddPublish activity;
	private final String maxPrice;

	HangUpConfirmListener(AddPublish activity, String maxPrice, WheelView wheelView) {
		this.activity = activity;
		this.maxPrice = maxPrice;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		// With maxPrice "50", stopping on an entry of "80" moves the wheel to the index of "50"
		// and sets priceString to "50". A null or empty maxPrice means no cap is applied.
		if (maxPrice != null && maxPrice.length() > 0 && Integer.parseInt(PriceOptions.PRICES[wheel.getCurrentItem()]) > Integer.parseInt(maxPrice)) {
			wheel.setCurrentItem(PriceOptions.getPriceIndex(PriceOptions.PRICES, maxPrice));
			activity.priceString = maxPrice;
		}
	}
}
