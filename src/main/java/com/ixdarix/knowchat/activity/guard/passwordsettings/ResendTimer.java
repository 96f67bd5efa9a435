/*
 * Counts down before a new verification code may be requested on the password verify activity.
 * Each tick writes the remaining seconds into the resend button, and onFinish restores its label
 * and enables it.
 */
package com.ixdarix.knowchat.activity.guard.passwordsettings;

import android.os.CountDownTimer;

import com.ixdarix.knowchat.R;

/**
 * 重设密码验证页重新获取验证码的倒计时：计时中显示剩余秒数，结束后恢复按钮
 */
class ResendTimer extends CountDownTimer {

    private final PasswordVerifyActivity activity;

    ResendTimer(PasswordVerifyActivity activity, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.activity = activity;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Integer division truncates, e.g. 59999 ms left shows 59.
        activity.authCodeResend.setText(activity.getString(R.string.kc_authcode_countdown, millisUntilFinished / 1000));
    }

    @Override
    public void onFinish() {
        activity.authCodeResend.setText(R.string.kc_authcode_resend);
        activity.authCodeResend.setEnabled(true);
    }
}
