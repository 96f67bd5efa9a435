/*
 * Static helpers that start scale, alpha and click animations on a view; none of them return the
 * animator they start.
 */
package com.ixdarix.knowchat.common.manager;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 动画工具
 */
public class AnimationUtils2 {

    /** 依次缩放到给出的各个比例 */
    public static void scaleView(View view, float... scales) {
        AnimatorSet set = new AnimatorSet();
        // Both axes run through the same keyframes together over 500 ms, so the view scales
        // uniformly.
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", scales), ObjectAnimator.ofFloat(view, "scaleY", scales));
        set.setDuration(500);
        set.start();
    }

    /** 脉动：在 minScale 与 maxScale 之间缩放，repeat 为往返次数，-1 以下不限 */
    public static void startPulseAnim(View view, float minScale, float maxScale, int repeat, long duration) {
        ObjectAnimator x = ObjectAnimator.ofFloat(view, "scaleX", maxScale, minScale, maxScale);
        ObjectAnimator y = ObjectAnimator.ofFloat(view, "scaleY", maxScale, minScale, maxScale);
        // A negative repeat loops forever; otherwise repeat is the total number of plays, so the
        // repeat count is one less, e.g. repeat 3 gives count 2.
        int count = repeat < 0 ? android.animation.ValueAnimator.INFINITE : Math.max(0, repeat - 1);
        x.setRepeatCount(count);
        y.setRepeatCount(count);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(x, y);
        // The duration is split per cycle: repeat 3 with duration 1500 runs a 500 ms cycle three
        // times, while repeat 0 or a negative value keeps the full duration for each cycle.
        set.setDuration(duration / Math.max(1, repeat));
        set.start();
    }

    /** 频闪：透明度往复变化 */
    public static void startFlashAnim(View view, long duration) {
        ObjectAnimator alpha = ObjectAnimator.ofFloat(view, "alpha", 1f, 0.5f, 1f);
        alpha.setRepeatCount(android.animation.ValueAnimator.INFINITE);
        alpha.setDuration(duration);
        alpha.start();
    }

    /** 私信按钮点击动画，结束时回调 listener */
    public static void startNoticeAnim(View view, android.animation.Animator.AnimatorListener listener) {
        AnimatorSet set = new AnimatorSet();
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 0.8f, 1f), ObjectAnimator.ofFloat(view, "scaleY", 1f, 0.8f, 1f));
        set.setDuration(200);
        set.addListener(listener);
        set.start();
    }

    /** 点击反馈：缩小后弹回 */
    public static void playClickAnimation(View view) {
        // Cancelling first stops a scale-back left over from an earlier tap before the view snaps
        // to 0.85 and grows back to 1.
        view.animate().cancel();
        view.setScaleX(0.85f);
        view.setScaleY(0.85f);
        view.animate().scaleX(1f).scaleY(1f).setDuration(200).start();
    }
}
