/*
 * Moves the price wheel to whichever item the user taps.
 */
package com.ixdarix.knowchat.activity.message;

import com.ixdarix.knowchat.view.WheelView;

/**
 * 点了价格滚轮上的一项：转到该项
 */
class SaveClickListener implements WheelView.OnWheelClickedListener {

	SaveClickListener(MsgPhotoAllShowActivity activity, WheelView wheelView) {
	}

	@Override
	public void onItemClicked(WheelView wheel, int itemIndex) {
		// Only the wheel moves here; a price change listener on the wheel is what records the new
		// price.
		wheel.setCurrentItem(itemIndex);
	}
}
