/*
 * Around a received gift animation, swaps the calling panel on the dialing screen between its
 * photo and gift layouts: the photo strip hides while the gift plays and returns afterwards.
 */
package com.melrarel.ui.friend.audio;

import android.view.View;
import android.view.animation.Animation;

/**
 * 收到礼物的动画：播放时盖住照片提示，播完后有照片时再显示照片
 */
class GiftAnimationListener implements Animation.AnimationListener {

	private final AudioDialActivity activity;

	GiftAnimationListener(AudioDialActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onAnimationStart(Animation animation) {
		activity.audioCallingFragment.picLayout.setVisibility(View.GONE);
		activity.audioCallingFragment.giftLayout.setVisibility(View.VISIBLE);
	}

	@Override
	public void onAnimationRepeat(Animation animation) {
	}

	@Override
	public void onAnimationEnd(Animation animation) {
		activity.audioCallingFragment.giftLayout.setVisibility(View.GONE);
		// The photo strip comes back only when picMsgSumCount is positive; with no photos it stays
		// hidden after the gift.
		if (activity.picMsgSumCount > 0) {
			activity.audioCallingFragment.picLayout.setVisibility(View.VISIBLE);
		}
	}
}
