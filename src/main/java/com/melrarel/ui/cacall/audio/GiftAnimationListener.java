/*
 * Animation callbacks for the gift banner on either call screen: the banner is made visible when
 * the animation starts and hidden when it ends, and a repeat changes nothing.
 */
package com.melrarel.ui.cacall.audio;

import android.view.View;
import android.view.animation.Animation;

/**
 * 收到礼物的提示层：动画开始时显示，结束后隐藏
 */
class GiftAnimationListener implements Animation.AnimationListener {

    private final AudioAcquireCallingActivity acquire;
    private final AudioConsumeActivity consume;

    GiftAnimationListener(AudioAcquireCallingActivity host) {
        acquire = host;
        consume = null;
    }

    GiftAnimationListener(AudioConsumeActivity host) {
        acquire = null;
        consume = host;
    }

    /**
     * The answering side uses its own layout field; the consumer side goes through the calling
     * panel, which may not exist yet, giving null.
     */
    private View giftLayer() {
        if (acquire != null) {
            return acquire.friendaudio_picker_calling_giftLayout;
        }
        return consume.audioCallingFragment == null ? null : consume.audioCallingFragment.giftView;
    }

    @Override
    public void onAnimationStart(Animation animation) {
        View layer = giftLayer();
        // A null layer is skipped, so an animation that outlives the panel's view does nothing.
        if (layer != null) {
            layer.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        View layer = giftLayer();
        if (layer != null) {
            layer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
