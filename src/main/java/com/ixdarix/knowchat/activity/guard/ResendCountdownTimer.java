/*
 * Countdown for the device-verification screen's resend button. Each tick writes the remaining
 * whole seconds into the button text; when it finishes, the resend label is restored and the
 * button is enabled.
 */
package com.ixdarix.knowchat.activity.guard;

import android.os.CountDownTimer;

import com.ixdarix.knowchat.R;

/**
 * 设备验证页重新获取验证码的倒计时：计时中显示剩余秒数，结束后恢复按钮
 */
class ResendCountdownTimer extends CountDownTimer {

    private final DeviceVerifyActivity activity;

    ResendCountdownTimer(DeviceVerifyActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division rounds down, so 59,999 ms remaining shows as 59.
        activity.resendButton.setText(activity.getString(R.string.kc_authcode_countdown, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        activity.resendButton.setText(R.string.kc_authcode_resend);
        activity.resendButton.setEnabled(true);
    }
}
