/*
 * TextView that animates its shown number toward a target with a 0-to-1 ValueAnimator. It computes
 * with BigDecimal so decimal digits do not pick up float error.
 */
package com.ixdarix.knowchat.view;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import java.math.BigDecimal;

/**
 * 数字跳动的文字：animateTo 在 duration 毫秒内从当前数字跳到目标数字（保留目标的小数位数）
 */
public class NumberAnimTextView extends TextView {

    private long duration = 1000L;

    public NumberAnimTextView(Context context) {
        super(context);
    }

    public NumberAnimTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    public void animateTo(String number) {
        BigDecimal start;
        BigDecimal end;
        // If the current text or the target is empty or non-numeric, parsing fails and the target
        // is shown at once without animation.
        try {
            start = new BigDecimal(getText().toString().trim());
            end = new BigDecimal(number.trim());
        } catch (RuntimeException e) {
            setText(number);
            return;
        }
        // A negative scale, as from "1E+3", becomes 0, so whole numbers print without an exponent.
        final int scale = Math.max(end.scale(), 0);
        ValueAnimator animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(duration);
        animator.addUpdateListener(a -> {
            // Float.toString keeps the fraction in its short decimal form. Going from "10" to
            // "25.50", at 0.5 this gives 10 + 15.50 × 0.5 = 17.750, shown at scale 2 as "17.75".
            BigDecimal diff = end.subtract(start).multiply(new BigDecimal(Float.toString((Float) a.getAnimatedValue())));
            setText(start.add(diff).setScale(scale, BigDecimal.ROUND_HALF_UP).toPlainString());
        });
        animator.start();
    }
}
