/*
 * Empty animation listener: it ignores the activity passed in, and all three callbacks do nothing.
 */
package com.ixdarix.knowchat.reshelper;

import android.view.animation.Animation;

/** 相册列表收起动画的监听；显示与隐藏由 PhotoAllShowActivity 自己完成 */
class OutAnimationListener implements Animation.AnimationListener {

	OutAnimationListener(PhotoAllShowActivity activity) {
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
}
