/*
 * Serves as both a click listener and an animation listener. Every callback has an empty body, so
 * clicks and animation events leave all state as it was.
 */
package com.ixdarix.knowchat.activity.message;

import android.view.View;
import android.view.animation.Animation;

/**
 * 预览界面价格选择的“取消”：不发送，留在预览；选图界面里是相册列表收起动画的监听，收起由界面自己完成
 */
class CancelClickListener implements View.OnClickListener, Animation.AnimationListener {

	CancelClickListener(ShowPhotoActivity activity) {
	}

	CancelClickListener(MsgPhotoAllShowActivity activity) {
	}

	@Override
	public void onClick(View v) {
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
