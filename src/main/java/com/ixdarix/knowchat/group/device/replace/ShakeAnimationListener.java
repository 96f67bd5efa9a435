/*
 * Clears the code field when the shake animation for a wrong code ends. The start and repeat
 * callbacks do nothing.
 */
package com.ixdarix.knowchat.group.device.replace;

import android.view.animation.Animation;

/**
 * 输错验证码的抖动结束后清空输入，便于重输
 */
final class ShakeAnimationListener implements Animation.AnimationListener {

    private final ReplaceDeviceFragment fragment;

    ShakeAnimationListener(ReplaceDeviceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Clearing at the end, not the start, keeps the wrong code visible while it shakes.
        fragment.mEtPinEditCode.setText("");
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }
}
