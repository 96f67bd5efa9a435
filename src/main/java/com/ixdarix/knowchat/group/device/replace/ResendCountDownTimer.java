/*
 * Countdown for the resend button. Each tick shows the whole seconds left, and when it finishes
 * the fragment's resend option is shown.
 */
package com.ixdarix.knowchat.group.device.replace;

import android.os.CountDownTimer;

/**
 * 重新发送验证码的倒计时：每秒显示剩余秒数，结束时显示“重新发送”
 */
final class ResendCountDownTimer extends CountDownTimer {

    private final ReplaceDeviceFragment fragment;

    ResendCountDownTimer(ReplaceDeviceFragment fragment, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.fragment = fragment;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        if (fragment.mTvCountDownTime != null) {
            // Integer division drops the fraction, so for example 59,500 ms left shows "59". The
            // text view may be null and is then skipped.
            fragment.mTvCountDownTime.setText(String.valueOf(millisUntilFinished / 1000));
        }
    }

    @Override
    public void onFinish() {
        // The timer can outlive the fragment, so the resend option is shown only while the
        // fragment is still added.
        if (fragment.isAdded()) {
            fragment.showResendCode();
        }
    }
}
