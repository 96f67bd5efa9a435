package com.ixdarix.knowchat.activity.message;

import com.ixdarix.knowchat.utils.PriceOptions;
import com.ixdarix.knowchat.view.WheelView;

/**
 * 滚轮停下时，高于可设最高价的选择退回最高价
 */
class PriceSelectListener implements WheelView.OnWheelScrollListener {

	private final ShowPhotoActivity activity;
	private final String maxPrice;

	PriceSelectListener(ShowPhotoActivity activity, String maxPrice, WheelView wheelView) {
		this.activity = activity;
		this.maxPrice = maxPrice;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		if (Integer.parseInt(PriceOptions.PRICES[wheel.getCurrentItem()]) > Integer.parseInt(maxPrice)) {
			wheel.setCurrentItem(PriceOptions.getPriceIndex(PriceOptions.PRICES, maxPrice));
			activity.priceString = maxPrice;
		}
	}
}
