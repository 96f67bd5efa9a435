/*
 * When the release page's price wheel stops, this caps the chosen price at the activity's
 * MaxLiaoValue.
 */
package com.ixdarix.knowchat.activity.friendcircle;

import com.ixdarix.knowchat.utils.PriceOptions;
import com.ixdarix.knowchat.view.WheelView;

/** 价格滚轮停下：高于可设最高价的退回最高价 */
class UserCreditGradeErrorListener implements WheelView.OnWheelScrollListener {

	private final ReleaseContentActivity activity;

	UserCreditGradeErrorListener(ReleaseContentActivity activity, WheelView wheelView) {
		this.activity = activity;
	}

	@Override
	public void onScrollingStarted(WheelView wheel) {
	}

	@Override
	public void onScrollingFinished(WheelView wheel) {
		String max = activity.MaxLiaoValue;
		// No cap applies when MaxLiaoValue is null or empty. Both values must parse as integers.
		// With a cap of 50 and the wheel on 100, the wheel snaps to 50's index and priceString
		// becomes 50.
		if (max != null && max.length() > 0 && Integer.parseInt(PriceOptions.PRICES[wheel.getCurrentItem()]) > Integer.parseInt(max)) {
			wheel.setCurrentItem(PriceOptions.getPriceIndex(PriceOptions.PRICES, max));
			activity.priceString = max;
		}
	}
}
